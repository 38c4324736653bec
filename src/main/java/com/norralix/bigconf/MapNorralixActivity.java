/*
 * Downloads the event data on first start and then shows the home screen. onCreate sends one POST
 * per action in START_REQUESTS. Each reply goes through parse, which writes it into EventDatabase
 * through the matching DAO, and then through loaded. loaded counts down pending and shows
 * MapHomeTVFragment once every request has answered, whether it succeeded, failed or held bad
 * JSON. Later, menu clicks received through MenuHomeClicked swap the fragment in R.id.content_map.
 */
package com.norralix.bigconf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.bigconf.agenda.MapAgendaFragment;
import com.norralix.bigconf.agendaRooms.AgendaRoom;
import com.norralix.bigconf.agendaRooms.AgendaRoomDAOImplem;
import com.norralix.bigconf.agendaRooms.MapAgendaRoomFragment;
import com.norralix.bigconf.api.IndexAPI;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.BoardsDAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.MeetmapDAOImplem;
import com.norralix.bigconf.dao.MenuDAOImplem;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.favorites.MapAgendaFavorite;
import com.norralix.bigconf.homeTV.MapHomeTVFragment;
import com.norralix.bigconf.interfaces.MenuHomeClicked;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.Board;
import com.norralix.bigconf.model.DynamicMenu;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.model.Menu;
import com.norralix.bigconf.singleton.VolleySingleton;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.speedMeetings.SPSession;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The start: loads the event, its menus, attendees, speakers, rooms and boards for the event and
 * user stored in PreferencesNorralix, stores them, then shows the home screen. Menus open their
 * screens in R.id.content_map.
 */
public class MapNorralixActivity extends AppCompatActivity implements MenuHomeClicked {

    public static ArrayList<SpeedMeeting> my_meetings = new ArrayList<>();
    public static ArrayList<SPSession> meeting_sessions = new ArrayList<>();

    /**
     * Each action name is sent as the "action" parameter and selects its case in parse; the
     * replies may come back in any order.
     */
    private static final String[] START_REQUESTS = {"meetmap_get", "menu_get", "attendee_get_all",
            "speaker_get_all_static", "get_room_all", "board_get_channels"};

