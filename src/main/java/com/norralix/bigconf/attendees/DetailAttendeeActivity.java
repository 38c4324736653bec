/*
 * Opens the detail of one attendee. The list comes from the home screen fragment's static
 * attendeesHomeTV list, read as it is at creation, or from a serialized list in the intent. The
 * attendee at indexAttendee, 0 by default, is passed to DetailItem.show together with the names of
 * the fields to show.
 */
package com.norralix.bigconf.attendees;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norralix.bigconf.agendaPopup.DetailItem;
import com.norralix.bigconf.homeTV.MapHomeTVFragment;
import com.norralix.bigconf.model.Attendee;

import java.util.ArrayList;

/**
 * The attendee at "indexAttendee" of "listaAttendees" ("single" = 1: a one-item list), or of the home
 * screen's MapHomeTVFragment.attendeesHomeTV when "homeTV" is 1.
 */
public class DetailAttendeeActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With homeTV set to 1, the intent's list is not read at all.
        ArrayList<Attendee> attendees = getIntent().getIntExtra("homeTV", 0) == 1 ? MapHomeTVFragment.attendeesHomeTV
                : (ArrayList<Attendee>) getIntent().getSerializableExtra("listaAttendees");
        // An index outside the list throws IndexOutOfBoundsException.
        DetailItem.show(this, attendees.get(getIntent().getIntExtra("indexAttendee", 0)), "img", "name", "lastname",
                "position", "company", "description", "web", "contactmail", "phone", "linkedin", "twitter", "facebook",
                "instagram", "behance", "youtube", "soundcloud");
    }
}
