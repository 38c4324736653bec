/*
 * Static getters and setters over one private preferences file, with no cached state: every call
 * goes through prefs. Setters write through the three put overloads, so every write uses apply().
 * The value is visible to the next read at once, while the disk write finishes in the background.
 * Getters return a fixed default when nothing is stored: 0, "", false or the default colour.
 */
package com.norralix.bigconf.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The user's session and the event settings, kept in the app's SharedPreferences. Each value is
 * written and read under one key.
 */
public class PreferencesNorralix {

    /**
     * Name of the preferences file shared by every getter and setter here.
     */
    private static final String PREFS = "norralix";
    /**
     * Returned by getColorString when no app_color is stored.
     */
    private static final String DEFAULT_COLOR = "#1E4C8F";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One edit per key. apply() reports no write failure to the caller.
     */
    private static void put(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    private static void put(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    private static void put(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static int getIdEvent(Context ctx) {
        // Stays 0 until setIdEvent runs. IndexAPI and AccesPageAPI send it as "event".
        return prefs(ctx).getInt("id_event", 0);
    }

    public static void setIdEvent(Context ctx, int idEvent) {
        put(ctx, "id_event", idEvent);
    }

    public static String getToken(Context ctx) {
        // An empty string when no token is stored, and the API helpers send it as it is.
        return prefs(ctx).getString("token", "");
    }

    public static void setToken(Context ctx, String token) {
        put(ctx, "token", token);
    }

    public static String getAppLang(Context ctx) {
        return prefs(ctx).getString("app_lang", "");
    }

    /** The event colour as "RRGGBB" or "#RRGGBB", as the event gave it. */
    public static String getColorString(Context ctx) {
        return prefs(ctx).getString("app_color", DEFAULT_COLOR);
    }

    public static int getColor(Context ctx) {
        // The value is trimmed and given a "#" when it lacks one, so " 1E4C8F " becomes "#1E4C8F"
        // before parsing. A value Color.parseColor does not accept throws
        // IllegalArgumentException.
        String color = getColorString(ctx).trim();
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static void setAppColor(String color, Context ctx) {
        // Stored as given; getColor normalises it when it is read.
        put(ctx, "app_color", color);
    }

    public static void setAppLogo(Context ctx, String logo) {
        put(ctx, "app_logo", logo);
    }

    public static void setEventUTC(Context ctx, String utc) {
        put(ctx, "event_utc", utc);
    }

    public static String getEventUTC(Context ctx) {
        // Empty by default, which ParseLocalTime.eventZone treats as the device's own zone.
        return prefs(ctx).getString("event_utc", "");
    }

    public static void setNodeChats(Context ctx, boolean value) {
        put(ctx, "node_chats", value);
    }

    public static void setNodeChannels(Context ctx, boolean value) {
        put(ctx, "node_channels", value);
    }

    public static void setNodePolls(Context ctx, boolean value) {
        put(ctx, "node_polls", value);
    }

    public static void setNodeQA(Context ctx, boolean value) {
        put(ctx, "node_qa", value);
    }

    public static boolean getMultiRol(Context ctx) {
        return prefs(ctx).getBoolean("multi_rol", false);
    }

    public static void setMultiRol(Context ctx, boolean value) {
        put(ctx, "multi_rol", value);
    }

    public static boolean getMultiVideo(Context ctx) {
        return prefs(ctx).getBoolean("multi_video", false);
    }

    public static void setMultiVideo(Context ctx, boolean value) {
        put(ctx, "multi_video", value);
    }

    public static void setSMHelp(Context ctx, String text) {
        put(ctx, "sm_help", text);
    }

    public static void setAgendaButton(Context ctx, String text) {
        put(ctx, "agenda_button", text);
    }

    public static int getAgendaAllIn(Context ctx) {
        return prefs(ctx).getInt("agenda_all_in", 0);
    }

    public static void setAgendaAllIn(Context ctx, int value) {
        put(ctx, "agenda_all_in", value);
    }

    public static void setQRText(Context ctx, String text) {
        put(ctx, "qr_text", text);
    }

    public static boolean getNetworkingModule(Context ctx) {
        return prefs(ctx).getBoolean("networking_module", false);
    }

    public static int getNetworkingActivated(Context ctx) {
        return prefs(ctx).getInt("networking_activated", 0);
    }

    public static boolean getPermsSocialNetworks(Context ctx) {
        return prefs(ctx).getBoolean("perms_social_networks", false);
    }

    public static void setCurrModule(Context ctx, String module) {
        put(ctx, "curr_module", module);
    }

    /** The session whose questions the Q&A screen shows, with its text. */
    public static void registerSala(int idSala, String sala, Context ctx) {
        // Both keys go into one edit, so they are applied together.
        prefs(ctx).edit().putInt("sala_id", idSala).putString("sala", sala).apply();
    }

    public static int getSalaId(Context ctx) {
        // Returns 0 when no session has been registered.
        return prefs(ctx).getInt("sala_id", 0);
    }
}
