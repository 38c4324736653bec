/*
 * Binds agenda sessions and speed meetings to AgendaRowHolder rows and forwards row, bookmark and
 * places taps to the listener. Each bind starts from AgendaRowHolder.bind, which resets the day
 * header and places. It then adds the header in webinar mode and the one status line that fits the
 * entry.
 */
package com.norralix.bigconf.agenda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.dao.SponsorDAOImplem;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.ArrayList;

/** The sessions and meetings of one agenda page; in webinar mode each day starts with its date. */
public class AgendaAdapter3 extends RecyclerView.Adapter<AgendaRowHolder> {

    public interface OnItemClickListener {
        void onItemClick(Agenda agendaSelected);

        void onBookmarkClick(Agenda agendaSelected);

        void onLimitedClick(Agenda agendaSelected);
    }

    private final ArrayList<Agenda> items;
    private final Context ctx;
    private final EventDatabase db;
    private final SpeakersDAOImplem speakersDAO;
    /**
     * Used only to look up the other person of a speed meeting.
     */
    private final AttendeeDAOImplem attendeeDAO = new DAOFactory().createAttendeeDAO();
    private final boolean typeWebinar;
    private final OnItemClickListener listener;

    public AgendaAdapter3(ArrayList<Agenda> items, Context ctx, EventDatabase db, SpeakersDAOImplem speakersDAO,
                          SponsorDAOImplem sponsorDAO, boolean typeWebinar, OnItemClickListener listener) {
        this.items = items;
        this.ctx = ctx;
        this.db = db;
        this.speakersDAO = speakersDAO;
        this.typeWebinar = typeWebinar;
        this.listener = listener;
    }

    @Override
    public AgendaRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgendaRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(AgendaRowHolder holder, int position) {
        final Agenda a = items.get(position);
        // Resetting first matters because holders are reused; without it a recycled row could keep
        // a previous entry's header, places text or hidden bookmark.
        holder.bind(a, ctx, db, speakersDAO);
        if (typeWebinar) {
            holder.header(items, position, ctx);
        }
        // Meetings show who the meeting is with instead of the session name, and they cannot be
        // bookmarked.
        if (a.getSpeedMeeting() != null) {
            Attendee other = attendeeDAO.selectAttendee(db, a.getSpeedMeeting().getUser());
            holder.name.setText(ctx.getString(R.string.agenda_meeting_with, other.getName(ctx) + " " + other.getLastName(ctx)));
            holder.bookmark.setVisibility(View.GONE);
        } else if (a.getPrice() > 0 && a.getMy(ctx) == 0) {
            AgendaRowHolder.show(holder.places, ctx.getString(R.string.agenda_price, a.getPrice()));
        } else if (a.getLimited() == 1) {
            AgendaRowHolder.show(holder.places, a.getMy(ctx) == 1 ? ctx.getString(R.string.agenda_registered)
                    : a.getAssistantsLeft() > 0 ? ctx.getString(R.string.agenda_places_left, a.getAssistantsLeft())
                    : ctx.getString(R.string.agenda_full));
        }
        holder.itemView.setOnClickListener(v -> listener.onItemClick(a));
        holder.bookmark.setOnClickListener(v -> listener.onBookmarkClick(a));
        // The click listener is set even when places is hidden.
        holder.places.setOnClickListener(v -> listener.onLimitedClick(a));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
