/*
 * Covers the room-by-room agenda and the favourites list inside the main activity, against
 * ApiServer. setUp answers only what home needs, waits until home stops sending requests and
 * empties the request log, so each test sees only the requests its own steps cause. The first
 * opening of the agenda walks a fixed chain of loads, CHAIN, which fills the database and the
 * activity's meeting lists. A later opening requests only rooms, and a failed step leaves the
 * screen showing what the database already holds. The row helpers bind each adapter position into
 * a fresh holder, so rows can be read without a layout pass.
 */
package com.norralix.bigconf.agendaRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.ApiServer;
import com.norralix.bigconf.MapNorralixActivity;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agenda.AgendaRowHolder;
import com.norralix.bigconf.agenda.AgendaSlotDAOImplem;
import com.norralix.bigconf.agenda.FilterAgendaActivity;
import com.norralix.bigconf.api.PreferencesApp;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.favorites.MapAgendaFavorite;
import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.homeTV.MapHomeTVFragment;
import com.norralix.bigconf.model.DynamicMenu;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The agenda by room and the favourites, opened from the start activity's menu against ApiServer. */
@RunWith(RobolectricTestRunner.class)
public class AgendaRoomsAndFavouritesTest {

    /**
     * This is the request order of a first opening. The tests compare the log with this list or
     * with its first five entries, so one entry out of place fails them.
     */
    private static final List<String> CHAIN = Arrays.asList("get_room_all", "mm_get_sessions_multi", "mm_get_meetings",
            "board_get_channels", "speaker_get_all_static", "sponsor_get_all_static", "exhibitor_get_all",
            "meetmap_get_documents", "agenda_get", "cat_agenda_get");
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private EventDatabase db;
    private MapNorralixActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // signIn returns the event database whose tables the tests count rows in.
        db = ApiServer.signIn(ctx);
        MapNorralixActivity.my_meetings.clear();
        MapNorralixActivity.meeting_sessions.clear();
        server = new ApiServer().answer("meetmap_get", ApiServer.ok(ApiServer.data().getJSONObject("event")))
                .answer("menu_get", ApiServer.ok(ApiServer.data("menus")))
                .answer("attendee_get_all", ApiServer.ok(ApiServer.data("attendees")));
        activity = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        ApiServer.idleUntil(() -> fragment() instanceof MapHomeTVFragment);
        // Ends once five checks in a row, 100 ms apart, find the request count unchanged. Any new
        // request restarts the count.
        for (int seen = -1, stable = 0; stable < 5; Thread.sleep(100)) {
            ApiServer.idleUntil(() -> true);
            stable = seen == server.requests.size() ? stable + 1 : 0;
            seen = server.requests.size();
        }
        // Cleared under the same lock that actions() uses when it reads the log.
        synchronized (server.requests) {
            server.requests.clear();
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Object fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_map);
    }

    private void open(int nav) {
        DynamicMenu menu = new DynamicMenu();
        menu.setId_nav(nav);
        activity.clickMenuItem(menu);
    }

    private void openRooms() {
        open(R.id.nav_agenda);
        ApiServer.idleUntil(() -> fragment() instanceof MapAgendaRoomFragment && shown(R.id.header_view) && !shown(R.id.spin_kit_agenda));
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads and empties the log in one locked step, so each call returns only the actions since
     * the previous call or since setUp.
     */
    private List<String> actions() {
        List<String> out = new ArrayList<>();
        synchronized (server.requests) {
            for (Map<String, String> r : server.requests) out.add(r.get("action"));
            server.requests.clear();
        }
        return out;
    }

    /** The list's rows as a user sees them: each bound by the list's adapter. */
    private List<AgendaRowHolder> rows(int list) {
        RecyclerView recycler = activity.findViewById(list);
        List<AgendaRowHolder> out = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Every row is created with view type 0 and bound directly, so the count and the texts
            // do not depend on layout.
            AgendaRowHolder row = (AgendaRowHolder) recycler.getAdapter().createViewHolder(recycler, 0);
            recycler.getAdapter().bindViewHolder(row, i);
            out.add(row);
        }
        return out;
    }

    private String names(int list) {
        StringBuilder out = new StringBuilder();
        for (AgendaRowHolder row : rows(list)) out.append(row.name.getText()).append(';');
        return out.toString();
    }

    /**
     * Concatenates the visibility of date left, date right, room left and room right, in that
     * order. For example, falsetruefalsetrue means only the two right arrows show.
     */
    private String arrows() {
        return "" + shown(R.id.date_left) + shown(R.id.date_right) + shown(R.id.room_left) + shown(R.id.room_right);
    }

    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    private static JSONArray agendaOfAna() throws Exception {
        JSONArray agenda = ApiServer.data("agenda");
        for (int i = 0; i < agenda.length(); i++) {
            int id = agenda.getJSONObject(i).getInt("id");
            agenda.getJSONObject(i).put("my", id == 101 || id == 105 ? 1 : 0);
            // Category 13 must not pass a filter by category 3.
            if (id == 103) agenda.getJSONObject(i).put("categories", "[13]");
        }
        return agenda;
    }

    /**
     * Fills the rooms and sessions directly, as a finished load would, for tests whose server
     * answers fail or skip the chain.
     */
    private void storeRoomsAndAgenda() throws Exception {
        JSONArray rooms = ApiServer.data("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            AgendaRoom room = new AgendaRoom();
            room.setId_room(rooms.getJSONObject(i).getInt("id_room"));
            room.setName(rooms.getJSONObject(i).getString("name"));
            new AgendaRoomDAOImplem().insert(room, db);
        }
        JSONArray agenda = agendaOfAna();
        for (int i = 0; i < agenda.length(); i++) {
            new AgendaDAOImplem().insert(new Agenda(agenda.getJSONObject(i), i, db, new AgendaSlotDAOImplem(), ctx), db);
        }
    }

    /**
     * Extra arguments must come in key-value pairs. Each pair is added to the ok envelope beside
     * results.
     */
    private static String ok(Object results, Object... more) throws Exception {
        JSONObject answer = new JSONObject(ApiServer.ok(results));
        for (int i = 0; i < more.length; i += 2) answer.put((String) more[i], more[i + 1]);
        return answer.toString();
    }

    private void answerRooms() throws Exception {
        JSONObject rooms = new JSONObject();
        // Rooms are sent as an object keyed r0, r1 and so on rather than as an array.
        for (int i = 0; i < ApiServer.data("rooms").length(); i++) rooms.put("r" + i, ApiServer.data("rooms").getJSONObject(i));
        server.answer("get_room_all", ApiServer.ok(rooms));
    }

    @Test
    public void firstOpeningLoadsEverythingThenArrowsAndFiltersNarrowTheDay() throws Exception {
        JSONObject data = ApiServer.data();
        JSONArray meetings = data.getJSONArray("meetings");
        // Every meeting is sent with user 4 and sender "me".
        for (int i = 0; i < meetings.length(); i++) meetings.getJSONObject(i).put("user", 4).put("sender", "me");
        answerRooms();
        server.answer("mm_get_sessions_multi", ok(data.getJSONArray("sp_sessions")))
                .answer("mm_get_meetings", ok(meetings))
                .answer("board_get_channels", ok(data.getJSONArray("boards"), "total", 3, "last", new JSONObject()))
                .answer("speaker_get_all_static", ok(data.getJSONArray("speakers")))
                .answer("sponsor_get_all_static", ok(data.getJSONArray("sponsors"), "total", 3, "categories", data.getJSONArray("sponsor_categories")))
                .answer("exhibitor_get_all", ok(data.getJSONArray("exhibitors"), "categories", data.getJSONArray("exhibitor_categories"),
                        "categories_product", data.getJSONArray("product_categories")))
                .answer("meetmap_get_documents", ok(data.getJSONArray("documents")))
                .answer("agenda_get", ok(agendaOfAna()))
                .answer("cat_agenda_get", ok(data.getJSONArray("cat_agenda")));
        openRooms();
        // The event id 42 and the token come from signIn.
        assertEquals("42", server.request("cat_agenda_get").get("event"));
        assertEquals("token-ana", server.request("get_room_all").get("token"));
        assertEquals(CHAIN, actions());
        // Row counts per table after the chain: 2 rooms, 7 sessions, 4 agenda categories, 3
        // boards, 4 speakers, 3 sponsors, 2 sponsor categories, 2 exhibitors, 2 exhibitor
        // categories and 5 product categories.
        assertEquals(Arrays.asList(2L, 7L, 4L, 3L, 4L, 3L, 2L, 2L, 2L, 5L), Arrays.asList(count("AgendaRoom"), count("Agenda"),
                count("catAgenda"), count("board"), count("speaker"), count("sponsor"), count("catSponsor2"), count("exhibitor"),
                count("catExhibitor"), count("product_cat")));
        assertEquals(2, MapNorralixActivity.meeting_sessions.size());
        assertEquals(5, MapNorralixActivity.my_meetings.size());
        // After the full chain the agenda-open flag is set, while the failure test expects it to
        // stay false.
        assertTrue(PreferencesApp.getAgendaOpen(ctx));

        assertEquals(AgendaRowHolder.dayTitle("2031-03-10"), text(R.id.date_text));
        assertEquals("Main Hall", text(R.id.room_text));
        // On the first day and the first room, only the right arrows show.
        assertEquals("falsetruefalsetrue", arrows());
        assertEquals("Opening keynote;Paid masterclass: scaling events;Panel: clouds and crowds;", names(R.id.recycler_agenda_room));
        activity.findViewById(R.id.room_right).performClick();
        assertEquals("Workshop Room", text(R.id.room_text));
        // On the last room the room-right arrow hides and room-left shows, while the day arrows do
        // not change.
        assertEquals("falsetruetruefalse", arrows());
        assertEquals("Hands-on workshop: offline apps;", names(R.id.recycler_agenda_room));
        activity.findViewById(R.id.date_right).performClick();
        assertEquals(AgendaRowHolder.dayTitle("2031-03-11"), text(R.id.date_text));
        // Moving to the next day keeps Workshop Room, and on that last day only the left arrows
        // show.
        assertEquals("truefalsetruefalse", arrows());
        assertEquals("Design lab;", names(R.id.recycler_agenda_room));
        activity.findViewById(R.id.room_left).performClick();
        // Stepping back on both axes returns to Main Hall on the first day.
        activity.findViewById(R.id.date_left).performClick();
        assertEquals("falsetruefalsetrue", arrows());
        rows(R.id.recycler_agenda_room).get(0).itemView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup fills its documents section later, so the test waits for it before checking
        // speakers and sponsors.
        ApiServer.idleUntil(() -> popup.findViewById(R.id.agenda_popup_documents_layout).getVisibility() == View.VISIBLE);
        assertEquals("Opening keynote", ((TextView) popup.findViewById(R.id.agenda_popup_name)).getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.agenda_popup_speakers_layout).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.agenda_popup_sponsors_layout).getVisibility());
        popup.dismiss();

        shadowOf(activity).clickMenuItem(R.id.menu_agenda_my);
        // With the my filter, only Opening keynote remains in Main Hall.
        assertEquals("Opening keynote;", names(R.id.recycler_agenda_room));
        shadowOf(activity).clickMenuItem(R.id.menu_agenda_all);
        shadowOf(activity).clickMenuItem(R.id.menu_agenda_filter);
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterAgendaActivity.class.getName(), filter.getComponent().getClassName());
        // The room agenda asks the filter screen to hide meetings.
        assertTrue(filter.getBooleanExtra("hide_meetings", false));
        Intent chosen = new Intent().putExtra("catSelected", new CatAgendaDAOImplem().select(db).get(2));
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, chosen);
        assertTrue(shown(R.id.layoutFilterAgenda));
        // With the third stored category only the panel remains. The filter bar stays shown until
        // hideFilterAgenda clears the filter back to three rows.
        assertEquals("Panel: clouds and crowds;", names(R.id.recycler_agenda_room));
        activity.findViewById(R.id.hideFilterAgenda).performClick();
        assertEquals(3, rows(R.id.recycler_agenda_room).size());

        openRooms();
        // With the agenda-open flag now set, a second opening requests only rooms and shows the
        // stored data.
        assertEquals(Arrays.asList("get_room_all"), actions());
        assertEquals("Main Hall", text(R.id.room_text));
        assertEquals(3, rows(R.id.recycler_agenda_room).size());
    }

    @Test
    public void aFailedStepShowsWhatTheDatabaseHolds() throws Exception {
        storeRoomsAndAgenda();
        // Rooms fail with an empty body and sessions and meetings return empty lists. The boards
        // step returns error 1 named closed, and speakers fail.
        server.answer("get_room_all", "").answer("mm_get_sessions_multi", ok(new JSONArray())).answer("mm_get_meetings", ok(new JSONArray()))
                .answer("board_get_channels", "{\"error\":1,\"error_name\":\"closed\",\"total\":0}").answer("speaker_get_all_static", "");
        openRooms();
        // The chain stops after the speakers request, five actions in.
        assertEquals(CHAIN.subList(0, 5), actions());
        // The toast shows the error_name from the boards step.
        assertEquals("closed", ShadowToast.getTextOfLatestToast());
        assertEquals("Main Hall", text(R.id.room_text));
        // Without fresh data, the screen falls back to the stored Main Hall with its three
        // sessions, and the agenda-open flag stays false.
        assertEquals(3, rows(R.id.recycler_agenda_room).size());
        assertFalse(PreferencesApp.getAgendaOpen(ctx));
    }

    @Test
    public void favouritesListTheBookmarkedSessionsAndOpenTheirPopup() throws Exception {
        storeRoomsAndAgenda();
        // With the flag set, the rooms opening below asks only for rooms, so favorites is the only
        // other answer needed.
        PreferencesApp.setAgendaOpen(ctx, true);
        open(R.id.nav_favorites);
        ApiServer.idleUntil(() -> fragment() instanceof MapAgendaFavorite && !shown(R.id.spin_kit_agenda_favorite));
        // Nothing is bookmarked yet, so the empty message shows.
        assertTrue(shown(R.id.no_agenda_favorite));
        // Session 105 is bookmarked locally, with no request to the server.
        PreferencesFavs.addFavoriteSession(ctx, 105);

        answerRooms();
        server.answer("favorites", "{\"error\":{\"code\":0,\"message\":\"\"}}");
        openRooms();
        // Row 2 of Main Hall is session 104, and the server accepts the bookmark with code 0.
        rows(R.id.recycler_agenda_room).get(2).bookmark.performClick();
        ApiServer.idleUntil(() -> PreferencesFavs.isFavoriteSession(ctx, 104));
        Map<String, String> fav = server.request("favorites");
        // The request names type session, set 1 and content 104.
        assertEquals(Arrays.asList("session", "1", "104"), Arrays.asList(fav.get("type"), fav.get("set"), fav.get("content")));

        open(R.id.nav_favorites);
        ApiServer.idleUntil(() -> fragment() instanceof MapAgendaFavorite && !shown(R.id.spin_kit_agenda_favorite));
        assertFalse(shown(R.id.no_agenda_favorite));
        // Both bookmarked sessions are listed, the panel first.
        assertEquals("Panel: clouds and crowds;Live from the demo floor;", names(R.id.recyclerAgendaFavorite));
        List<AgendaRowHolder> favs = rows(R.id.recyclerAgendaFavorite);
        // The second favourite row shows its date.
        assertEquals(View.VISIBLE, favs.get(1).date.getVisibility());
        favs.get(0).itemView.performClick();
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.agenda_popup_name);
        assertEquals("Panel: clouds and crowds", name.getText().toString());
    }

    @Test
    public void aBookmarkFailingAfterTheRoomsWereLeftIsDropped() throws Exception {
        storeRoomsAndAgenda();
        PreferencesApp.setAgendaOpen(ctx, true);
        answerRooms();
        // An empty favorites answer makes the bookmark fail.
        server.answer("favorites", "");
        openRooms();
        rows(R.id.recycler_agenda_room).get(2).bookmark.performClick();
        // The request has reached the server before the user switches to favourites.
        server.await("favorites");
        open(R.id.nav_favorites);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The pause gives the failed answer time to arrive after the rooms screen is gone.
        Thread.sleep(300);
        ApiServer.idleUntil(() -> fragment() instanceof MapAgendaFavorite);
        // The failed bookmark of session 104 is not stored.
        assertFalse(PreferencesFavs.isFavoriteSession(ctx, 104));
    }
}
