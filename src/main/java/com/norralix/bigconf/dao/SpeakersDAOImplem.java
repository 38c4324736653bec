package com.norralix.bigconf.dao;

import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventTableDAO;

public class SpeakersDAOImplem extends EventTableDAO<Speaker> {

    public SpeakersDAOImplem() {
        super("speaker", "sort");
    }

    @Override
    protected Speaker newRow() {
        return new Speaker();
    }

    public Speaker selectSpeaker(EventDatabase eventDatabase, int id) {
        return selectById(eventDatabase, id);
    }
}
