/*
 * Saves and reads the empty page's colour in its own "emptypage" preferences file, kept apart from
 * the app's other settings.
 */
package primaveraspro2016.norralix.com.emptypage;

import android.content.Context;
import android.graphics.Color;

/** The empty-page module's own copy of the app colour, which tints its placeholder. */
public class PreferencesNorralix {

    private static final String PREFS = "emptypage";

    public static void setAppColor(String color, Context ctx) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("app_color", color).apply();
    }

    public static int getAppColor(Context ctx) {
        // A value without '#' gets one, so "ABCDEF" and "#ABCDEF" give the same colour. Text that
        // parseColor cannot read throws IllegalArgumentException.
        String color = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("app_color", "#1E4C8F").trim();
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
