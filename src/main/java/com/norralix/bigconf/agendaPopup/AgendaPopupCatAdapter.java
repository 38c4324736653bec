/*
 * Shows each category's name on a rounded chip filled with the colour stored for that category.
 */
package com.norralix.bigconf.agendaPopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.norralix.bigconf.R;
import com.norralix.bigconf.model.CatAgenda;

import java.util.List;

/** The session's categories as chips in each category's colour. */
public class AgendaPopupCatAdapter extends AgendaPopupAdapter<CatAgenda> {

    public AgendaPopupCatAdapter(Context ctx, List<CatAgenda> categories) {
        super(ctx, categories, R.layout.item_agenda_popup_cat);
    }

    @Override
    void bind(Holder holder, CatAgenda category) {
        holder.name.setText(category.getName());
        GradientDrawable chip = new GradientDrawable();
        chip.setCornerRadius(20f);
        // The stored colour may lack its leading "#", so "FF0000" and "#FF0000" both become
        // "#FF0000". Color.parseColor throws IllegalArgumentException for text it cannot read.
        String color = category.getColor().trim();
        chip.setColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        holder.name.setBackground(chip);
    }
}
