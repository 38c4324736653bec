package com.norralix.bigconf.api;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts the server's "yyyy-MM-dd HH:mm:ss" times, given in the event's time zone (the "utc"
 * value of the event: a zone id or an offset such as "+2" or "+02:00"), to the device's zone.
 */
public class ParseLocalTime {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    static TimeZone eventZone(Context ctx) {
        String utc = PreferencesNorralix.getEventUTC(ctx).trim();
        if (utc.isEmpty()) {
            return TimeZone.getDefault();
        }
        if (utc.matches("[+-]?\\d.*")) {
            utc = "GMT" + (utc.startsWith("+") || utc.startsWith("-") ? utc : "+" + utc);
        }
        return TimeZone.getTimeZone(utc);
    }

    public static String changeDateToLocal(Context ctx, String date) {
        SimpleDateFormat in = new SimpleDateFormat(FORMAT, Locale.US);
        in.setTimeZone(eventZone(ctx));
        SimpleDateFormat out = new SimpleDateFormat(FORMAT, Locale.US);
        out.setTimeZone(TimeZone.getDefault());
        try {
            return out.format(in.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
