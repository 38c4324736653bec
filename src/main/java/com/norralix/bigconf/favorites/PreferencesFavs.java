/*
 * Keeps the bookmarked session ids as a string set in the private "favs" SharedPreferences, under
 * one key per event. Every change reads the whole set, edits a copy and writes the set back.
 */
package com.norralix.bigconf.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralix.bigconf.api.PreferencesNorralix;

import java.util.HashSet;
import java.util.Set;

/** The ids of the sessions the user bookmarked, per event. */
public class PreferencesFavs {

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("favs", Context.MODE_PRIVATE);
    }

    private static String key(Context ctx) {
        // Builds the key from the current event id, so each event has its own set and switching
        // events never mixes bookmarks.
        return "sessions_" + PreferencesNorralix.getIdEvent(ctx);
    }

    public static Set<String> getFavoriteSessions(Context ctx) {
        // Copies the stored set because SharedPreferences forbids modifying the instance
        // getStringSet returns. A missing key yields an empty set.
        return new HashSet<>(prefs(ctx).getStringSet(key(ctx), new HashSet<String>()));
    }

    public static boolean isFavoriteSession(Context ctx, int idSession) {
        return getFavoriteSessions(ctx).contains(String.valueOf(idSession));
    }

    public static void addFavoriteSession(Context ctx, int idSession) {
        Set<String> favs = getFavoriteSessions(ctx);
        favs.add(String.valueOf(idSession));
        // apply() saves in the background. Adding an id that is already present leaves the set
        // unchanged.
        prefs(ctx).edit().putStringSet(key(ctx), favs).apply();
    }

    public static void deleteFavoriteSession(Context ctx, int idSession) {
        Set<String> favs = getFavoriteSessions(ctx);
        favs.remove(String.valueOf(idSession));
        prefs(ctx).edit().putStringSet(key(ctx), favs).apply();
    }
}
