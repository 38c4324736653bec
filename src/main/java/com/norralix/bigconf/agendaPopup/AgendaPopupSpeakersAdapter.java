/*
 * Shows each speaker's picture and full name, read from the row's image, name and lastname values.
 * Tapping a row passes its speaker to the listener.
 */
package com.norralix.bigconf.agendaPopup;

import android.content.Context;

import com.norralix.bigconf.R;
import com.norralix.bigconf.speakers.Speaker;

import java.util.List;

/** Speakers (or moderators) of a session: picture and name; a tap opens the speaker. */
public class AgendaPopupSpeakersAdapter extends AgendaPopupAdapter<Speaker> {

    public interface OnItemClickListener {
        void onItemClick(Speaker speaker);
    }

    private final OnItemClickListener listener;

    public AgendaPopupSpeakersAdapter(Context ctx, List<Speaker> speakers, OnItemClickListener listener) {
        super(ctx, speakers, R.layout.item_agenda_popup_person);
        this.listener = listener;
    }

    @Override
    void bind(Holder holder, Speaker speaker) {
        // Uses DetailItem.image, so an empty image value clears the view instead of leaving the
        // picture of a reused row.
        DetailItem.image(holder.image, speaker.getString("image"));
        // The parts are joined by one space, so an empty last name leaves a trailing space.
        holder.name.setText(speaker.getString("name") + " " + speaker.getString("lastname"));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(speaker));
    }
}
