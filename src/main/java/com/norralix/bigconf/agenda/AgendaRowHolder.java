package com.norralix.bigconf.agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** One row of the agenda lists (layout item_agenda): day header, hours, name, location, speakers, places, bookmark. */
public class AgendaRowHolder extends RecyclerView.ViewHolder {
    public final TextView date;
    public final TextView time;
    public final TextView name;
    public final TextView location;
    public final TextView speakers;
    public final TextView places;
    public final ImageView bookmark;

    public AgendaRowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agenda, parent, false));
        date = itemView.findViewById(R.id.item_agenda_date);
        time = itemView.findViewById(R.id.item_agenda_time);
        name = itemView.findViewById(R.id.item_agenda_name);
        location = itemView.findViewById(R.id.item_agenda_location);
        speakers = itemView.findViewById(R.id.item_agenda_speakers);
        places = itemView.findViewById(R.id.item_agenda_places);
        bookmark = itemView.findViewById(R.id.item_agenda_bookmark);
    }

    /** Hours, name, location, speaker names and bookmark state; no day header and no places. */
    public void bind(Agenda a, Context ctx, EventDatabase db, SpeakersDAOImplem speakersDAO) {
        String end = a.getTimeEndLocal(ctx);
        boolean noEnd = a.getNo_end_time() == 1 || (a.getSpeedMeeting() != null && end.equals("00:00:00"));
        time.setText(noEnd ? hm(a.getTimeStartLocal(ctx)) : hm(a.getTimeStartLocal(ctx)) + " - " + hm(end));
        name.setText(a.getName());
        show(location, a.getLocation());
        show(speakers, speakersDAO.selectNames(db, a.getList_speakers()));
        show(date, "");
        show(places, "");
        bookmark.setVisibility(View.VISIBLE);
        bookmark.setImageResource(a.getFavorite(ctx) == 1 ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    /** Shows the day above the row when it is the first row of that day. */
    public void header(List<Agenda> items, int position, Context ctx) {
        String day = items.get(position).getDateLocal(ctx);
        boolean first = position == 0 || !items.get(position - 1).getDateLocal(ctx).equals(day);
        show(date, first ? dayTitle(day) : "");
    }

    /** "yyyy-MM-dd" as a day name with day/month, or as it is when it is not such a date. */
    public static String dayTitle(String day) {
        try {
            return new SimpleDateFormat("EEEE dd/MM", Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
        } catch (ParseException e) {
            return day;
        }
    }

    static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String hm(String time) {
        return time.length() > 5 ? time.substring(0, 5) : time;
    }
}
