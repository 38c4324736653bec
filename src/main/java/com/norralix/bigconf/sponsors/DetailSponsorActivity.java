/*
 * Shows the sponsor at the intent's index through DetailItem.show, passing the column names a
 * sponsor has.
 */
package com.norralix.bigconf.sponsors;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norralix.bigconf.agendaPopup.DetailItem;
import com.norralix.bigconf.model.Sponsor;

import java.util.ArrayList;

/** The sponsor at "indexSponsor" of "listaSponsors" (a sponsor has no last name, position or company). */
public class DetailSponsorActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Sponsor> sponsors = (ArrayList<Sponsor>) getIntent().getSerializableExtra("listaSponsors");
        // Empty strings fill the last name, position and company slots, and logo and desc take the
        // image and description slots. A missing index defaults to 0, while a missing list or an
        // out-of-range index throws.
        DetailItem.show(this, sponsors.get(getIntent().getIntExtra("indexSponsor", 0)), "logo", "name", "", "", "",
                "desc", "web", "mail", "phone", "linkedin", "twitter", "facebook", "instagram", "youtube");
    }
}
