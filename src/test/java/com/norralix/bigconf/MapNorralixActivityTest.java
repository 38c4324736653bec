/*
 * Robolectric tests that start MapNorralixActivity against an in-test ApiServer that answers from
 * the event data file. setUp signs the user in to event 42 with a fresh database, clears the
 * activity's static meeting lists and starts the server. answer() then sets a reply for each
 * action the start requests. start() builds the activity and waits for the home list. The helpers
 * lay the list out, find a section by its title and reach its items, and each test checks what the
 * start stored, what home shows, or where a tapped item leads.
 */
package com.norralix.bigconf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.MapAgendaFragment;
import com.norralix.bigconf.agendaRooms.MapAgendaRoomFragment;
import com.norralix.bigconf.agendaStream.AgendaDetailStreamActivity;
import com.norralix.bigconf.attendees.DetailAttendeeActivity;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.MeetmapDAOImplem;
import com.norralix.bigconf.dao.MenuDAOImplem;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.dao.SponsorDAOImplem;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.model.Menu;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.speakers.DetailSpeakerActivity;
import com.norralix.bigconf.speakers.Speaker;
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

/** The start against the in-test server: what it stores, the home it shows and where home items lead. */
@RunWith(RobolectricTestRunner.class)
public class MapNorralixActivityTest {

    /**
     * Home section titles in their expected order when no extra module is shown. The first test
     * expects "Partner stands" after them once a "press" join value is stored. The "vip" module
     * added in answer() is expected in no test.
     */
    private static final List<String> SECTIONS = Arrays.asList("Explore", "Agenda", "Speakers", "Sponsors", "Exhibitors",
            "Attendees", "Videos", "Photos");
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private EventDatabase db;
    private JSONObject data;
    private MapNorralixActivity activity;

    /**
     * Runs once before each test.
     */
    @Before
    public void setUp() throws Exception {
        // Registers the provider Picasso takes its context from, because Robolectric does not
        // start content providers on its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Signing in resets the database singleton, so each test starts from a new EventDatabase
        // for event 42.
        db = ApiServer.signIn(ctx);
        // These static lists outlive a test, so they are cleared; otherwise the wait for four
        // meetings would count the last test's meetings.
        MapNorralixActivity.my_meetings.clear();
        MapNorralixActivity.meeting_sessions.clear();
        // The file is read again for every test, so edits a test makes to data stay in that test.
        data = ApiServer.data();
        // The server sets bigconf.server when it is built, so it must exist before start() builds
        // the activity.
        server = new ApiServer();
    }

    @After
    public void tearDown() {
        // Stops the server and clears bigconf.server, so the next test's server takes over.
        server.close();
    }

    /**
     * Wraps one data array in the ok envelope and adds the extra name/value pairs at the top
     * level; more must alternate String names and values. For example, ok("sponsors", "total", 3)
     * gives error 0, the sponsors array as results, and "total":3.
     */
    private String ok(String key, Object... more) throws Exception {
        JSONObject answer = new JSONObject(ApiServer.ok(data.getJSONArray(key)));
        for (int i = 0; i < more.length; i += 2) answer.put((String) more[i], more[i + 1]);
        return answer.toString();
    }

