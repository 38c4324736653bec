/*
 * Exercises the agenda storage layer on a Robolectric database. Sessions are built from JSON by a
 * helper that fills every field, stored through AgendaDAOImplem and read back. The tests check
 * ordering, slot storage, deletion, the favourite and joined flags, local-time conversion and the
 * two comparators. setUp points the preferences at event 7 and drops the EventDatabase singleton,
 * so each test gets its instance anew. tearDown restores the default time zone, which one test
 * changes.
 */
package com.norralix.bigconf.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;

import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.model.Sort.SortAgenda;
import com.norralix.bigconf.model.Sort.SortAgendaDateTime;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AgendaStoreTest {
    /**
     * Captured at construction so that tearDown can put back the zone the time test replaces with
     * UTC.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private Context ctx;
    private EventDatabase db;
    private final AgendaDAOImplem dao = new AgendaDAOImplem();
    private final AgendaSlotDAOImplem slotDao = new AgendaSlotDAOImplem();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        PreferencesNorralix.setIdEvent(ctx, 7);
        // Clearing the static instance makes getInstance build the database again after the event
        // id is set.
        EventDatabase.mInstance = null;
        db = EventDatabase.getInstance(ctx);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Gives every key the Agenda constructor reads a neutral value, empty strings and zeros, so a
     * test only sets what it checks. Every session built here ends at 18:00:00.
     */
    static JSONObject session(int id, String date, String start) throws JSONException {
        JSONObject j = new JSONObject();
        for (String k : new String[]{"name", "desc", "list_speakers", "list_moderators", "list_sponsors", "location",
                "url_out", "streaming_content", "streaming_platform", "categories"}) {
            j.put(k, "");
        }
        for (String k : new String[]{"no_end_time", "url_out_activated", "my", "qa_session", "qa_activated", "poll_session",
                "poll_activated", "room", "price", "event_available", "agenda_available", "channel", "channel_activated",
                "streaming_activated", "limited", "capacity", "assistants", "imap_point"}) {
            j.put(k, 0);
        }
        return j.put("id", id).put("date", date).put("time_start", start).put("time_end", "18:00:00");
    }

    /**
     * The slot DAO and database are handed to the constructor, and the session row is then
     * inserted so select() can return it. Nested slots reach the AgendaSlot table through this
     * path.
     */
    private Agenda parse(JSONObject json) throws JSONException {
        Agenda a = new Agenda(json, 0, db, slotDao, ctx);
        dao.insert(a, db);
        return a;
    }

    @Test
    public void parsedSessionsComeBackInDayOrderWithTheirSlotsAndDeleteEmpties() throws JSONException {
        JSONObject slot = new JSONObject().put("id", 31).put("agenda_date", "2024-05-11").put("time_start", "10:00:00")
                .put("time_end", "10:30:00").put("assistance", 2).put("capacity", 5).put("my", 0);
        parse(session(2, "2024-05-11", "09:00:00").put("name", "Keynote").put("categories", new JSONArray("[3,7]"))
                .put("list_speakers", "4,9").put("price", 12.5).put("room", 3).put("limited", 1)
                .put("capacity", 40).put("assistants", 38).put("slots", new JSONArray().put(slot)));
        parse(session(1, "2024-05-10", "16:00:00"));
        Agenda joined = parse(session(3, "2024-05-10", "09:00:00"));
        joined.setMy(1);
        // Inserting the same id again adds no row: select() still returns three sessions, and id 3
        // comes back with my set to 1.
        dao.insert(joined, db);

        ArrayList<Agenda> all = dao.select(db);
        // The expected order is by date, then start, whatever the insert order: 3 (05-10 09:00),
        // then 1 (05-10 16:00), then 2 (05-11 09:00).
        assertEquals(Arrays.asList(3, 1, 2), Arrays.asList(all.get(0).getId(), all.get(1).getId(), all.get(2).getId()));
        assertEquals(1, all.get(0).getMy());
        Agenda keynote = all.get(2);
        assertEquals("Keynote", keynote.getName());
        assertEquals("[3,7]", keynote.getCategories());
        assertEquals("4,9", keynote.getList_speakers());
        assertEquals(12.5, keynote.getPrice(), 0);
        assertEquals(3, keynote.getRoom());
        // A capacity of 40 with 38 assistants leaves 2 places.
        assertEquals(2, keynote.getAssistantsLeft());
        // The one nested slot is stored under the session's id.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "AgendaSlot", "id_agenda = 2"));

        dao.delete(db);
        slotDao.delete(db);
        assertTrue(dao.select(db).isEmpty());
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "AgendaSlot"));
    }

    @Test
    public void favouritesAndAgendaAllInDecideFavoriteAndMy() throws JSONException {
        parse(session(1, "2024-05-10", "09:00:00"));
        Agenda mine = parse(session(2, "2024-05-10", "10:00:00").put("my", 1));
        // A session with my set is not a favourite, because favourites come only from
        // PreferencesFavs.
        assertTrue(dao.selectFavorites(db, ctx).isEmpty());

        PreferencesFavs.addFavoriteSession(ctx, 2);
        ArrayList<Agenda> favs = dao.selectFavorites(db, ctx);
        assertEquals(1, favs.size());
        assertEquals(1, favs.get(0).getFavorite(ctx));
        // select() returns session 1 first, at 09:00, and that session is not bookmarked.
        assertEquals(0, dao.select(db).get(0).getFavorite(ctx));

        Agenda other = dao.select(db).get(0);
        // getMy(ctx) follows the stored flag until the agenda-all-in preference is 1. After that
        // it reports other, stored with 0, as joined, while getMy() keeps returning the stored 0.
        assertEquals(0, other.getMy(ctx));
        assertEquals(1, mine.getMy(ctx));
        PreferencesNorralix.setAgendaAllIn(ctx, 1);
        assertEquals(1, other.getMy(ctx));
        assertEquals(0, other.getMy());
    }

    @Test
    public void localTimesFollowTheDeviceZoneButMeetingEntriesAreNotShiftedTwice() throws JSONException {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PreferencesNorralix.setEventUTC(ctx, "+2");
        Agenda a = parse(session(1, "2024-05-10", "01:30:00"));
        // With the device in UTC and the event at +2, 2024-05-10 01:30 in event time becomes
        // 2024-05-09 23:30. The 18:00 end becomes 16:00.
        assertEquals("2024-05-09", a.getDateLocal(ctx));
        assertEquals("23:30:00", a.getTimeStartLocal(ctx));
        assertEquals("2024-05-10 16:00:00", a.getDateEndLocal(ctx));

        SpeedMeeting m = new SpeedMeeting(new JSONObject().put("id", 5).put("user", 8).put("session", 1).put("status", 1)
                .put("sender", "me").put("comment", "").put("table", "").put("date", "2024-05-10")
                .put("time_start", "01:00:00").put("time_end", "00:00:00"));
        assertEquals("2024-05-09", m.getDateLocal(ctx));
        assertEquals("23:00:00", m.getTimeStartLocal(ctx));
        // The 00:00:00 end is returned as it is rather than shifted to 22:00.
        assertEquals("00:00:00", m.getTimeEndLocal(ctx));
        // The entry is given times that are already local. With a speed meeting attached,
        // getDateStartLocal must not subtract two hours again, so it stays at 23:00 instead of
        // 21:00.
        Agenda entry = new Agenda();
        entry.setDate(m.getDateLocal(ctx));
        entry.setTime_start(m.getTimeStartLocal(ctx));
        entry.setSpeedMeeting(m);
        assertEquals("2024-05-09 23:00:00", entry.getDateStartLocal(ctx));
    }

    @Test
    public void comparatorsOrderByDateAndTime() throws JSONException {
        Agenda late = parse(session(1, "2024-05-10", "11:00:00"));
        Agenda early = parse(session(2, "2024-05-10", "09:00:00"));
        Agenda nextDay = parse(session(3, "2024-05-11", "08:00:00"));
        ArrayList<Agenda> list = new ArrayList<>(Arrays.asList(nextDay, late, early));
        Collections.sort(list, new SortAgenda());
        assertEquals(Arrays.asList(early, late, nextDay), list);

        // SortAgendaDateTime looks only at date_time, so these millisecond values decide the
        // order, not the dates: early 1000, nextDay 2000, late 3000.
        late.setDate_time(new Date(3000));
        early.setDate_time(new Date(1000));
        nextDay.setDate_time(new Date(2000));
        Collections.sort(list, new SortAgendaDateTime());
        assertEquals(Arrays.asList(early, nextDay, late), list);
    }
}
