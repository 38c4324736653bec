/*
 * Gives screens the videos of one event and queues the writes for them. The event id goes into a
 * MutableLiveData, and switchMap swaps the exposed list to a fresh DAO query each time the id
 * changes. getAllEvent() therefore emits nothing until setVideoFilter() has been called. Deletes
 * and inserts run on the ContentDatabase.WRITES executor, not on the caller's thread.
 */
package com.norralix.bigconf.videos;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.norralix.bigconf.sqlite.ContentDatabase;

import java.util.List;

/** The videos of the event chosen with setVideoFilter. */
public class VideoViewModel extends AndroidViewModel {

    private final VideoDao videoDao;
    private final MutableLiveData<Integer> idEvent = new MutableLiveData<>();
    private final LiveData<List<Video>> videos;

    public VideoViewModel(@NonNull Application application) {
        super(application);
        videoDao = ContentDatabase.getInstance(application).videoDao();
        videos = Transformations.switchMap(idEvent, videoDao::getAllEvent);
    }

    public void setVideoFilter(int idEvent) {
        // setValue only works on the main thread.
        this.idEvent.setValue(idEvent);
    }

    public LiveData<List<Video>> getAllEvent() {
        return videos;
    }

    public void deleteAllEvent(int idEvent) {
        // Deletes and inserts are queued separately, so the order in which they reach the database
        // depends on WRITES.
        ContentDatabase.WRITES.execute(() -> videoDao.deleteAllEvent(idEvent));
    }

    public void insertAll(List<Video> videos) {
        ContentDatabase.WRITES.execute(() -> videoDao.insertAll(videos));
    }
}