    /** Answers as the backend stand-in does for user 1; one more section is shown only to "vip". */
    private void answer() throws Exception {
        JSONObject event = data.getJSONObject("event");
        // Adds a sponsors module that is shown only to users with a "vip" join value.
        event.getJSONArray("home_modules").put(new JSONObject().put("module", "sponsors").put("title", "VIP lounge")
                .put("filters", "vip").put("app_visible", 1));
        // Keeps only meetings where user 1 is the sender (user_set) or the receiver (user_get),
        // and edits the data's own objects in place.
        JSONArray all = data.getJSONArray("meetings"), meetings = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            boolean mine = m.getInt("user_set") == 1;
            if (mine || m.getInt("user_get") == 1) {
                // "user" is the other party. With user_set 1 and user_get 3, user becomes 3 and
                // sender "me"; with user_set 3 and user_get 1, user becomes 3 and sender "other".
                meetings.put(m.put("user", m.getInt(mine ? "user_get" : "user_set")).put("sender", mine ? "me" : "other"));
            }
        }
        // One reply per action the start sends. get_room_all gets an object keyed "1" holding the
        // first room, while the others wrap a data array, some with extra fields.
        server.answer("meetmap_get", ApiServer.ok(event)).answer("menu_get", ok("menus"))
                .answer("attendee_get_all", ok("attendees")).answer("meetmap_get_documents", ok("documents"))
                .answer("sponsor_get_all_static", ok("sponsors", "total", 3, "categories", data.get("sponsor_categories")))
                .answer("exhibitor_get_all", ok("exhibitors", "categories", data.get("exhibitor_categories"),
                        "categories_product", data.get("product_categories")))
                .answer("videos_get_event_multi", ok("videos")).answer("tags_get_lang", ok("video_tags"))
                .answer("gallery_get_list", ok("galleries", "total", 2)).answer("agenda_get", ok("agenda"))
                .answer("cat_agenda_get", ok("cat_agenda")).answer("mm_get_sessions_multi", ok("sp_sessions"))
                .answer("mm_get_meetings", ApiServer.ok(meetings)).answer("speaker_get_all_static", ok("speakers"))
                .answer("board_get_channels", ok("boards", "total", 3, "last", new JSONObject()))
                .answer("get_room_all", ApiServer.ok(new JSONObject().put("1", data.getJSONArray("rooms").get(0))));
    }

    private void startAnswered() throws Exception {
        answer();
        start();
        // The home lists fill in as the replies arrive, so the test waits for the counts from the
        // data file: 8 sessions, 3 sponsors, 2 exhibitors, 3 galleries and 3 videos. idleUntil
        // throws after 10 s if they never appear.
        ApiServer.idleUntil(() -> count("Agenda") == 8 && count("Sponsors") == 3 && count("Exhibitors") == 2
                && count("Photos") == 3 && count("Videos") == 3);
    }

    private void start() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        // Waits until the home list view exists before any helper looks for it.
        ApiServer.idleUntil(() -> activity.findViewById(R.id.recycler_view_home_tv) != null);
    }

    private static void layout(View view) {
        // RecyclerView creates rows only when measured and laid out. A fixed 480-by-20000 px box
        // is tall enough for the rows these tests read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
    }

    /** The text of the views with this id in the laid-out rows of a list. */
    private static List<String> texts(RecyclerView list, int id) {
        // Rows without a view of this id, such as the header, add nothing to the result.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private RecyclerView section(String title) {
        RecyclerView home = activity.findViewById(R.id.recycler_view_home_tv);
        // The header is child 0 and has no section title, so the section at title index i sits in
        // child i+1, which also holds that section's list. A missing title gives -1 and so looks
        // in the header.
        int row = texts(home, R.id.home_tv_section_title).indexOf(title);
        return home.getChildAt(row + 1).findViewById(R.id.home_tv_section_list);
    }

    private int count(String title) {
        // Counts the adapter's items, so items outside the laid-out width are counted too.
        return section(title).getAdapter().getItemCount();
    }

    private View item(String title, int index) {
        // Scrolling first lets the layout run by the second section() call bind the row at index,
        // so findViewHolderForAdapterPosition can return it.
        section(title).scrollToPosition(index);
        return section(title).findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theStartStoresWhatItLoadsAndHomeShowsTheSectionsForTheUsersJoinValues() throws Exception {
        ContentValues join = new ContentValues();
        join.put("type", 2);
        join.put("value", "press");
        db.getWritableDatabase().insert("dynamicJoin", null, join);
        startAnswered();
        assertEquals("BigConf Demo Summit 2031", new MeetmapDAOImplem().selectMeetmapById(db, 42).getTitle());
        assertEquals("My agenda", new MenuDAOImplem().selectMenu(db, "favorites").getTitle());
        assertEquals("Ben", new AttendeeDAOImplem().selectAttendee(db, 2).getName(ctx));

        RecyclerView home = activity.findViewById(R.id.recycler_view_home_tv);
        List<String> titles = new ArrayList<>(SECTIONS);
        titles.add("Partner stands");
        assertEquals(titles, texts(home, R.id.home_tv_section_title));
        assertEquals("BigConf Demo Summit 2031", text(home.getChildAt(0), R.id.home_tv_header_title));
        String[][] firsts = {{"Explore", "Agenda"}, {"Agenda", "Opening keynote"}, {"Speakers", "Carla Menvik"},
                {"Sponsors", "Alpha Demo Systems"}, {"Exhibitors", "Alpha Demo Systems"}, {"Videos", "Opening keynote"}};
        for (String[] first : firsts) assertEquals(first[1], text(item(first[0], 0), R.id.item_home_tv_name));
        assertEquals(2, count("Attendees"));
    }

    @Test
    public void aSpeakerOrAnAttendeeOnHomeOpensItsDetailAtItsIndex() throws Exception {
        startAnswered();
        item("Speakers", 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailSpeakerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("indexSpeaker", -1));
        assertEquals("Eva", ((Speaker) ((List<?>) intent.getSerializableExtra("listaSpeakers")).get(2)).getString("name"));

        View attendee = item("Attendees", 1);
        attendee.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("homeTV", 0));
        assertEquals(text(attendee, R.id.item_home_tv_name),
                Robolectric.buildActivity(DetailAttendeeActivity.class, intent).setup().get().getTitle().toString());
    }

    @Test
    public void aSessionOpensItsPopupWithItsSpeakersAndDocuments() throws Exception {
        // The first session gets room 0 and an active channel 1, so the popup's open-room button
        // leads to the stream screen rather than a stage.
        data.getJSONArray("agenda").getJSONObject(0).put("room", 0).put("channel", 1).put("channel_activated", 1);
        data.getJSONObject("event").put("layout_agenda", 0);
        // Clearing the agenda's static pager reproduces a start in which the agenda screen was
        // never opened.
        MapAgendaFragment.viewPager = null;
        startAnswered();
        item("Agenda", 0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Opening keynote", text(popup.getWindow().getDecorView(), R.id.agenda_popup_name));
        assertEquals(Arrays.asList("Carla Menvik"), texts(popup.findViewById(R.id.agenda_popup_speakers_recyclerview), R.id.item_agenda_popup_name));
        assertEquals(Arrays.asList("Felix Ambrodt"), texts(popup.findViewById(R.id.agenda_popup_moderators_recyclerview), R.id.item_agenda_popup_name));
        RecyclerView documents = popup.findViewById(R.id.agenda_popup_documents_recyclerview);
        // Session documents arrive after the popup opens, so the test waits for their adapter
        // before reading them.
        ApiServer.idleUntil(() -> documents.getAdapter() != null);
        assertEquals(Arrays.asList("Keynote slides", "Keynote notes"), texts(documents, R.id.item_agenda_popup_name));

        // Without a room the stream screen opens, also when the agenda was never opened.
        popup.findViewById(R.id.agenda_popup_open_room).performClick();
        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgendaDetailStreamActivity.class.getName(), stream.getComponent().getClassName());
        TabLayout tabs = Robolectric.buildActivity(AgendaDetailStreamActivity.class, stream).setup().get().findViewById(R.id.agenda_detail_tabs);
        // The second tab of the stream screen is the chat.
        assertEquals("Chat", tabs.getTabAt(1).getText());
    }

    @Test
    public void aSessionWithARoomOpensTheStageOfThatRoomWhoseSessionsOpenTheirStream() throws Exception {
        data.getJSONObject("event").put("layout_agenda", 0);
        startAnswered();
        item("Agenda", 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agenda_popup_open_room).performClick();
        ApiServer.idleUntil(() -> activity.findViewById(R.id.agenda_stage_name) != null);
        assertEquals("Main Hall", text(activity.getWindow().getDecorView(), R.id.agenda_stage_name));
        ViewGroup sessions = activity.findViewById(R.id.agenda_stage_sessions);
        assertTrue(((TextView) sessions.getChildAt(0)).getText().toString().endsWith("Opening keynote"));
        sessions.getChildAt(0).performClick();
        assertEquals(101, ((Agenda) shadowOf(activity).getNextStartedActivity().getSerializableExtra("agenda")).getId());
    }

    @Test
    public void anAcceptedMeetingArrivingAfterHomeIsDrawnShowsInTheAgendaAndOpensTheMeetingPopup() throws Exception {
        answer();
        for (String action : new String[]{"meetmap_get_documents", "sponsor_get_all_static", "exhibitor_get_all",
                "videos_get_event_multi", "tags_get_lang", "gallery_get_list", "agenda_get"}) server.answer(action, "");
        start();
        assertEquals(SECTIONS, texts(activity.findViewById(R.id.recycler_view_home_tv), R.id.home_tv_section_title));
        // Four meetings in answer() involve user 1.
        ApiServer.idleUntil(() -> MapNorralixActivity.my_meetings.size() == 4);
        // One more looper pass lets home redraw with the meeting.
        ApiServer.idleUntil(() -> true);
        assertEquals(1, count("Agenda"));
        View meeting = item("Agenda", 0);
        assertEquals("Meeting with Carla Menvik", text(meeting, R.id.item_home_tv_name));
        meeting.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Carla Menvik", text(popup.getWindow().getDecorView(), R.id.detail_meeting_name));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.detail_meeting_call).getVisibility());
        // An error reply must show its error_name as a toast and open nothing.
        server.answer("mm_videocall_create", "{\"error\":1,\"error_name\":\"video calls are off\",\"url_videocall\":\"\"}");
        popup.findViewById(R.id.detail_meeting_call).performClick();
        ApiServer.idleUntil(() -> "video calls are off".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        popup.findViewById(R.id.detail_meeting_add_meeting).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        // The calendar event lasts 20 minutes: the end minus the begin is 20 × 60000 = 1,200,000
        // ms.
        assertEquals(20 * 60000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void aShortcutLogsItsPageAndItsScreenReplacesHome() throws Exception {
        startAnswered();
        item("Explore", 0).performClick();
        ApiServer.idleUntil(() -> server.request("io_access_set") != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_map) instanceof MapAgendaRoomFragment);
        assertEquals("201", server.request("io_access_set").get("page"));
    }

    @Test
    public void withNoAnswerHomeShowsWhatTheDatabaseHolds() throws Exception {
        new MeetmapDAOImplem().insert(new Meetmap(data.getJSONObject("event"), ctx), db);
        JSONArray menus = data.getJSONArray("menus"), sponsors = data.getJSONArray("sponsors");
        for (int i = 0; i < menus.length(); i++) new MenuDAOImplem().insert(new Menu(menus.getJSONObject(i), i), db);
        for (int i = 0; i < sponsors.length(); i++) new SponsorDAOImplem().insert(new Sponsor(sponsors.getJSONObject(i), i), db);
        JSONArray speakers = data.getJSONArray("speakers");
        for (int i = 0; i < speakers.length(); i++) new SpeakersDAOImplem().insert(new Speaker(speakers.getJSONObject(i), i), db);
        String[] actions = {"meetmap_get", "menu_get", "attendee_get_all", "speaker_get_all_static", "get_room_all", "board_get_channels", "meetmap_get_documents", "sponsor_get_all_static",
                "exhibitor_get_all", "videos_get_event_multi", "tags_get_lang", "gallery_get_list", "agenda_get", "mm_get_sessions_multi"};
        // Every action gets HTTP 500, so home can only show what the database holds.
        for (String action : actions) server.answer(action, "");
        start();
        // Expects each of the 14 actions to be requested exactly once; more or fewer requests make
        // this wait time out.
        ApiServer.idleUntil(() -> server.requests.size() == actions.length);
        // Gives the failed replies time to be handled before the last looper pass.
        Thread.sleep(300);
        ApiServer.idleUntil(() -> true);
        assertEquals(SECTIONS, texts(activity.findViewById(R.id.recycler_view_home_tv), R.id.home_tv_section_title));
        // 4 speakers and 3 sponsors come from the stored rows; attendees stay at 0 because none
        // were stored.
        assertEquals(Arrays.asList(4, 3, 0), Arrays.asList(count("Speakers"), count("Sponsors"), count("Attendees")));
        assertEquals("Agenda", text(item("Explore", 0), R.id.item_home_tv_name));
    }
}
