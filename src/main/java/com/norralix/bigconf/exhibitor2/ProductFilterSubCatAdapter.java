/*
 * Displays product categories as rows with a name and a checkbox icon, and hands each tapped row's
 * category to the listener given at construction. All categories stay in the adapter. Rows whose
 * lowercased name does not contain the filter string are collapsed rather than removed, so
 * positions always match the list indices. The filter must be non-null, since String.contains
 * throws on null. An empty filter matches every name.
 */
package com.norralix.bigconf.exhibitor2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;

import java.util.List;

public class ProductFilterSubCatAdapter extends RecyclerView.Adapter<ProductFilterSubCatAdapter.MyViewHolder> {
    private Context mContext;

    private List<ExhibitorProductCat> exhibitorProductCats;
    private final OnItemClickListener listener;
    /**
     * Matched against the lowercased name, so only a lowercase filter can match names containing
     * capitals. For example, "Tea" never matches "tea set", but "tea" does.
     */
    private String filter;

    public interface OnItemClickListener {
        void onItemClick(ExhibitorProductCat item);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView checkbox;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_recycler_exhibitor_sub_cat_filter_name);
            checkbox = view.findViewById(R.id.item_recycler_exhibitor_sub_cat_filter_checkbox);
        }

        /**
         * The listener is replaced on every bind. A recycled view therefore reports the item now
         * at its position, not the one it first showed.
         */
        public void bind(final ExhibitorProductCat exhibitorProductCat, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(exhibitorProductCat);
                }
            });
        }

    }



    public ProductFilterSubCatAdapter(Context mContext, List<ExhibitorProductCat> exhibitorProductCats, String filter, final OnItemClickListener listener) {
        this.mContext = mContext;
        this.exhibitorProductCats = exhibitorProductCats;
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_exhbiitor_sub_cat_filter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ExhibitorProductCat current = exhibitorProductCats.get(position);
        holder.bind(current, listener);

        // Rows not matching the filter are collapsed to zero size instead of removed
        if(current.getName().toLowerCase().contains(filter)) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Restoring full-width params is required because a recycled holder may have been
            // collapsed to 0x0 for an earlier, filtered-out row.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setVisibility(View.GONE);
            // A zero-size layout, besides GONE, keeps the hidden row from taking space in the
            // list. getItemCount still counts it.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }

        holder.name.setText(current.getName());
        // This adapter never changes isSelected. The icon only reflects a new state once the row
        // is rebound.
        if (current.isSelected()) {
            holder.checkbox.setImageResource(R.drawable.ic_check_box_selected);
        } else {
            holder.checkbox.setImageResource(R.drawable.ic_check_box_not_selected);
        }
        // Below Marshmallow this tint is skipped and the drawable keeps its own colours.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.checkbox.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        if (exhibitorProductCats == null) {
            return 0;
        }
        return exhibitorProductCats.size();
    }




}
