/*
 * Drives HomeTVAdapter, the home screen list made of a header and module sections, each section
 * holding its own nested item list. The test adds speakers and photo galleries after construction,
 * lays the outer RecyclerView out tall enough that all four rows are bound, then clicks header,
 * section and item views. Recorder appends every listener call to the shared calls list, and the
 * assertions read the clicks back by position; an item click adds three entries: the item, its
 * list and its index.
 */
package com.norralix.bigconf.homeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.exhibitor.Exhibitor;
import com.norralix.bigconf.gallery.Gallery;
import com.norralix.bigconf.gallery.Photo;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.DynamicMenu;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.videos.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTVAdapterTest {

    /**
     * Filled in click order: 0 the cover-page call, 1 the speakers section, 2 to 4 the speaker
     * click, 5 to 7 the photo click.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * The JSON carries only module and title; the section type is set explicitly rather than read
     * from the JSON.
     */
    private static HomeTV section(String module, String title, HomeTVType type) throws JSONException {
        HomeTV homeTV = new HomeTV(new JSONObject().put("module", module).put("title", title));
        homeTV.setType(type);
        return homeTV;
    }

    /**
     * Photos carry only a description, and the gallery id doubles as its order argument.
     */
    private static Gallery gallery(int id, String... descs) throws JSONException {
        JSONArray photos = new JSONArray();
        for (String desc : descs) {
            photos.put(new JSONObject().put("desc", desc));
        }
        return new Gallery(new JSONObject().put("id", id).put("photos", photos), id, new Gson());
    }

    private static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Section rows host their items in a nested RecyclerView, home_tv_section_list, so an item is
     * found by position inside it.
     */
    private static View item(View section, int position) {
        return row(section.findViewById(R.id.home_tv_section_list), position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void buildsSectionsAndReportsClicksWithTheirIndex() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Meetmap meetmap = new Meetmap();
        meetmap.setTitle("Summit");
        // Both flags are on so the header shows the title and the play button whose click is
        // checked below.
        meetmap.setShow_home_title(1);
        meetmap.setEnable_video_coverpage(1);
        HomeTV header = new HomeTV();
        header.setType(HomeTVType.HEADER);
        HomeTV speakersSection = section("speakers", "Speakers", HomeTVType.SPEAKERS);
        ArrayList<HomeTV> homeTVs = new ArrayList<>(Arrays.asList(header,
                section("shortcuts", "Explore", HomeTVType.EXPLORE), speakersSection,
                section("images_gallery", "Photos", HomeTVType.PHOTOS)));
        ArrayList<Speaker> speakers = new ArrayList<>(Arrays.asList(
                new Speaker(new JSONObject().put("id", 1).put("name", "Ana").put("lastname", "Virello"), 0),
                new Speaker(new JSONObject().put("id", 2).put("name", "Carla").put("lastname", "Menvik"), 1)));

        HomeTVAdapter adapter = new HomeTVAdapter(activity, meetmap, homeTVs, new Recorder());
        adapter.addSpeakers(speakers);
        adapter.addPhotos(new ArrayList<>(Arrays.asList(gallery(1, "Keynote", "Stand"), gallery(2, "Lab"))));
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        // The 3000 pixel height leaves room for the header and all three sections; with less room
        // later rows may not be bound and the row lookup would fail.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 3000);

        View head = row(recycler, 0);
        assertEquals("Summit", text(head, R.id.home_tv_header_title));
        // No cover description was set on the Meetmap, and the header is expected to hide the
        // description view.
        assertEquals(View.GONE, head.findViewById(R.id.home_tv_header_desc).getVisibility());
        head.findViewById(R.id.home_tv_header_play).performClick();
        assertEquals("cover", calls.get(0));

        // The Explore section is expected to keep its show-all button hidden.
        assertEquals(View.GONE, row(recycler, 1).findViewById(R.id.home_tv_section_show_all).getVisibility());

        View speakerRow = row(recycler, 2);
        assertEquals("Speakers", text(speakerRow, R.id.home_tv_section_title));
        speakerRow.findViewById(R.id.home_tv_section_show_all).performClick();
        assertSame(speakersSection, calls.get(1));
        View carla = item(speakerRow, 1);
        assertEquals("Carla Menvik", text(carla, R.id.item_home_tv_name));
        carla.performClick();
        // Clicking Carla passes the speaker, the full speakers list and her index 1.
        assertEquals(Arrays.asList(speakers.get(1), speakers, 1), calls.subList(2, 5));

        // Photos of both galleries are expected flattened into one list: Keynote and Stand from
        // gallery 1, then Lab from gallery 2, so position 2 is Lab, the list holds 3 photos and
        // the index is 2.
        item(row(recycler, 3), 2).performClick();
        assertEquals("Lab", ((Photo) calls.get(5)).getDesc());
        assertEquals(3, ((List<?>) calls.get(6)).size());
        assertEquals(2, calls.get(7));
    }

    /**
     * Records every callback into calls; methods with an item, a list and an index add all three
     * in that order.
     */
    private class Recorder implements HomeTVAdapter.OnItemClickListener {
        public void openVideoCoverPage() { calls.add("cover"); }
        public void showAllClick(HomeTV h) { calls.add(h); }
        public void onMenuClick(DynamicMenu m) { calls.add(m); }
        public void onExhibitorClick(Exhibitor e, ArrayList<Exhibitor> list, int i) { calls.addAll(Arrays.asList(e, list, i)); }
        public void onSpeakerClick(Speaker s, ArrayList<Speaker> list, int i) { calls.addAll(Arrays.asList(s, list, i)); }
        public void onSponsorClick(Sponsor s, ArrayList<Sponsor> list, int i) { calls.addAll(Arrays.asList(s, list, i)); }
        public void onAttendeeClick(Attendee a, ArrayList<Attendee> list, int i) { calls.addAll(Arrays.asList(a, list, i)); }
        public void onVideoClick(Video v, ArrayList<Video> list, int i) { calls.addAll(Arrays.asList(v, list, i)); }
        public void onVideoDetailClick(Video v, ArrayList<Video> list, int i) { calls.addAll(Arrays.asList(v, list, i)); }
        public void onPhotoClick(Photo p, ArrayList<Photo> list, int i) { calls.addAll(Arrays.asList(p, list, i)); }
        public void onAgendaClick(Agenda a, ArrayList<Agenda> list, int i) { calls.addAll(Arrays.asList(a, list, i)); }
    }
}
