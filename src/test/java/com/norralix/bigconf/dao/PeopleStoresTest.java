/*
 * Exercises the SQLite-backed stores for speakers, sponsors, sponsor and exhibitor categories,
 * attendees, exhibitors with their products, galleries and dynamic join fields, all against one
 * event database. Each test gets a fresh database for event 7 from setUp, and tearDown closes it.
 * Rows are written through the DAOs that DAOFactory creates and read back as lists whose ids and
 * field values are compared. Deletes are checked by adding up raw row counts per table, so a
 * leftover row in any of those tables fails the test.
 */
package com.norralix.bigconf.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dynamicJoin.Join;
import com.norralix.bigconf.exhibitor.CatExhibitor;
import com.norralix.bigconf.exhibitor.CatExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor.Exhibitor;
import com.norralix.bigconf.exhibitor.ExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor2.ExhibitorProductCat;
import com.norralix.bigconf.exhibitor2.ProductCatDAOImplem;
import com.norralix.bigconf.exhibitor2.ProductDAOImplem;
import com.norralix.bigconf.gallery.Gallery;
import com.norralix.bigconf.gallery.GalleryDAOImplem;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.CatSponsor2;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.singleton.DynamicFieldsSingleton;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PeopleStoresTest {

    /**
     * The DAOs made here hold no database of their own in these tests; every insert, select and
     * delete is handed db explicitly.
     */
    private final DAOFactory factory = new DAOFactory();
    private Context ctx;
    private EventDatabase db;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Set before getInstance because the database file is chosen per event id, as
        // EventDatabaseTest checks with names such as event42.db.
        PreferencesNorralix.setIdEvent(ctx, 7);
        // Dropping the cached singleton makes getInstance build a new helper; otherwise it would
        // return the one the previous test's tearDown already closed.
        EventDatabase.mInstance = null;
        db = EventDatabase.getInstance(ctx);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * Reads each row's id column in list order, so comparing against List.of also checks the order
     * the DAO returned.
     */
    private static List<Integer> ids(List<? extends EventRow> rows) {
        List<Integer> ids = new ArrayList<>();
        for (EventRow row : rows) ids.add(row.getInt("id"));
        return ids;
    }

    /**
     * Counts rows straight from SQLite, bypassing the DAOs, so a delete is verified against the
     * table itself.
     */
    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    @Test
    public void speakersSponsorsAndCategoriesComeBackByIdAndInListOrder() throws Exception {
        SpeakersDAOImplem speakers = factory.createSpeakerDAOImplem();
        speakers.insert(new Speaker(json("{\"id\":4,\"name\":\"Ada\",\"image\":\"a.png\"}"), 1), db);
        speakers.insert(new Speaker(json("{\"id\":9,\"name\":\"Bob\"}"), 0), db);
        // Speaker 4 was inserted first with order 1 and speaker 9 second with order 0; the
        // expected 9, 4 shows select sorts by that order argument, not by insertion.
        assertEquals(List.of(9, 4), ids(speakers.select(db)));
        assertEquals("a.png", speakers.selectSpeaker(db, 4).getString("image"));
        // An unknown id is expected to yield a speaker whose id is 0 rather than null, so callers
        // test getId against 0.
        assertEquals(0, speakers.selectSpeaker(db, 5).getId());

        SponsorDAOImplem sponsors = factory.createSponsorDAOImplem();
        sponsors.insert(new Sponsor(json("{\"id\":3,\"name\":\"Acme\",\"desc\":\"<b>x</b>\",\"hidden\":0}"), 0), db);
        Sponsor acme = sponsors.selectSponsor(db, 3);
        // The HTML in desc must come back unchanged.
        assertEquals("<b>x</b>", acme.getString("desc"));
        assertEquals(0, sponsors.selectSponsor(db, 4).getId());

        CatSponsor2DAOImplem cats = factory.createCatSponsor2DAOImplem();
        // Built through setters with no JSON, so insert must accept a category without a name,
        // columns or color.
        CatSponsor2 gold = new CatSponsor2();
        gold.setId(1);
        gold.setOrder(1);
        cats.insert(gold, db);
        cats.insert(new CatSponsor2(json("{\"id\":2,\"name\":\"Silver\",\"columns\":3,\"color\":\"#ccc\"}"), 1), db);
        assertEquals(List.of(1, 2), ids(cats.select(db)));

        speakers.delete(db);
        sponsors.delete(db);
        cats.delete(db);
        // Counts are never negative, so a zero sum means all three tables are empty.
        assertEquals(0, count("speaker") + count("sponsor") + count("catSponsor2"));
    }

    @Test
    public void onlyAttendeesLeavesOutOtherRolesAndDeactivatedUsers() throws Exception {
        AttendeeDAOImplem attendees = factory.createAttendeeDAO();
        attendees.insert(new Attendee(json("{\"id\":1,\"name\":\"Eva\",\"lastname\":\"Ro\",\"company\":\"Co\",\"img\":\"\"}")), db);
        attendees.insert(new Attendee(json("{\"id\":2,\"name\":\"Sam\",\"is_speaker\":1}")), db);
        attendees.insert(new Attendee(json("{\"id\":3,\"name\":\"Tom\",\"deactivated\":1}")), db);
        // Sam is flagged as a speaker and Tom as deactivated, so onlyAttendees must keep only Eva,
        // id 1.
        assertEquals(List.of(1), ids(attendees.onlyAttendees(db, ctx)));
        Attendee eva = attendees.selectAttendee(db, 1);
        assertEquals("Ro", eva.getLastName(ctx));
        assertEquals("Co", eva.getCompany(ctx));
        // The same missing-id rule as for speakers: an unknown id gives id 0.
        assertEquals(0, attendees.selectAttendee(db, 8).getId());
    }

    @Test
    public void exhibitorStoresItsProductsUnlessHidden() throws Exception {
        ProductDAOImplem products = factory.createProductDAOImplem();
        ExhibitorDAOImplem exhibitors = factory.createExhibitorDAOImplem();
        CatExhibitorDAOImplem cats = factory.createCatExhibitorDAOImplem();
        ProductCatDAOImplem productCats = factory.createProductCatDAOImplem();
        // Exhibitor 5 is visible with products 50 and 51; exhibitor 6 is hidden and owns product
        // 60; one exhibitor category and one product category complete the payload.
        JSONObject response = json("{\"results\":[{\"id\":5,\"name\":\"Stand\",\"hidden\":0,\"products\":[{\"id\":50,\"name\":\"P\"},{\"id\":51}]},"
                + "{\"id\":6,\"hidden\":1,\"products\":[{\"id\":60}]}],\"categories\":[{\"id\":2,\"name\":\"Food\"}],"
                + "\"categories_product\":[{\"id\":8,\"name\":\"Wine\",\"id_main_cat\":0}]}");
        // The product category is stored before the exhibitors are built; their constructor
        // receives the product DAO, an attendee DAO and db.
        productCats.insert(new ExhibitorProductCat(response.getJSONArray("categories_product").getJSONObject(0), 0), db);
        for (int i = 0; i < 2; i++) {
            Exhibitor exhibitor = new Exhibitor(response, response.getJSONArray("results").getJSONObject(i), i,
                    products, factory.createAttendeeDAO(), db, ctx);
            // Hidden exhibitors are skipped before insert, and the later check for exactly 50 and
            // 51 shows that product 60 of hidden exhibitor 6 never lands in the product table.
            if (exhibitor.getHidden() != 1) exhibitors.insert(exhibitor, db);
        }
        cats.insert(new CatExhibitor(response.getJSONArray("categories").getJSONObject(0), 0), db);

        assertEquals(List.of(50, 51), ids(products.select(db)));
        // Each stored product keeps its parent's id in id_exhibitor.
        assertEquals(5, products.select(db).get(0).getInt("id_exhibitor"));
        assertEquals("Stand", exhibitors.select(db).get(0).getString("name"));
        assertEquals(List.of(5), ids(exhibitors.select(db)));
        assertEquals(List.of(2), ids(cats.select(db)));
        assertEquals(1, count("product_cat"));

        exhibitors.delete(db);
        cats.delete(db);
        products.delete(db);
        productCats.delete(db);
        assertEquals(0, count("exhibitor") + count("catExhibitor") + count("product") + count("product_cat"));
    }

    @Test
    public void galleryKeepsItsPhotosAndJoinFieldsComeFromTheTable() throws Exception {
        GalleryDAOImplem galleries = factory.createGalleryDAOImplem();
        galleries.insert(new Gallery(json("{\"id\":1,\"name\":\"Day 1\",\"total\":2,"
                + "\"photos\":[{\"id\":10,\"image\":\"a.jpg\"},{\"id\":11,\"image\":\"b.jpg\"}]}"), 0, new Gson()), db);
        Gallery day1 = galleries.select(db).get(0);
        assertEquals("Day 1", day1.getString("name"));
        // Both photos of the nested array must be kept with the gallery.
        assertEquals(2, day1.getPhotos().size());

        ContentValues field = new ContentValues();
        field.put("type", 2);
        field.put("value", "vip");
        // A raw row goes into dynamicJoin without any DAO, so the singleton's list must be read
        // from that table.
        db.getWritableDatabase().insert("dynamicJoin", null, field);
        List<Join> joins = DynamicFieldsSingleton.getInstance(ctx);
        assertEquals(1, joins.size());
        assertEquals(2, joins.get(0).getType());
        assertEquals("vip", joins.get(0).getValue());
    }
}
