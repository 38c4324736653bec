/*
 * Gives the session popup lists their shared RecyclerView plumbing. A subclass passes a row
 * layout; each row is inflated from it, wrapped in a Holder and passed with its item to the
 * subclass's bind. The Holder looks up all three views, so a view absent from a layout is null and
 * that subclass must not use it.
 */
package com.norralix.bigconf.agendaPopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;

import java.util.List;

/** A row list of the session popup; each row layout holds some of item_agenda_popup_image, _name, _format. */
abstract class AgendaPopupAdapter<T> extends RecyclerView.Adapter<AgendaPopupAdapter.Holder> {

    private final Context ctx;
    /**
     * The adapter keeps the caller's list. Changes show only after the owner calls a notify
     * method.
     */
    private final List<T> items;
    private final int layout;

    AgendaPopupAdapter(Context ctx, List<T> items, int layout) {
        this.ctx = ctx;
        this.items = items;
        this.layout = layout;
    }

    /**
     * Called for every bound row. It must set each view and listener it uses, because holders are
     * reused for other items.
     */
    abstract void bind(Holder holder, T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context. attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new Holder(LayoutInflater.from(ctx).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView format;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_agenda_popup_image);
            name = view.findViewById(R.id.item_agenda_popup_name);
            format = view.findViewById(R.id.item_agenda_popup_format);
        }
    }
}
