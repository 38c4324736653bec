/*
 * Runs the by-day agenda inside the main activity against ApiServer. setUp rewrites the shared
 * sample data for user 1 and queues the answers that the start screen and the agenda need. It then
 * waits for home, opens the agenda through the menu and waits until the page for DAY is built.
 * Helpers find that page's RecyclerView and lay it out so every row has a holder, then click rows
 * or their parts, idling the main looper after each click. Static filter and meeting state on
 * MapAgendaFragment and MapNorralixActivity is cleared before and after each test, since it
 * outlives the activity.
 */
package com.norralix.bigconf.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.ApiServer;
import com.norralix.bigconf.MapNorralixActivity;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agendaStream.AgendaDetailStreamActivity;
import com.norralix.bigconf.agendaStream.MapAgendaStageFragment;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.homeTV.MapHomeTVFragment;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.model.DynamicMenu;
import com.norralix.bigconf.speedMeetings.SPCallHelp2Activity;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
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

/** The agenda by day, opened from the start activity's menu as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MapAgendaFragmentTest {

    private static final String DAY = "2031-03-10";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private MapNorralixActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ApiServer.signIn(ctx);
        reset();
        JSONObject data = ApiServer.data();
        JSONArray agenda = new JSONArray();
        // Walking the array backwards sends the sessions in reverse, so the order on screen cannot
        // come from the server's order.
        for (int i = data.getJSONArray("agenda").length() - 1; i >= 0; i--) {
            JSONObject a = data.getJSONArray("agenda").getJSONObject(i);
            // Sessions 101 and 105 are marked as joined and session 104 gets room 0. Every other
            // session keeps its room.
            agenda.put(a.put("my", a.getInt("id") == 101 || a.getInt("id") == 105 ? 1 : 0).put("room", a.getInt("id") == 104 ? 0 : a.getInt("room")));
        }
        JSONArray meetings = new JSONArray();
        for (int i = 0; i < data.getJSONArray("meetings").length(); i++) {
            JSONObject m = data.getJSONArray("meetings").getJSONObject(i);
            // Only meetings involving user 1 are kept. In each, user becomes the other party, and
            // sender is "me" when user 1 set the meeting.
            boolean me = m.getInt("user_set") == 1;
            if (me || m.getInt("user_get") == 1) {
                meetings.put(m.put("user", me ? m.getInt("user_get") : m.getInt("user_set")).put("sender", me ? "me" : "other"));
            }
        }
        // The third kept meeting is moved to 11:00–11:20, and the calendar check expects exactly
        // that 20-minute span.
        meetings.getJSONObject(2).put("time_start", "11:00:00").put("time_end", "11:20:00");
        server = new ApiServer();
        // With layout_agenda at 0, the agenda menu entry opens MapAgendaFragment, which the wait
        // below requires.
        server.answer("meetmap_get", ApiServer.ok(data.getJSONObject("event").put("layout_agenda", 0)))
                .answer("menu_get", ApiServer.ok(data.getJSONArray("menus")))
                .answer("attendee_get_all", ApiServer.ok(data.getJSONArray("attendees")))
                .answer("agenda_get", ApiServer.ok(agenda))
                .answer("mm_get_sessions_multi", ApiServer.ok(data.getJSONArray("sp_sessions")))
                .answer("mm_get_meetings", ApiServer.ok(meetings));
        activity = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        ApiServer.idleUntil(() -> content() instanceof MapHomeTVFragment && MapNorralixActivity.my_meetings.size() == 4
                && server.request("cat_agenda_get") != null);
        // Home loads categories too; answering them only now makes the wait below see the agenda's own load.
        server.answer("cat_agenda_get", ApiServer.ok(data.getJSONArray("cat_agenda")));
        DynamicMenu menu = new DynamicMenu();
        menu.setId_nav(R.id.nav_agenda);
        activity.clickMenuItem(menu);
        // The agenda counts as loaded once its category request has filled the catAgenda table.
        ApiServer.idleUntil(() -> content() instanceof MapAgendaFragment
                && !new CatAgendaDAOImplem().select(EventDatabase.getInstance(ctx)).isEmpty());
        reload();
    }

    @After
    public void tearDown() {
        server.close();
        reset();
    }

    /**
     * These statics belong to the classes rather than to an activity. A filter or meeting list
     * left by one test would otherwise shape the next test's screen.
     */
    private static void reset() {
        MapAgendaFragment.my = 0;
        MapAgendaFragment.idCatAgenda = 0;
        MapAgendaFragment.currItem = 0;
        MapNorralixActivity.my_meetings.clear();
        MapNorralixActivity.meeting_sessions.clear();
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_map);
    }

    /**
     * Returns null until the pager has created the page whose name argument is DAY.
     */
    private MapAgendaItemFragment page() {
        for (Fragment f : content().getChildFragmentManager().getFragments()) {
            if (f instanceof MapAgendaItemFragment && DAY.equals(f.getArguments().getString("name"))) return (MapAgendaItemFragment) f;
        }
        return null;
    }

    private RecyclerView list() {
        RecyclerView list = page().getView().findViewById(R.id.recycler_agenda);
        // Measuring and laying out at 480 by 4000 pixels gives every row of the day a bound
        // holder. findViewHolderForAdapterPosition returns only holders that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private List<String> names() {
        RecyclerView list = list();
        List<String> names = new ArrayList<>();
        // Each row() call lays the list out again, so the names are read from holders that reflect
        // the current state.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.item_agenda_name)).getText().toString());
        }
        return names;
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A view id of 0 clicks the whole row, and any other id clicks that child. Idling the main
     * looper runs the dialogs and tasks that the click posted.
     */
    private void click(int position, int view) {
        View row = row(position);
        (view == 0 ? row : row.findViewById(view)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openRoom() {
        // Acts on the popup opened by the most recent row click.
        ShadowDialog.getLatestDialog().findViewById(R.id.agenda_popup_open_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String places(int position) {
        return ((TextView) row(position).findViewById(R.id.item_agenda_places)).getText().toString();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void reload() {
        // Called after a filter change, before any rows are read, so the rows come from a page
        // that has its view.
        ApiServer.idleUntil(() -> page() != null && page().getView() != null);
    }

    @Test
    public void aDayListsItsSessionsAndAcceptedMeetingsByStartAndMyOrACategoryNarrowIt() throws Exception {
        // Five entries appear in start order, with the accepted meeting third among the sessions.
        assertEquals(Arrays.asList("Opening keynote", "Hands-on workshop: offline apps", "Meeting with Carla Menvik",
                "Paid masterclass: scaling events", "Panel: clouds and crowds"), names());

        shadowOf(activity).clickMenuItem(R.id.menu_agenda_my);
        reload();
        // The my filter leaves only the keynote from the sessions that setUp marked as joined.
        assertEquals(Arrays.asList("Opening keynote"), names());
        shadowOf(activity).clickMenuItem(R.id.menu_agenda_all);
        reload();
        assertEquals(5, names().size());

        shadowOf(activity).clickMenuItem(R.id.menu_agenda_filter);
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterAgendaActivity.class.getName(), filter.getComponent().getClassName());
        // The category at index 1 of the sample data is returned as if it had been chosen in
        // FilterAgendaActivity.
        CatAgenda workshop = new CatAgenda(ApiServer.data("cat_agenda").getJSONObject(1), 1);
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("catSelected", workshop).putExtra("show_meetings", true));
        reload();
        // Only that category's two sessions remain, and the meeting is gone even though
        // show_meetings is set.
        assertEquals(Arrays.asList("Hands-on workshop: offline apps", "Paid masterclass: scaling events"), names());
    }

    @Test
    public void bookmarkAndRegistrationChangeStateOnlyWhenTheServerAccepts() throws Exception {
        // An error code of 0 inside the error object means the bookmark was accepted, and the
        // request carries set 1 and the session id.
        server.answer("favorites", "{\"error\":{\"code\":0,\"message\":\"\"}}");
        click(0, R.id.item_agenda_bookmark);
        ApiServer.idleUntil(() -> PreferencesFavs.isFavoriteSession(ctx, 101));
        assertEquals("1", server.request("favorites").get("set"));
        assertEquals("101", server.request("favorites").get("content"));
        // A non-zero code leaves the favourite unset and shows the server's message as a toast.
        server.answer("favorites", "{\"error\":{\"code\":3,\"message\":\"Favourites are closed\"}}");
        click(1, R.id.item_agenda_bookmark);
        ApiServer.idleUntil(() -> "Favourites are closed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferencesFavs.isFavoriteSession(ctx, 102));

        server.answer("session_set", "{\"error\":0,\"error_name\":\"\"}");
        // Session 102 has one place left before registering. Once the server accepts, the row
        // shows Registered, the stored session is joined and its places fall to 0.
        assertEquals("1 places left", places(1));
        click(1, R.id.item_agenda_places);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiServer.idleUntil(() -> "Registered".equals(places(1)));
        assertEquals("102", server.request("session_set").get("id"));
        Agenda saved = null;
        for (Agenda a : new AgendaDAOImplem().select(EventDatabase.getInstance(ctx))) if (a.getId() == 102) saved = a;
        assertEquals(1, saved.getMy());
        assertEquals(0, saved.getAssistantsLeft());

        // Row 3 is the paid session, so its places button starts AgendaPaymentActivity instead of
        // registering.
        click(3, R.id.item_agenda_places);
        assertEquals(AgendaPaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Now that the user is registered, opening the room of session 102 swaps the content to
        // the stage fragment.
        click(1, 0);
        openRoom();
        assertTrue(content() instanceof MapAgendaStageFragment);
    }

    @Test
    public void popupsOpenTheStreamRefuseAPaidSessionAndStartAMeetingsVideoCall() throws Exception {
        // Row 4 is session 104, which has room 0. Opening its room starts the stream activity,
        // carrying that session.
        click(4, 0);
        openRoom();
        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgendaDetailStreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(104, ((Agenda) stream.getSerializableExtra("agenda")).getId());

        // The paid session is refused with the no-access message and starts nothing.
        click(3, 0);
        openRoom();
        assertEquals(ctx.getString(R.string.agenda_no_access), message());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // An error answer shows its error_name as a toast and starts no call. The next, successful
        // answer starts the call screen with the returned URL and meeting 3.
        server.answer("mm_videocall_create", "{\"error\":1,\"error_name\":\"meeting not accepted\",\"url_videocall\":\"\"}");
        click(2, 0);
        Dialog meeting = ShadowDialog.getLatestDialog();
        TextView call = meeting.findViewById(R.id.detail_meeting_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        ApiServer.idleUntil(() -> "meeting not accepted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        server.answer("mm_videocall_create", "{\"error\":0,\"error_name\":\"\",\"url_videocall\":\"http://call.test/3\"}");
        call.performClick();
        ApiServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPCallHelp2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://call.test/3", intent.getStringExtra("url_videocall"));
        assertEquals(3, ((SpeedMeeting) intent.getSerializableExtra("meeting")).getId());
        assertEquals("3", server.request("mm_videocall_create").get("meeting"));

        meeting.findViewById(R.id.detail_meeting_add_meeting).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        // The calendar event lasts the 20 minutes set for this meeting in setUp.
        assertEquals(20 * 60000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void aBookmarkOrRegistrationFailingAfterTheAgendaWasLeftIsDropped() throws Exception {
        // Both requests get an empty body, which the test treats as a failing answer.
        server.answer("favorites", "").answer("session_set", "");
        click(1, R.id.item_agenda_places);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(0).findViewById(R.id.item_agenda_bookmark).performClick();
        // Both requests have reached the server before the user leaves for home.
        server.await("session_set");
        server.await("favorites");
        DynamicMenu home = new DynamicMenu();
        home.setId_nav(R.id.nav_home);
        activity.clickMenuItem(home);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The pause lets the failed answers arrive after the agenda has been replaced.
        Thread.sleep(300);
        ApiServer.idleUntil(() -> content() instanceof MapHomeTVFragment);
        // The bookmark of session 101, made in the agenda that was left, is not stored.
        assertFalse(PreferencesFavs.isFavoriteSession(ctx, 101));
    }
}
