/*
 * Reads the speaker list and an index from the starting intent, and hands the chosen speaker to
 * DetailItem.show with the column names to display.
 */
package com.norralix.bigconf.speakers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norralix.bigconf.agendaPopup.DetailItem;

import java.util.ArrayList;

/** The speaker at "indexSpeaker" of "listaSpeakers". */
public class DetailSpeakerActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Speaker> speakers = (ArrayList<Speaker>) getIntent().getSerializableExtra("listaSpeakers");
        // A missing index defaults to 0. A missing list, or an index past its end, throws, because
        // get is called without checks.
        DetailItem.show(this, speakers.get(getIntent().getIntExtra("indexSpeaker", 0)), "image", "name", "lastname",
                "position", "company", "description", "web", "email", "linkedin", "twitter", "facebook", "instagram");
    }
}
