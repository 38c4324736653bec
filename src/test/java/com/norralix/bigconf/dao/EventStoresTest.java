/*
 * Round-trip tests for the SQLite stores created by DAOFactory. Each test inserts rows through a
 * DAO, reads them back, and checks ordering, field values and the result of a lookup that finds
 * nothing, then deletes and expects an empty select. The lookups shown return an object with id 0
 * rather than null when no row matches. setUp pins the event id in preferences and forces a new
 * EventDatabase instance before each test.
 */
package com.norralix.bigconf.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norralix.bigconf.R;
import com.norralix.bigconf.agendaRooms.AgendaRoom;
import com.norralix.bigconf.agendaRooms.AgendaRoomDAOImplem;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.model.Board;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.model.Menu;
import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventStoresTest {
    private Context ctx;
    private EventDatabase db;
    private final DAOFactory factory = new DAOFactory();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        PreferencesNorralix.setIdEvent(ctx, 7);
        // Clearing the cached singleton makes getInstance build a new database for this context
        // instead of returning one cached by an earlier test.
        EventDatabase.mInstance = null;
        db = EventDatabase.getInstance(ctx);
    }

    private static AgendaRoom room(int id, String name) {
        AgendaRoom room = new AgendaRoom();
        room.setId_room(id);
        room.setName(name);
        return room;
    }

    /**
     * Rooms come back in insertion order (id 9 before id 2, not sorted by id). Categories come
     * back by their order argument, so Art with order 0 precedes Tech with order 1 although it was
     * inserted second.
     */
    @Test
    public void roomsAndCategoriesKeepTheirListOrder() throws JSONException {
        AgendaRoomDAOImplem rooms = factory.createAgendaRoomDAOImplem();
        rooms.insert(room(9, "Hall"), db);
        rooms.insert(room(2, "Studio"), db);
        List<AgendaRoom> stored = rooms.select(db);
        assertEquals("Hall", stored.get(0).getName());
        assertEquals(2, stored.get(1).getId_room());
        rooms.delete(db);
        assertTrue(rooms.select(db).isEmpty());

        CatAgendaDAOImplem cats = factory.createCatAgendaDAOImplem();
        cats.insert(new CatAgenda(new JSONObject("{\"id\":8,\"name\":\"Tech\",\"color\":\"#00FF00\"}"), 1), db);
        cats.insert(new CatAgenda(new JSONObject("{\"id\":3,\"name\":\"Art\",\"color\":\"#FF0000\"}"), 0), db);
        List<CatAgenda> list = cats.select(db);
        assertEquals(3, list.get(0).getId());
        assertEquals("Tech", list.get(1).getName());
        cats.delete(db);
        assertTrue(cats.select(db).isEmpty());
    }

    @Test
    public void boardAndMeetmapLookupsFindStoredRowsOrIdZero() throws JSONException {
        BoardsDAOImplem boards = factory.createBoardsDAOImplem();
        boards.insert(new Board(new JSONObject("{\"id\":4,\"name\":\"Q&A\",\"color\":\"#123456\"}"), new JSONObject(), null, null, ctx, 0), db);
        assertEquals("Q&A", boards.selectBoard(db, 4).getName());
        assertEquals(0, boards.selectBoard(db, 5).getId());
        boards.delete(db);
        assertEquals(0, boards.selectBoard(db, 4).getId());

        MeetmapDAOImplem meetmaps = factory.createMeetmapDAO();
        Meetmap event = new Meetmap();
        event.setId(7);
        event.setTitle("Expo");
        event.setDataEnd("2024-05-12 18:00:00");
        event.setEnable_coverpage(1);
        event.setUrlInstagram("https://img.example/expo");
        // Several string and int fields are written and read back unchanged, and an unknown id 8
        // yields id 0.
        meetmaps.insert(event, db);
        Meetmap stored = meetmaps.selectMeetmapById(db, 7);
        assertEquals("Expo", stored.getTitle());
        assertEquals("2024-05-12 18:00:00", stored.getDataEnd());
        assertEquals(1, stored.getEnable_coverpage());
        assertEquals("https://img.example/expo", stored.getUrlInstagram());
        assertEquals(0, meetmaps.selectMeetmapById(db, 8).getId());
    }

    /**
     * Builds a menu entry whose id_page is 100 plus its id, with the given location and content;
     * the last argument is its order.
     */
    private static Menu menu(int id, String content, int location, int order) throws JSONException {
        return new Menu(new JSONObject().put("id", id).put("title", "T" + id).put("icon", "i.png").put("social", 0)
                .put("athome", 1).put("location", location).put("id_page", 100 + id).put("content", content), order);
    }

    @Test
    public void menusAreFoundByLocationAndContentWithTheirNavId() throws JSONException {
        MenuDAOImplem menus = factory.createMenuDAOImplem();
        menus.insert(menu(1, "speakers", 1, 2), db);
        menus.insert(menu(2, "exhibitors", 1, 1), db);
        menus.insert(menu(3, "custom", 2, 0), db);

        // Location 1 holds two of the three menus, sorted by order ascending: exhibitors (order 1)
        // before speakers (order 2). Each content maps to its navigation id.
        List<Menu> main = menus.selectMenu(db, ctx, 1);
        assertEquals(2, main.size());
        assertEquals(R.id.nav_exhibition_list, main.get(0).getId_nav());
        assertEquals(R.id.nav_speakers, main.get(1).getId_nav());
        assertEquals(101, menus.selectMenu(db, "speakers").getId_page());
        // Content without a known navigation target gets nav id 0, and unknown content such as
        // "videos" returns a Menu whose id is 0.
        assertEquals(0, menus.selectMenu(db, "custom").getId_nav());
        assertEquals(0, menus.selectMenu(db, "videos").getId());
        menus.delete(db);
        assertTrue(menus.selectMenu(db, ctx, 1).isEmpty());
    }
}
