/*
 * Gives screens the video tags of one event and queues their writes. setVideoFilter() stores the
 * event id in a MutableLiveData. switchMap turns each new id into a fresh DAO query, so nothing is
 * emitted before the first call. Writes go to the ContentDatabase.WRITES executor.
 */
package com.norralix.bigconf.videos.tags;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.norralix.bigconf.sqlite.ContentDatabase;

import java.util.List;

/** The video tags of the event chosen with setVideoFilter. */
public class VideoTagViewModel extends AndroidViewModel {

    private final VideoTagDao videoTagDao;
    private final MutableLiveData<Integer> idEvent = new MutableLiveData<>();
    private final LiveData<List<VideoTag>> videoTags;

    public VideoTagViewModel(@NonNull Application application) {
        super(application);
        videoTagDao = ContentDatabase.getInstance(application).videoTagDao();
        // Each new id drops the previous event's query, so only the latest event's tags are
        // emitted.
        videoTags = Transformations.switchMap(idEvent, videoTagDao::getAllEvent);
    }

    public void setVideoFilter(int idEvent) {
        // setValue only works on the main thread.
        this.idEvent.setValue(idEvent);
    }

    public LiveData<List<VideoTag>> getAllEvent() {
        return videoTags;
    }

    public void deleteAllEvent(int idEvent) {
        // Deletes and inserts are queued separately, so the order in which they reach the database
        // depends on WRITES.
        ContentDatabase.WRITES.execute(() -> videoTagDao.deleteAllEvent(idEvent));
    }

    public void insertAll(List<VideoTag> videoTags) {
        ContentDatabase.WRITES.execute(() -> videoTagDao.insertAll(videoTags));
    }
}
