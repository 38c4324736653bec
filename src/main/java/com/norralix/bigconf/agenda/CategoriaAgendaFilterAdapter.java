/*
 * Shows a list of agenda categories as a row of chips. Each bound row gets a new rounded outline
 * and a name, both in the colour read from preferences. The adapter keeps the list object it was
 * given rather than a copy, so the owner's changes show once it notifies the adapter.
 */
package com.norralix.bigconf.agenda;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.model.CatAgenda;

import java.util.ArrayList;

/** The active agenda category filter as a row of pill-shaped chips in the app colour. */
public class CategoriaAgendaFilterAdapter extends RecyclerView.Adapter<CategoriaAgendaFilterAdapter.Holder> {

    /**
     * Looks up the name text and the view that carries the pill background once for each inflated
     * row, so binding does not search the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View layout;

        Holder(View v) {
            super(v);
            name = v.findViewById(R.id.agendaCategoria);
            layout = v.findViewById(R.id.agenda_tag_layout);
        }
    }

    private final ArrayList<CatAgenda> items;
    private final Context ctx;

    public CategoriaAgendaFilterAdapter(ArrayList<CatAgenda> items, Context ctx) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_tags_product, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The colour is read on each bind rather than once in the constructor.
        int color = PreferencesNorralix.getColor(ctx);
        // A new drawable is made for each bind, so rows share no background state. A 100 px radius
        // fully rounds the ends of any row up to 200 px high, and the outline is 1 px wide.
        GradientDrawable pill = new GradientDrawable();
        pill.setCornerRadius(100);
        pill.setStroke(1, color);
        holder.layout.setBackground(pill);
        holder.name.setText(items.get(position).getName());
        holder.name.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
