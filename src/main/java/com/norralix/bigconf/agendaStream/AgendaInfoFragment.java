/*
 * Builds a session's Info tab from an Agenda passed in the fragment arguments. newInstance stores
 * the Agenda under "agenda" and onCreateView reads it back, so the fragment must be created
 * through newInstance. The view then shows the local date and time range, the room, the HTML
 * description and the speaker names looked up in the event database.
 */
package com.norralix.bigconf.agendaStream;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.sqlite.EventDatabase;

/** The "Info" tab of a session: its time, place, description and speakers. */
public class AgendaInfoFragment extends Fragment {

    public static AgendaInfoFragment newInstance(Agenda agenda) {
        AgendaInfoFragment fragment = new AgendaInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("agenda", agenda);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_info, container, false);
        // The cast holds because newInstance stored the Agenda with putSerializable; a fragment
        // made without arguments has a null getArguments().
        Agenda agenda = (Agenda) getArguments().getSerializable("agenda");
        Context ctx = getContext();
        // Each time keeps only its first five characters, so a value like "09:30:00" shows as
        // "09:30"; a value shorter than five characters makes substring throw.
        String time = agenda.getDateLocal(ctx) + "  " + agenda.getTimeStartLocal(ctx).substring(0, 5);
        // An end time is added unless no_end_time is 1, giving for example "<date>  09:30 -
        // 10:15".
        if (agenda.getNo_end_time() != 1) {
            time += " - " + agenda.getTimeEndLocal(ctx).substring(0, 5);
        }
        ((TextView) view.findViewById(R.id.agenda_info_time)).setText(time);
        ((TextView) view.findViewById(R.id.agenda_info_place)).setText(agenda.getLocation());
        ((TextView) view.findViewById(R.id.agenda_info_desc)).setText(Html.fromHtml(agenda.getDesc()));
        ((TextView) view.findViewById(R.id.agenda_info_speakers))
                .setText(new SpeakersDAOImplem().selectNames(EventDatabase.getInstance(ctx), agenda.getList_speakers()));
        return view;
    }
}
