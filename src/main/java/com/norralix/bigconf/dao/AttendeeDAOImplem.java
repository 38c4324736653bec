/*
 * The Attendee table, read through EventTableDAO and ordered by orderAZ, then by name.
 */
package com.norralix.bigconf.dao;

import android.content.Context;

import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventTableDAO;

import java.util.ArrayList;

public class AttendeeDAOImplem extends EventTableDAO<Attendee> {

    public AttendeeDAOImplem() {
        super("Attendee", "orderAZ, name");
    }

    @Override
    protected Attendee newRow() {
        return new Attendee();
    }

    public Attendee selectAttendee(EventDatabase eventDatabase, int id) {
        return selectById(eventDatabase, id);
    }

    /** Active users that are plain attendees: no speaker, sponsor, exhibitor or organizer flag. */
    public ArrayList<Attendee> onlyAttendees(EventDatabase eventDatabase, Context ctx) {
        // IFNULL makes a NULL flag count as 0, so rows with unset flags still pass. A non-zero
        // deactivated, speaker, sponsor, exhibitor or organizer value leaves the row out.
        return select(eventDatabase, "IFNULL(deactivated, 0) = 0 AND IFNULL(is_speaker, 0) = 0 AND IFNULL(is_sponsor, 0) = 0"
                + " AND IFNULL(is_exhibitor, 0) = 0 AND IFNULL(is_organizer, 0) = 0");
    }
}
