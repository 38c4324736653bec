package com.norralix.bigconf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.bigconf.agenda.MapAgendaFragment;
import com.norralix.bigconf.agendaRooms.MapAgendaRoomFragment;
import com.norralix.bigconf.api.IndexAPI;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.MeetmapDAOImplem;
import com.norralix.bigconf.dao.MenuDAOImplem;
import com.norralix.bigconf.favorites.MapAgendaFavorite;
import com.norralix.bigconf.homeTV.MapHomeTVFragment;
import com.norralix.bigconf.interfaces.MenuHomeClicked;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.DynamicMenu;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.model.Menu;
import com.norralix.bigconf.singleton.VolleySingleton;
import com.norralix.bigconf.speedMeetings.SPSession;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The start: loads the event, its menus and its attendees for the event and user stored in
 * PreferencesNorralix, stores them, then shows the home screen. Menus open their screens in
 * R.id.content_map.
 */
public class MapNorralixActivity extends AppCompatActivity implements MenuHomeClicked {

    public static ArrayList<SpeedMeeting> my_meetings = new ArrayList<>();
    public static ArrayList<SPSession> meeting_sessions = new ArrayList<>();

    private static final String[] START_REQUESTS = {"meetmap_get", "menu_get", "attendee_get_all"};

    private EventDatabase eventDatabase;
    private MeetmapDAOImplem meetmapDAOImplem;
    private MenuDAOImplem menuDAOImplem;
    private AttendeeDAOImplem attendeeDAOImplem;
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
        if (savedInstanceState == null) {
            pending = START_REQUESTS.length;
            for (String action : START_REQUESTS) {
                load(action);
            }
        }
    }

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
                return IndexAPI.params(MapNorralixActivity.this, "action", action);
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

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
        }
    }

    private void loaded() {
        if (--pending == 0 && !isFinishing()) {
            show(new MapHomeTVFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_map, fragment).commitAllowingStateLoss();
    }

    @Override
    public void clickMenuItem(DynamicMenu dynamicMenu) {
        int nav = dynamicMenu.getId_nav();
        if (nav == R.id.nav_home) {
            show(new MapHomeTVFragment());
        } else if (nav == R.id.nav_agenda) {
            Meetmap meetmap = meetmapDAOImplem.selectMeetmapById(eventDatabase, PreferencesNorralix.getIdEvent(this));
            show(meetmap.getLayout_agenda() == 1 ? new MapAgendaRoomFragment() : new MapAgendaFragment());
        } else if (nav == R.id.nav_favorites) {
            show(MapAgendaFavorite.newInstance(0, dynamicMenu.getName()));
        }
    }
}