    private EventDatabase eventDatabase;
    private MeetmapDAOImplem meetmapDAOImplem;
    private MenuDAOImplem menuDAOImplem;
    private AttendeeDAOImplem attendeeDAOImplem;
    private SpeakersDAOImplem speakersDAOImplem;
    private AgendaRoomDAOImplem agendaRoomDAOImplem;
    private BoardsDAOImplem boardsDAOImplem;
    /**
     * Number of start requests still waiting for an answer; reaching zero triggers the home
     * screen.
     */
    private int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_norralix);
        eventDatabase = EventDatabase.getInstance(this);
        DAOFactory daoFactory = new DAOFactory();
        meetmapDAOImplem = daoFactory.createMeetmapDAO();
        menuDAOImplem = daoFactory.createMenuDAOImplem();
        attendeeDAOImplem = daoFactory.createAttendeeDAO();
        speakersDAOImplem = daoFactory.createSpeakerDAOImplem();
        agendaRoomDAOImplem = daoFactory.createAgendaRoomDAOImplem();
        boardsDAOImplem = daoFactory.createBoardsDAOImplem();
        // Only on first creation: after a recreation the fragment manager brings back the fragment
        // that was shown, so nothing is reloaded and pending stays 0.
        if (savedInstanceState == null) {
            // Set to the full count before any request is queued, so loaded can tell the last
            // answer from the others.
            pending = START_REQUESTS.length;
            for (String action : START_REQUESTS) {
                load(action);
            }
        }
    }

    /**
     * Queues one POST for the given action; both the success and the error listener end in loaded,
     * so every request lowers pending exactly once.
     */
    private void load(final String action) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parse(action, new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loaded();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loaded();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for the form body when it sends the request; the body comes from
                // IndexAPI.params with the action as its "action" entry.
                return IndexAPI.params(MapNorralixActivity.this, "action", action);
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Stores one reply. A non-zero "error" leaves the stored data as it was. For menus, speakers,
     * rooms and boards the table is emptied first, so entries the server no longer sends
     * disappear; meetmap and attendee rows are only inserted.
     */
    private void parse(String action, JSONObject answer) throws JSONException {
        if (answer.getInt("error") != 0) {
            return;
        }
        switch (action) {
            case "meetmap_get":
                meetmapDAOImplem.insert(new Meetmap(answer.getJSONObject("results"), this), eventDatabase);
                break;
            case "menu_get":
                JSONArray menus = answer.getJSONArray("results");
                menuDAOImplem.delete(eventDatabase);
                for (int i = 0; i < menus.length(); i++) {
                    menuDAOImplem.insert(new Menu(menus.getJSONObject(i), i), eventDatabase);
                }
                break;
            case "attendee_get_all":
                JSONArray attendees = answer.getJSONArray("results");
                for (int i = 0; i < attendees.length(); i++) {
                    attendeeDAOImplem.insert(new Attendee(attendees.getJSONObject(i)), eventDatabase);
                }
                break;
            case "speaker_get_all_static":
                JSONArray speakers = answer.getJSONArray("results");
                speakersDAOImplem.delete(eventDatabase);
                for (int i = 0; i < speakers.length(); i++) {
                    speakersDAOImplem.insert(new Speaker(speakers.getJSONObject(i), i), eventDatabase);
                }
                break;
            case "get_room_all":
                // As MapAgendaRoomFragment stores rooms: the first stream, or the one of the device language.
                JSONObject rooms = answer.getJSONObject("results");
                agendaRoomDAOImplem.delete(eventDatabase);
                for (Iterator<String> keys = rooms.keys(); keys.hasNext(); ) {
                    JSONObject room = rooms.getJSONObject(keys.next());
                    AgendaRoom newRoom = new AgendaRoom();
                    newRoom.setId_room(room.getInt("id_room"));
                    newRoom.setName(room.getString("name"));
                    newRoom.setCapacity(room.getInt("capacity"));
                    newRoom.setImage(room.getString("image"));
                    JSONArray content = room.getJSONArray("content");
                    for (int i = 0; i < content.length(); i++) {
                        // Index 0 is the fallback; a later entry whose lang matches the device
                        // language overwrites it, and with several matches the last one wins. For
                        // example, with [en, fr, es] on a French device the room keeps the fr
                        // stream.
                        if (i == 0 || content.getJSONObject(i).getString("lang").equals(Locale.getDefault().getLanguage())) {
                            newRoom.setStreaming_content(content.getJSONObject(i).getString("streaming_content"));
                        }
                    }
                    agendaRoomDAOImplem.insert(newRoom, eventDatabase);
                }
                break;
            case "board_get_channels":
                JSONArray boards = answer.getJSONArray("results");
                boardsDAOImplem.delete(eventDatabase);
                for (int i = 0; i < boards.length(); i++) {
                    // Every board gets the same top-level "last" object alongside its own entry.
                    boardsDAOImplem.insert(new Board(boards.getJSONObject(i), answer.getJSONObject("last"), null, null, this, i), eventDatabase);
                }
                break;
        }
    }

    /**
     * Called once per answered request. With six start requests, the sixth call brings pending to
     * 0 and shows the home screen, unless the activity is already finishing.
     */
    private void loaded() {
        if (--pending == 0 && !isFinishing()) {
            show(new MapHomeTVFragment());
        }
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss is used because answers can arrive after the activity saved its
        // state, when a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_map, fragment).commitAllowingStateLoss();
    }

    @Override
    public void clickMenuItem(DynamicMenu dynamicMenu) {
        // Ids other than home, agenda and favorites do nothing.
        int nav = dynamicMenu.getId_nav();
        if (nav == R.id.nav_home) {
            show(new MapHomeTVFragment());
        } else if (nav == R.id.nav_agenda) {
            // The agenda layout comes from the stored meetmap of the current event: 1 shows the
            // room-based agenda, anything else the plain one.
            Meetmap meetmap = meetmapDAOImplem.selectMeetmapById(eventDatabase, PreferencesNorralix.getIdEvent(this));
            show(meetmap.getLayout_agenda() == 1 ? new MapAgendaRoomFragment() : new MapAgendaFragment());
        } else if (nav == R.id.nav_favorites) {
            show(MapAgendaFavorite.newInstance(0, dynamicMenu.getName()));
        }
    }
}
