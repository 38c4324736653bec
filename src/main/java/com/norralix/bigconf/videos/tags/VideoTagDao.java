/*
 * Room access to the tags of one event. Reads come as LiveData sorted by sort and refreshed when
 * the table changes. Deletes touch only that event, and inserts replace stored ids.
 */
package com.norralix.bigconf.videos.tags;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VideoTagDao {

    @Query("SELECT * FROM VideoTag WHERE event = :event ORDER BY sort")
    LiveData<List<VideoTag>> getAllEvent(int event);

    @Query("DELETE FROM VideoTag WHERE event = :event")
    void deleteAllEvent(int event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<VideoTag> videoTags);
}
