/*
 * Room access to Document rows: one event session's documents in sort order as observable
 * LiveData, removal of all of an event's documents, and a batch insert that replaces rows sharing
 * an id.
 */
package com.norralix.bigconf.documents.doc;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DocumentDao {

    @Query("SELECT * FROM Document WHERE event = :event AND session = :agenda ORDER BY sort")
    LiveData<List<Document>> getAllAgenda(int event, int agenda);

    @Query("DELETE FROM Document WHERE event = :event")
    void deleteAllEvent(int event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Document> documents);
}
