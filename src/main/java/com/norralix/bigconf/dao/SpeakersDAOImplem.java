/*
 * Speaker table access built on EventTableDAO, with "speaker" as the table and "sort" as its
 * ordering column. newRow supplies blank Speaker objects, and selectNames turns a comma-separated
 * id list into one display string.
 */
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

    /** "name lastname" of each stored speaker that the comma-separated ids name, joined by ", ". */
    public String selectNames(EventDatabase eventDatabase, String ids) {
        StringBuilder names = new StringBuilder();
        // String.split drops trailing empty strings, so "3,7," gives two entries, while "3,,7"
        // keeps a blank entry in the middle.
        for (String id : ids.split(",")) {
            // A blank entry skips the lookup. A non-numeric entry makes Integer.parseInt throw
            // NumberFormatException.
            Speaker speaker = id.trim().isEmpty() ? newRow() : selectSpeaker(eventDatabase, Integer.parseInt(id.trim()));
            // Only speakers with a nonzero id are added. For example, "3, 7" with only 3 stored
            // (name X, lastname Y) yields "X Y".
            if (speaker.getId() != 0) {
                names.append(names.length() > 0 ? ", " : "").append(speaker.getString("name")).append(' ').append(speaker.getString("lastname"));
            }
        }
        return names.toString();
    }
}
