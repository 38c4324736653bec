/*
 * Gives the UI access to DocumentDao through an AndroidViewModel. Reads return Room LiveData,
 * which runs its query off the main thread. Writes are handed to the ContentDatabase.WRITES
 * executor, because Room refuses queries on the main thread by default.
 */
package com.norralix.bigconf.documents.doc;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.norralix.bigconf.sqlite.ContentDatabase;

import java.util.List;

public class DocumentViewModel extends AndroidViewModel {

    private final DocumentDao documentDao;

    public DocumentViewModel(@NonNull Application application) {
        super(application);
        documentDao = ContentDatabase.getInstance(application).documentDao();
    }

    public LiveData<List<Document>> getAllAgenda(int idEvent, int idAgenda) {
        return documentDao.getAllAgenda(idEvent, idAgenda);
    }

    public void deleteAllEvent(int idEvent) {
        ContentDatabase.WRITES.execute(() -> documentDao.deleteAllEvent(idEvent));
    }

    public void insertAll(List<Document> documents) {
        ContentDatabase.WRITES.execute(() -> documentDao.insertAll(documents));
    }
}
