/*
 * Shows each category name as a tag with rounded corners. Its outline and text use the colour
 * returned by PreferencesNorralix.getColor for the given context. The list is used as passed and
 * must not be null, because getItemCount calls size on it directly.
 */
package com.norralix.bigconf.exhibitor2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.api.PreferencesNorralix;

import java.util.List;

public class TagsExhibitorProductAdapter extends RecyclerView.Adapter<TagsExhibitorProductAdapter.AnimeViewHolder> {

    private List<ExhibitorProductCat> items;
    private Context context;

    public class AnimeViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public LinearLayout layout;



        public AnimeViewHolder(View v) {
            super(v);
            textView =  v.findViewById(R.id.agendaCategoria);
            layout = (LinearLayout) v.findViewById(R.id.agenda_tag_layout);
        }

    }

    public TagsExhibitorProductAdapter(List<ExhibitorProductCat> Data, Context mContext) {
        super();
        items = Data;
        context = mContext;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TagsExhibitorProductAdapter.AnimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_listview_tags_product, viewGroup, false);
        TagsExhibitorProductAdapter.AnimeViewHolder vh = new TagsExhibitorProductAdapter.AnimeViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(AnimeViewHolder viewHolder, int i) {

        // A new drawable is built on every bind, so tags never share background state. The corner
        // radius of 100 px fully rounds the ends of any tag under 200 px tall. The 1 px stroke
        // draws only an outline.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The colour is read on each bind, so a changed stored colour appears as rows are rebound.
        int color = PreferencesNorralix.getColor(context);
        gradientDrawable.setCornerRadius(100);
        gradientDrawable.setStroke(1, color);

        viewHolder.layout.setBackground(gradientDrawable);
        // The added spaces keep the text away from the rounded outline.
        viewHolder.textView.setText("  "+items.get(i).getName()+"  ");
        viewHolder.textView.setTextColor(color);

    }
}
