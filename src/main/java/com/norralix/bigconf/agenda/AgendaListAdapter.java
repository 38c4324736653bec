/*
 * Lists favourite sessions through AgendaRowHolder, always with day headers, with the bookmark
 * star hidden and a tap on the row sent to the listener.
 */
package com.norralix.bigconf.agenda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.ArrayList;

/** The favourite sessions, each day headed by its date. */
public class AgendaListAdapter extends RecyclerView.Adapter<AgendaRowHolder> {

    public interface OnItemClickListener {
        void onItemClick(Agenda agendaSelected);
    }

    private final ArrayList<Agenda> items;
    private final Context ctx;
    private final OnItemClickListener listener;
    private final SpeakersDAOImplem speakersDAO = new DAOFactory().createSpeakerDAOImplem();

    public AgendaListAdapter(ArrayList<Agenda> items, Context ctx, OnItemClickListener listener) {
        this.items = items;
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    public AgendaRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgendaRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(AgendaRowHolder holder, int position) {
        final Agenda a = items.get(position);
        // The database singleton is fetched on each bind; bind also resets the header and places
        // before header runs.
        holder.bind(a, ctx, EventDatabase.getInstance(ctx), speakersDAO);
        // Items must be in day order, since a header appears whenever a row's day differs from the
        // previous row's.
        holder.header(items, position, ctx);
        holder.bookmark.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(a));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
