package com.norralix.bigconf.sqlite;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norralix.bigconf.documents.doc.Document;
import com.norralix.bigconf.documents.doc.DocumentDao;
import com.norralix.bigconf.videos.Video;
import com.norralix.bigconf.videos.VideoDao;
import com.norralix.bigconf.videos.tags.VideoTag;
import com.norralix.bigconf.videos.tags.VideoTagDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The Room database of the items kept per event id: documents, videos and video tags. */
@Database(entities = {Document.class, Video.class, VideoTag.class}, version = 1, exportSchema = false)
public abstract class ContentDatabase extends RoomDatabase {

    /** Room refuses queries on the main thread; writes run here, one at a time, in call order. */
    public static final ExecutorService WRITES = Executors.newSingleThreadExecutor();

    private static ContentDatabase instance;

    public static synchronized ContentDatabase getInstance(Context ctx) {
        if (instance == null) {
            instance = Room.databaseBuilder(ctx.getApplicationContext(), ContentDatabase.class, "content.db").build();
        }
        return instance;
    }

    public abstract DocumentDao documentDao();

    public abstract VideoDao videoDao();

    public abstract VideoTagDao videoTagDao();
}
