/*
 * Robolectric tests that drive the agenda detail screen for one session, built from an agenda
 * entry in the fixture data, against a local ApiServer that records every request and replays
 * canned answers per action. setUp signs in, stores the fixture board, speakers and attendees in
 * the event database, and then starts the server that each test configures with answer() before
 * launching the activity. Tests launch the screen through start() or page(), wait with
 * ApiServer.idleUntil until the UI or the request log reaches a state, and then check views and
 * recorded request parameters. Socket pushes are simulated by calling the registered listeners
 * directly.
 */
package com.norralix.bigconf.agendaStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.nkzawa.emitter.Emitter;
import com.google.android.material.tabs.TabLayout;
import com.norralix.bigconf.ApiServer;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.AgendaSlotDAOImplem;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.BoardsDAOImplem;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.Board;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.SocketInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AgendaDetailStreamActivityTest {

    /**
     * Application context shared by the database, the Agenda constructor and the launch intent.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Fresh per test and closed in tearDown; its requests list is read by count() and request().
     */
    private ApiServer server;
    /**
     * Database returned by signIn, which the board, speaker and attendee rows are written into
     * before any activity starts.
     */
    private EventDatabase db;

    @Before
    public void setUp() throws Exception {
        db = ApiServer.signIn(ctx);
        // Only the first fixture board is stored.
        new BoardsDAOImplem().insert(new Board(ApiServer.data("boards").getJSONObject(0), null, null, null, ctx, 0), db);
        JSONArray speakers = ApiServer.data("speakers");
        // The loop index goes to Speaker as its second argument.
        for (int i = 0; i < speakers.length(); i++) new SpeakersDAOImplem().insert(new Speaker(speakers.getJSONObject(i), i), db);
        JSONArray attendees = ApiServer.data("attendees");
        for (int i = 0; i < attendees.length(); i++) new AttendeeDAOImplem().insert(new Attendee(attendees.getJSONObject(i)), db);
        // Created after the stores are filled, so every test sees the same seeded database.
        server = new ApiServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Looks up an agenda fixture by its id with an open-ended loop. An id not in the data makes
     * getJSONObject throw a JSONException once the index runs past the array's end.
     */
    private JSONObject json(int id) throws Exception {
        JSONArray agenda = ApiServer.data("agenda");
        for (int i = 0; ; i++) if (agenda.getJSONObject(i).getInt("id") == id) return agenda.getJSONObject(i);
    }

    private ActivityController<AgendaDetailStreamActivity> start(JSONObject json) throws Exception {
        Bundle bundle = new Bundle();
        // The activity reads the session from the "agenda" extra as a Serializable Agenda built
        // from the raw JSON.
        bundle.putSerializable("agenda", new Agenda(json, 0, db, new AgendaSlotDAOImplem(), ctx));
        Intent intent = new Intent(ctx, AgendaDetailStreamActivity.class).putExtras(bundle);
        // setup() takes the activity through create, start and resume, so resume-time work such as
        // the access log has already been triggered.
        ActivityController<AgendaDetailStreamActivity> controller = Robolectric.buildActivity(AgendaDetailStreamActivity.class, intent).setup();
        ApiServer.idleUntil(() -> true);
        return controller;
    }

    /**
     * Always opens session 104, the fixture the first test shows to have four tabs, and then
     * selects the tab at the given index of the view pager.
     */
    private AgendaDetailStreamActivity page(int page) throws Exception {
        AgendaDetailStreamActivity activity = start(json(104)).get();
        ((ViewPager) activity.findViewById(R.id.agenda_detail_view_pager)).setCurrentItem(page);
        return activity;
    }

    private long count(String action) {
        // Locks the shared request list while streaming it, so the count reads a stable list even
        // if a request is recorded at the same moment.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> action.equals(r.get("action"))).count();
        }
    }

    private static String text(View list, int child) {
        // Assumes the child at that index is a TextView; any other view type fails with a
        // ClassCastException.
        return ((TextView) ((ViewGroup) list).getChildAt(child)).getText().toString();
    }

    /**
     * Session 104 gets four tabs with "Polls" last and shows its place and its speakers joined by
     * ", ". Session 102 gets a single tab, and the tab strip is then hidden with GONE.
     */
    @Test
    public void aSessionWithChannelQuestionsAndPollsHasFourTabsOneWithoutOnlyInfo() throws Exception {
        AgendaDetailStreamActivity activity = start(json(104)).get();
        TabLayout tabs = activity.findViewById(R.id.agenda_detail_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Polls", tabs.getTabAt(3).getText());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Main Hall", ((TextView) activity.findViewById(R.id.agenda_info_place)).getText().toString());
        assertEquals("Dario Pellqvist, Eva Tronsby", ((TextView) activity.findViewById(R.id.agenda_info_speakers)).getText().toString());

        tabs = start(json(102)).get().findViewById(R.id.agenda_detail_tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    /**
     * Volume keys are not consumed and do not close the screen. A mailto link is reported as
     * handled by the web client even though nothing can open it, and only Back finishes the
     * activity.
     */
    @Test
    public void onlyBackIsTakenAndALinkNoAppOpensLeavesTheScreenOpen() throws Exception {
        AgendaDetailStreamActivity activity = start(json(104)).get();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
        // With activity checking on, Robolectric fails startActivity for intents no activity
        // resolves, so the link below has no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = activity.findViewById(R.id.detail_agenda_streaming_youtube);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@events.example"));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStreamPlaysPerPlatformAndNotWhenInactiveOrEmpty() throws Exception {
        // Each row pairs a session id with the iframe src that its loaded HTML must contain: two
        // player embeds and a plain stream URL.
        String[][] cases = {{"101", "src=\"https://www.youtube.com/embed/bcDemoKey01\""},
                {"104", "src=\"https://player.vimeo.com/video/100000104\""}, {"105", "src=\"https://stream.events.example/live/105\""}};
        for (String[] c : cases) {
            AgendaDetailStreamActivity activity = start(json(Integer.parseInt(c[0]))).get();
            assertTrue(shadowOf((MediaWebView) activity.findViewById(R.id.detail_agenda_streaming_youtube)).getLastLoadDataWithBaseURL().data.contains(c[1]));
        }
        // Session 102 and session 101 with its streaming_content blanked must both hide the player
        // layout and never call loadDataWithBaseURL, which leaves the last-load record null.
        for (JSONObject session : new JSONObject[]{json(102), json(101).put("streaming_content", "")}) {
            AgendaDetailStreamActivity activity = start(session).get();
            assertEquals(View.GONE, activity.findViewById(R.id.detail_agenda_streaming_layout).getVisibility());
            assertNull(shadowOf((MediaWebView) activity.findViewById(R.id.detail_agenda_streaming_youtube)).getLastLoadDataWithBaseURL());
        }
    }

    @Test
    public void theChatListsAndSendsAndAReactionShowsUp() throws Exception {
        JSONArray messages = ApiServer.data("board_messages");
        // The send answer echoes a copy of the first message with id 9, user 1 and text "Hi", so
        // the new row is built from the server reply.
        server.answer("board_get_messages", ApiServer.ok(new JSONArray().put(messages.get(0))))
                .answer("board_send_message", ApiServer.ok(new JSONObject(messages.get(0).toString()).put("id", 9).put("user", 1).put("message", "Hi")));
        AgendaDetailStreamActivity activity = page(1);
        View list = activity.findViewById(R.id.board_messages);
        // Rows are rendered as "name: message".
        ApiServer.idleUntil(() -> ((ViewGroup) list).getChildCount() == 1);
        assertEquals("Carla Menvik: Slides will be shared after the panel.", text(list, 0));

        ((EditText) activity.findViewById(R.id.board_message)).setText(" Hi ");
        // The typed " Hi " is sent and shown trimmed as "Hi", and the request carries board "1".
        activity.findViewById(R.id.board_send).performClick();
        ApiServer.idleUntil(() -> ((ViewGroup) list).getChildCount() == 2);
        assertEquals("Ana Virello: Hi", text(list, 1));
        assertEquals("1", server.request("board_send_message").get("board"));
        assertEquals("Hi", server.request("board_send_message").get("message"));

        // A click on the third reaction button adds one view to the overlay at once, with no
        // server round trip to wait for.
        ViewGroup reactions = activity.findViewById(R.id.detail_agenda_streaming_reactions);
        ((ViewGroup) activity.findViewById(R.id.board_reactions)).getChildAt(2).performClick();
        assertEquals(1, reactions.getChildCount());
    }

    /** As if the socket server sent this event. */
    private static void arrive(String event) {
        // Each listener registered under that name on the shared socket instance is called
        // directly with an empty JSON object, and nothing goes over a connection.
        for (Emitter.Listener listener : SocketInstance.getInstance().listeners(event)) listener.call(new JSONObject());
    }

    /**
     * With the chat tab shown, both a board event and a Q&A event arrive. Only the chat refetches,
     * from one to two rows, and the Q&A list stays empty.
     */
    @Test
    public void theShownTabReloadsWhenItsSocketEventArrivesAndAHiddenOneDoesNot() throws Exception {
        JSONObject first = ApiServer.data("board_messages").getJSONObject(0);
        server.answer("board_get_messages", ApiServer.ok(new JSONArray().put(first))).answer("qa_get", ApiServer.ok(new JSONArray()));
        AgendaDetailStreamActivity activity = page(1);
        View chat = activity.findViewById(R.id.board_messages), questions = activity.findViewById(R.id.qa_list);
        ApiServer.idleUntil(() -> ((ViewGroup) chat).getChildCount() == 1);
        server.answer("board_get_messages", ApiServer.ok(new JSONArray().put(first).put(new JSONObject(first.toString()).put("id", 9))));
        server.answer("qa_get", ApiServer.ok(ApiServer.data("questions")));
        // The Q&A event name ends with the session's qa_session value taken from the fixture.
        arrive("stage_board_badge_updated_42_1");
        arrive("stage_qa_badge_updated_42_" + json(104).getInt("qa_session"));
        ApiServer.idleUntil(() -> ((ViewGroup) chat).getChildCount() == 2);
        assertEquals(0, ((ViewGroup) questions).getChildCount());

        ((ViewPager) activity.findViewById(R.id.agenda_detail_view_pager)).setCurrentItem(2);
        // After switching to the Q&A tab the same two events arrive again, and this time only the
        // questions load (three rows).
        arrive("stage_board_badge_updated_42_1");
        arrive("stage_qa_badge_updated_42_" + json(104).getInt("qa_session"));
        ApiServer.idleUntil(() -> ((ViewGroup) questions).getChildCount() == 3);
        // Two fetches in total: the chat tab's first load plus the reload from the first board
        // event. The second board event, arriving while the chat is hidden, adds none.
        assertEquals(2, count("board_get_messages"));
    }

    /**
     * A question from another user is shown as plain text, and the user's own pending one is shown
     * with its author name and "(pending)". The list request carries session 104.
     */
    @Test
    public void aQuestionIsSentButAnEmptyOneIsNot() throws Exception {
        server.answer("qa_get", ApiServer.ok(ApiServer.data("questions"))).answer("qa_send", ApiServer.ok(new JSONObject()));
        AgendaDetailStreamActivity activity = page(2);
        View list = activity.findViewById(R.id.qa_list);
        ApiServer.idleUntil(() -> ((ViewGroup) list).getChildCount() == 3);
        assertEquals("Will the slides be online?", text(list, 1));
        assertEquals("Pending question - Eva Tronsby (pending)", text(list, 2));
        assertEquals("104", server.request("qa_get").get("session"));

        // This first click happens with the field empty, so it must send nothing; the qa_send
        // count of 1 further down proves that.
        activity.findViewById(R.id.qa_send).performClick();
        ((EditText) activity.findViewById(R.id.qa_question)).setText("Why?");
        activity.findViewById(R.id.qa_anonymous).performClick();
        activity.findViewById(R.id.qa_send).performClick();
        // A successful send triggers a second qa_get, which is the signal that the send went
        // through.
        ApiServer.idleUntil(() -> count("qa_get") == 2);
        assertEquals(1, count("qa_send"));
        assertEquals("Why?", server.request("qa_send").get("question"));
        // The anonymous toggle clicked once is sent as "1".
        assertEquals("1", server.request("qa_send").get("anonymous"));
    }

    @Test
    public void aVoteIsCountedAndAOneVotePollTakesOnlyOne() throws Exception {
        JSONArray polls = ApiServer.data("polls");
        // The vote answer is a copy of the first poll with 6 votes in total, my_vote "1" and 4
        // votes on its first answer.
        JSONObject voted = new JSONObject(polls.get(0).toString()).put("votes", 6).put("my_vote", "1");
        voted.getJSONArray("answers").getJSONObject(0).put("votes", 4);
        server.answer("poll_get", ApiServer.ok(polls)).answer("poll_vote", ApiServer.ok(new JSONArray().put(voted)));
        AgendaDetailStreamActivity activity = page(3);
        View list = activity.findViewById(R.id.polls_list);
        ApiServer.idleUntil(() -> ((ViewGroup) list).getChildCount() == 7);
        assertEquals("Native", text(list, 1));
        // Before voting, an answer of an already-answered poll shows its share and count and is
        // disabled.
        assertEquals("Great  100% (1)", text(list, 5));
        assertFalse(((ViewGroup) list).getChildAt(5).isEnabled());

        ((ViewGroup) list).getChildAt(1).performClick();
        // After the vote the first answer shows "66% (4)". That is 4 of 6, or 66.67, so the
        // percentage is cut down rather than rounded.
        ApiServer.idleUntil(() -> text(list, 1).equals("Native  66% (4)"));
        // Once one answer is voted, the poll's other answer is disabled as well.
        assertFalse(((ViewGroup) list).getChildAt(2).isEnabled());
        assertEquals("1", server.request("poll_vote").get("poll"));
        assertEquals("1", server.request("poll_vote").get("answer"));
    }

    /**
     * On resume the screen logs type 0 with the session id as content, and on pause it logs type 1
     * with page 5.
     */
    @Test
    public void theAccessLogGoesOutOnResumeAndPause() throws Exception {
        ActivityController<AgendaDetailStreamActivity> controller = start(json(101));
        ApiServer.idleUntil(() -> server.request("/index.php") != null);
        assertEquals("0", server.request("/index.php").get("type"));
        assertEquals("101", server.request("/index.php").get("content"));
        controller.pause();
        // The wait reads the last /index.php request again until it carries type 1.
        ApiServer.idleUntil(() -> "1".equals(server.request("/index.php").get("type")));
        assertEquals("5", server.request("/index.php").get("page"));
    }
}
