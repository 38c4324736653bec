/*
 * Checks the view-model-backed stores for documents, videos and video tags: rows are inserted for
 * two events, read back through LiveData queries scoped to one event, and removed per event.
 * Entities take their event id from the preference current when they are constructed, so the tests
 * set it before building rows. Query results arrive asynchronously, so await observes the LiveData
 * and drains the main looper until the expected list shows up.
 */
package com.norralix.bigconf.sqlite;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.documents.doc.Document;
import com.norralix.bigconf.documents.doc.DocumentViewModel;
import com.norralix.bigconf.videos.Video;
import com.norralix.bigconf.videos.VideoViewModel;
import com.norralix.bigconf.videos.tags.VideoTag;
import com.norralix.bigconf.videos.tags.VideoTagViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentStoresTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(app);

    /** The list the LiveData holds once it has the expected size (or the last one seen). */
    private static <T> List<T> await(LiveData<List<T>> data, int size) throws InterruptedException {
        AtomicReference<List<T>> seen = new AtomicReference<>();
        Observer<List<T>> observer = seen::set;
        data.observeForever(observer);
        // Up to 300 rounds of 10 ms, about three seconds; each round idles the main looper so
        // posted values reach the observer. If the size never matches, the last list seen is
        // returned for the caller's assertion to fail on, or null if nothing arrived.
        for (int i = 0; i < 300 && (seen.get() == null || seen.get().size() != size); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removing the observer keeps the LiveData from holding it once the wait is over.
        data.removeObserver(observer);
        return seen.get();
    }

    private Document document(int event, String json, int index) throws Exception {
        // Document takes no event argument; the preference is set first so the new row belongs to
        // that event.
        PreferencesNorralix.setIdEvent(app, event);
        return new Document(new JSONObject(json), index, app);
    }

    @Test
    public void documentsOfASessionUntilTheirEventIsDeleted() throws Exception {
        DocumentViewModel documents = factory.create(DocumentViewModel.class);
        // Documents 1 and 2 share session 3 in event 7 with orders 1 and 0; document 3 is in
        // session 4 and document 4 in event 8, so the session query should return 2 then 1.
        documents.insertAll(List.of(document(7, "{\"id\":1,\"session\":3,\"name\":\"Slides\",\"file\":\"http://h/s.pdf\"}", 1),
                document(7, "{\"id\":2,\"session\":3,\"file\":\"http://h/t.pdf\"}", 0),
                document(7, "{\"id\":3,\"session\":4}", 2), document(8, "{\"id\":4,\"session\":3}", 0)));
        List<Document> session = await(documents.getAllAgenda(7, 3), 2);
        assertEquals(2, session.get(0).getId());
        assertEquals("http://h/s.pdf", session.get(1).getFile());

        // Only event 7's documents go; document 4 of event 8 must remain.
        documents.deleteAllEvent(7);
        assertEquals(0, await(documents.getAllAgenda(7, 3), 0).size());
        assertEquals(1, await(documents.getAllAgenda(8, 3), 1).size());
    }

    @Test
    public void videosAndTagsOfTheFilteredEvent() throws Exception {
        VideoViewModel videos = factory.create(VideoViewModel.class);
        VideoTagViewModel tags = factory.create(VideoTagViewModel.class);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PreferencesNorralix.setIdEvent(app, 8);
        // Built while the event is 8, so both belong to event 8 even though they are inserted
        // alongside event 7's rows.
        Video other = new Video(new JSONObject("{\"id\":9,\"url\":\"x\"}"), 0, app, format);
        VideoTag otherTag = new VideoTag(new JSONObject("{\"id\":9}"), 0, app);
        PreferencesNorralix.setIdEvent(app, 7);
        videos.insertAll(List.of(other, new Video(new JSONObject("{\"id\":1,\"title\":\"Keynote\",\"platform\":\"youtube\","
                + "\"url\":\"abc\",\"date\":\"2024-05-02 10:00:00\"}"), 0, app, format)));
        tags.insertAll(List.of(otherTag, new VideoTag(new JSONObject("{\"id\":2,\"name\":\"Talks\"}"), 0, app)));
        videos.setVideoFilter(7);
        tags.setVideoFilter(7);

        Video keynote = await(videos.getAllEvent(), 1).get(0);
        assertEquals("youtube", keynote.getPlatform());
        assertEquals("abc", keynote.getUrl());
        // The date string is expected as epoch milliseconds parsed with the same pattern.
        assertEquals(format.parse("2024-05-02 10:00:00").getTime(), keynote.getDate());
        assertEquals("Talks", await(tags.getAllEvent(), 1).get(0).getName());

        videos.deleteAllEvent(7);
        tags.deleteAllEvent(7);
        assertEquals(0, await(videos.getAllEvent(), 0).size());
        assertEquals(0, await(tags.getAllEvent(), 0).size());
        // Switching the filter to 8 shows event 8's video survived the event 7 delete.
        videos.setVideoFilter(8);
        assertEquals(9, await(videos.getAllEvent(), 1).get(0).getId());
    }
}
