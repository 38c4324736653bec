/*
 * Shows each sponsor's logo and name in the same person row layout the speakers use. Tapping a row
 * passes its sponsor to the listener.
 */
package com.norralix.bigconf.agendaPopup;

import android.content.Context;

import com.norralix.bigconf.R;
import com.norralix.bigconf.model.Sponsor;

import java.util.List;

/** Sponsors of a session: logo and name; a tap opens the sponsor. */
public class AgendaPopupSponsorsAdapter extends AgendaPopupAdapter<Sponsor> {

    public interface OnItemClickListener {
        void onItemClick(Sponsor sponsor);
    }

    private final OnItemClickListener listener;

    public AgendaPopupSponsorsAdapter(Context ctx, List<Sponsor> sponsors, OnItemClickListener listener) {
        super(ctx, sponsors, R.layout.item_agenda_popup_person);
        this.listener = listener;
    }

    @Override
    void bind(Holder holder, Sponsor sponsor) {
        // The logo goes through DetailItem.image, so a sponsor without a logo shows a cleared
        // image rather than a recycled row's picture.
        DetailItem.image(holder.image, sponsor.getString("logo"));
        holder.name.setText(sponsor.getString("name"));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(sponsor));
    }
}
