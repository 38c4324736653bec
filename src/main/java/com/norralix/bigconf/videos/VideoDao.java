/*
 * Room access to the videos of one event. Reads come as LiveData in sort order and are refreshed
 * when the table changes. Deletes touch only that event, and inserts replace any row whose id is
 * already stored.
 */
package com.norralix.bigconf.videos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VideoDao {

    @Query("SELECT * FROM Video WHERE event = :event ORDER BY sort")
    LiveData<List<Video>> getAllEvent(int event);

    @Query("DELETE FROM Video WHERE event = :event")
    void deleteAllEvent(int event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Video> videos);
}
