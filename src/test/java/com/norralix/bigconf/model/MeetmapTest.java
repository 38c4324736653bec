/*
 * Builds a Meetmap from the meetmap.json test resource and checks both the parsed fields and what
 * the constructor writes into shared preferences, including the colour copy read through the
 * emptypage PreferencesNorralix. It also checks the map point and home module lists derived from
 * the event JSON, and that a missing required key makes the constructor throw.
 */
package com.norralix.bigconf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.homeTV.HomeTV;
import com.norralix.bigconf.homeTV.HomeTVType;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MeetmapTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    static JSONObject eventJson() throws JSONException {
        InputStream in = MeetmapTest.class.getResourceAsStream("/meetmap.json");
        // The \A delimiter makes the Scanner return the whole stream as one token.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void readsTheEventAndWritesItsPreferences() throws JSONException {
        Meetmap meetmap = new Meetmap(eventJson(), ctx);

        assertEquals(7, meetmap.getId());
        assertEquals("BigConf 2027", meetmap.getTitle());
        assertEquals("English cover", meetmap.getDescription_coverpage());
        assertEquals("plain-stream", meetmap.getStreaming_content());
        assertEquals(1, meetmap.getLayout_agenda());

        assertEquals(Color.parseColor("#336699"), PreferencesNorralix.getColor(ctx));
        assertEquals(Color.parseColor("#336699"),
                primaveraspro2016.norralix.com.emptypage.PreferencesNorralix.getAppColor(ctx));
        assertEquals(1, PreferencesNorralix.getAgendaAllIn(ctx));
        assertTrue(PreferencesNorralix.getMultiRol(ctx));
        // Raw reads from the "norralix" preferences file check keys that no typed getter here
        // covers.
        SharedPreferences prefs = ctx.getSharedPreferences("norralix", Context.MODE_PRIVATE);
        assertEquals("+02:00", prefs.getString("event_utc", null));
        assertEquals("Meeting help", prefs.getString("sm_help", null));
        assertEquals("Watch", prefs.getString("agenda_button", null));
        assertEquals("Show this code at the door", prefs.getString("qr_text", null));
        // The device zone is pinned to UTC so the converted local start time does not depend on
        // the machine running the test.
        assertEquals("2027-03-10 07:00:00", withDeviceZone("UTC", () -> meetmap.getDateStartLocal(ctx)));
    }

    @Test
    public void mapPointsAndHomeModulesRoundTrip() throws JSONException {
        Meetmap meetmap = new Meetmap(eventJson(), ctx);

        assertEquals(2, meetmap.mapPointArrayList().size());
        // The localised entry has an empty address, so both values fall back to the top level.
        assertTrue(meetmap.getMap_points().contains("Hotell--lSide 2l--l39.48l--l-0.36@--@"));

        ArrayList<HomeTV> modules = meetmap.getHomeModuleArrayList();
        assertEquals(2, modules.size());
        assertEquals("speakers", modules.get(0).getModule());
        // The second module must keep its filters, app_visible and type values through parsing.
        assertEquals("vip", modules.get(1).getFilters());
        assertEquals(0, modules.get(1).getApp_visible());
        assertEquals(HomeTVType.EXPLORE, modules.get(1).getType());
    }

    @Test(expected = JSONException.class)
    public void aMissingRequiredKeyThrows() throws JSONException {
        JSONObject json = eventJson();
        // Dropping utc alone is expected to make the constructor throw, so the key is required.
        json.remove("utc");
        new Meetmap(json, ctx);
    }

    static String withDeviceZone(String zone, java.util.function.Supplier<String> call) {
        java.util.TimeZone old = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone));
        try {
            return call.get();
        } finally {
            // Restored in finally because TimeZone.setDefault is JVM-wide, so a failing call
            // cannot leave the changed zone to later tests.
            java.util.TimeZone.setDefault(old);
        }
    }
}
