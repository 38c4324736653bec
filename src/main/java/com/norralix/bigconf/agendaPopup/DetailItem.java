/*
 * Fills the shared detail layout from any EventRow using static helpers. The caller names the
 * columns that hold the picture, names, position, company, description and links, and show reads
 * them by those names. The text helper sets a value and hides its view when the value is blank,
 * which is how each text field of the screen collapses.
 */
package com.norralix.bigconf.agendaPopup;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.norralix.bigconf.R;
import com.norralix.bigconf.sqlite.EventRow;
import com.squareup.picasso.Picasso;

/** The detail screen of a person or company opened from the popups (layout activity_detail_item). */
public final class DetailItem {

    private DetailItem() {
    }

    /** Loads the picture; an empty URL leaves the view empty. */
    public static void image(ImageView view, String url) {
        // Picasso is not called for an empty URL. Clearing the drawable stops a reused view from
        // showing an old picture.
        if (url.isEmpty()) {
            view.setImageDrawable(null);
        } else {
            Picasso.get().load(url).into(view);
        }
    }

    /** Shows the row's columns with these names (unknown names read as ""); empty fields are hidden. */
    public static void show(Activity activity, EventRow row, String image, String name, String lastname, String position,
                            String company, String description, String... links) {
        // This replaces the whole content view of the activity, so any views set earlier are
        // dropped.
        activity.setContentView(R.layout.activity_detail_item);
        ImageView imageView = activity.findViewById(R.id.detail_item_image);
        imageView.setVisibility(row.getString(image).isEmpty() ? View.GONE : View.VISIBLE);
        image(imageView, row.getString(image));
        // trim removes the joining space when either part is empty, so the title has no stray
        // space.
        String fullName = (row.getString(name) + " " + row.getString(lastname)).trim();
        activity.setTitle(fullName);
        text(activity, R.id.detail_item_name, fullName);
        text(activity, R.id.detail_item_position, row.getString(position));
        text(activity, R.id.detail_item_company, row.getString(company));
        // The description is rendered as HTML. text() tests the rendered result, so HTML with no
        // visible text also hides the view.
        text(activity, R.id.detail_item_description,
                HtmlCompat.fromHtml(row.getString(description), HtmlCompat.FROM_HTML_MODE_COMPACT));
        StringBuilder linkLines = new StringBuilder();
        // Only non-empty links are kept, one per line, with no newline at the start or end. With
        // none, the links view is hidden.
        for (String link : links) {
            if (!row.getString(link).isEmpty()) {
                linkLines.append(linkLines.length() == 0 ? "" : "\n").append(row.getString(link));
            }
        }
        text(activity, R.id.detail_item_links, linkLines);
    }

    private static void text(Activity activity, int id, CharSequence value) {
        TextView view = activity.findViewById(id);
        view.setText(value);
        // Visibility follows the trimmed text, so whitespace-only values hide the view too.
        view.setVisibility(value.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
