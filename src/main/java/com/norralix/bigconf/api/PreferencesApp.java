/*
 * Static helpers with no shared state. openUrl hands a link to whatever app can view it, setLocale
 * switches the display language, and the agenda flag is kept in the "app" preferences file.
 */
package com.norralix.bigconf.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import java.util.Locale;

/** App-wide helpers: links, the display language and whether the agenda was opened before. */
public class PreferencesApp {

    public static void openUrl(String url, Context ctx) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void setLocale(Context ctx, String lang) {
        Locale locale = new Locale(lang);
        // Locale.setDefault also changes the lang that IndexAPI sends. updateConfiguration makes
        // later resource lookups use the new language.
        Locale.setDefault(locale);
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        config.setLocale(locale);
        ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
    }

    public static boolean getAgendaOpen(Context ctx) {
        // Returns false until setAgendaOpen has stored a value.
        return ctx.getSharedPreferences("app", Context.MODE_PRIVATE).getBoolean("agenda_open", false);
    }

    public static void setAgendaOpen(Context ctx, boolean open) {
        ctx.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean("agenda_open", open).apply();
    }
}
