/*
 * Checks two RecyclerView adapters for product categories inside a real Robolectric activity. The
 * filter adapter hides rows that do not match, draws a checkbox from each category's selected flag
 * and reports clicks; the tag adapter shows a padded name in the app colour. Each adapter is
 * attached to a RecyclerView that bind measures and lays out, so its view holders exist before the
 * test looks them up.
 */
package com.norralix.bigconf.exhibitor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.api.PreferencesNorralix;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorAdaptersTest {

    private static List<ExhibitorProductCat> cats(String... names) throws JSONException {
        List<ExhibitorProductCat> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Ids run from 1 and the order argument from 0, so "Apples", "Pears", "Grapes" become
            // ids 1, 2, 3 at orders 0, 1, 2.
            list.add(new ExhibitorProductCat(new JSONObject().put("id", i + 1).put("name", names[i]), i));
        }
        return list;
    }

    private static RecyclerView bind(Context ctx, RecyclerView.Adapter<?> adapter) {
        RecyclerView recycler = new RecyclerView(ctx);
        recycler.setLayoutManager(new LinearLayoutManager(ctx));
        recycler.setAdapter(adapter);
        // Without an exact measure and layout pass no child views are bound, and
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    @Test
    public void filterHidesRowsCheckboxFollowsSelectionAndClickReportsItem() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ExhibitorProductCat> cats = cats("Apples", "Pears", "Grapes");
        cats.get(2).setSelected(true);
        List<ExhibitorProductCat> clicked = new ArrayList<>();
        // With the filter "ap", Apples matches only if the comparison ignores case, Grapes matches
        // and Pears does not; filtered rows are set GONE rather than removed, so positions 0 to 2
        // all stay bound.
        RecyclerView recycler = bind(activity, new ProductFilterSubCatAdapter(activity, cats, "ap", clicked::add));

        View apples = recycler.findViewHolderForAdapterPosition(0).itemView;
        View pears = recycler.findViewHolderForAdapterPosition(1).itemView;
        View grapes = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, apples.getVisibility());
        assertEquals(View.GONE, pears.getVisibility());
        assertEquals(View.VISIBLE, grapes.getVisibility());

        assertEquals(R.drawable.ic_check_box_not_selected, checkbox(apples));
        assertEquals(R.drawable.ic_check_box_selected, checkbox(grapes));

        // The listener must receive the very category object from the list, as assertSame checks.
        grapes.performClick();
        assertEquals(1, clicked.size());
        assertSame(cats.get(2), clicked.get(0));
    }

    private static int checkbox(View row) {
        ImageView image = row.findViewById(R.id.item_recycler_exhibitor_sub_cat_filter_checkbox);
        // The Robolectric shadow records which drawable resource created the image, so the check
        // compares resource ids rather than bitmaps.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tagsShowTheNameInTheEventColour() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The colour is stored as six hex digits without alpha; the expected text colour
        // 0xFFAA3300 is the same value with full opacity added.
        PreferencesNorralix.setAppColor("AA3300", activity);
        RecyclerView recycler = bind(activity, new TagsExhibitorProductAdapter(cats("Coffee"), activity));

        TextView tag = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.agendaCategoria);
        // The name is padded with two spaces on each side.
        assertEquals("  Coffee  ", tag.getText().toString());
        assertEquals(0xFFAA3300, tag.getCurrentTextColor());
    }
}
