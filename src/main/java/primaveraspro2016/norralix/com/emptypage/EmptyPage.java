/*
 * Builds a centred vertical layout in code when the page is inflated from XML. It shows a filled
 * circle in the colour stored by this package's PreferencesNorralix, with the empty_page string
 * below it in the same colour.
 */
package primaveraspro2016.norralix.com.emptypage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralix.bigconf.R;

/** Shown in place of an empty list: a placeholder image and a short text, in the app colour. */
public class EmptyPage extends LinearLayout {

    public EmptyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The colour is read once, here, so a colour saved later only shows in pages created after
        // it.
        int color = PreferencesNorralix.getAppColor(context);
        ImageView image = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        // setSize takes pixels, so the circle is 96 px across whatever the screen density.
        circle.setSize(96, 96);
        image.setImageDrawable(circle);
        addView(image);
        TextView text = new TextView(context);
        text.setText(R.string.empty_page);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }
}
