/*
 * Shows one room's stage: its name, an embedded stream player and the list of sessions held in
 * that room. The room id comes from the arguments set in newInstance. onCreateView reads the
 * stored rooms to set the name and player, then reads the stored agenda to add one clickable row
 * per session in that room. onDestroyView destroys the player that onCreateView set up.
 */
package com.norralix.bigconf.agendaStream;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agendaRooms.AgendaRoom;
import com.norralix.bigconf.agendaRooms.AgendaRoomDAOImplem;
import com.norralix.bigconf.sqlite.EventDatabase;

/**
 * A room's stage: its name, its stream and its sessions, from the stored rooms and agenda. A
 * session opens its stream screen.
 */
public class MapAgendaStageFragment extends Fragment {

    /**
     * Kept as a field so that onDestroyView destroys the same WebView that onCreateView
     * configured.
     */
    private WebView stream;

    /**
     * Only the room id goes into the arguments, under "room", where onCreateView reads it back.
     */
    public static MapAgendaStageFragment newInstance(int type, int room) {
        MapAgendaStageFragment fragment = new MapAgendaStageFragment();
        Bundle args = new Bundle();
        args.putInt("room", room);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_agenda_stage, container, false);
        int room = getArguments().getInt("room");
        EventDatabase eventDatabase = EventDatabase.getInstance(getContext());
        stream = view.findViewById(R.id.agenda_stage_stream);
        // JavaScript and DOM storage are turned on for the embedded player page loaded below.
        stream.getSettings().setJavaScriptEnabled(true);
        stream.getSettings().setDomStorageEnabled(true);
        // Hidden until a matching room with stream content is found, so a room without a stream
        // shows no player.
        stream.setVisibility(View.GONE);
        // Every room is checked without stopping at the first match, so with duplicate ids the
        // last match sets the name and the stream.
        for (AgendaRoom agendaRoom : new AgendaRoomDAOImplem().select(eventDatabase)) {
            if (agendaRoom.getId_room() == room) {
                ((TextView) view.findViewById(R.id.agenda_stage_name)).setText(agendaRoom.getName());
                // An empty streaming_content leaves the player hidden. Any other value is placed
                // as it stands into the iframe src.
                if (!agendaRoom.getStreaming_content().equals("")) {
                    String video = "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"" + agendaRoom.getStreaming_content() + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>";
                    // The HTML is passed in as data with no base URL, and the iframe then loads
                    // its src by itself.
                    stream.loadDataWithBaseURL(null, video, "text/html", "utf-8", null);
                    stream.setVisibility(View.VISIBLE);
                }
            }
        }
        LinearLayout sessions = view.findViewById(R.id.agenda_stage_sessions);
        // Sessions appear in the order the agenda store returns them, each as a plain TextView.
        for (Agenda agenda : new AgendaDAOImplem().select(eventDatabase)) {
            if (agenda.getRoom() == room) {
                TextView session = new TextView(getContext());
                // setPadding takes pixels, so the 12 is not scaled by screen density.
                session.setPadding(0, 12, 0, 12);
                // For a "yyyy-MM-dd HH:mm:ss" start, the first sixteen characters keep the date,
                // hours and minutes and drop ":ss".
                session.setText(agenda.getDateStartLocal(getContext()).substring(0, 16) + "  " + agenda.getName());
                // The lambda captures this iteration's agenda, so each row opens its own session;
                // the Agenda is passed on as a Serializable extra.
                session.setOnClickListener(v -> startActivity(new Intent(getContext(), AgendaDetailStreamActivity.class).putExtra("agenda", agenda)));
                sessions.addView(session);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView and its player before the fragment's view is torn down.
        stream.destroy();
        super.onDestroyView();
    }
}
