/*
 * Builds one day's list of agenda rows and drives the dialogs and server calls behind tapping
 * them. onCreateView snapshots the static filter values, gathers sessions from
 * MapAgendaFragment.agendas and accepted meetings from MapNorralixActivity.my_meetings, filters
 * them by category, sorts them, and binds them to an AgendaAdapter3. The adapter's callbacks lead
 * into the rest of the class. A session tap goes through loadAgendaPopup and possibly openAgenda,
 * a meeting tap goes through loadDetailPopup and possibly createVideoCall, and bookmark or
 * registration taps post through the shared Volley queue. The parse methods change local
 * preferences, the shared agenda list and the database only after the server reports success, then
 * redraw the adapter.
 */
package com.norralix.bigconf.agenda;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.bigconf.MapNorralixActivity;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agendaPopup.AgendaPopupCatAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupDocumentsAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupSpeakersAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupSponsorsAdapter;
import com.norralix.bigconf.agendaStream.AgendaDetailStreamActivity;
import com.norralix.bigconf.agendaStream.MapAgendaStageFragment;
import com.norralix.bigconf.api.AccesPageAPI;
import com.norralix.bigconf.api.PreferencesApp;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.attendees.DetailAttendeeActivity;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.dao.SponsorDAOImplem;
import com.norralix.bigconf.documents.doc.Document;
import com.norralix.bigconf.documents.doc.DocumentViewModel;
import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.messages.MessageActivity;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.model.Sort.SortAgendaDateTime;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.singleton.VolleySingleton;
import com.norralix.bigconf.speakers.DetailSpeakerActivity;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.speedMeetings.SPCallHelp2Activity;
import com.norralix.bigconf.speedMeetings.SPSession;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sponsors.DetailSponsorActivity;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import primaveraspro2016.norralix.com.emptypage.EmptyPage;

/**
 * One page of the agenda pager. Its list comes from the shared lists in MapAgendaFragment and
 * MapNorralixActivity, filtered by this page's date and the filter state read from
 * MapAgendaFragment when the view is created.
 */
public class MapAgendaItemFragment extends Fragment {

    /**
     * Rebuilds this page's rows every time the view is created. The steps run in a fixed order:
     * snapshot the filters, create the adapter with its callbacks, then fill showAgenda by
     * ownership, date and meetings. After that the category filter runs, date_time is parsed and
     * the rows are sorted. A value of my other than 0 or 1 matches neither branch below, so the
     * page stays empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map_agenda_item, container, false);
        // The view model is scoped to this fragment, so each agenda page has its own instance;
        // loadAgendaPopup observes document lists through it.
        documentViewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);

        showAgenda = new ArrayList<>();
        // The "name" argument is this page's date, compared as plain text with each row's
        // getDateLocal, so both must use the same format. getArguments must not be null here, or
        // this line throws.
        dateSelected = getArguments().getString("name");
        // The filter values are copied once per view; later changes to MapAgendaFragment's static
        // fields reach this page only when its view is rebuilt.
        my = MapAgendaFragment.my;
        idCatAgenda = MapAgendaFragment.idCatAgenda;
        show_meetings = MapAgendaFragment.show_meetings;
        type_webinar = MapAgendaFragment.type_webinar;

        // One database handle and one DAO of each kind serve the adapter, both popups and
        // parseChangeLimited for the life of this view.
        eventDatabase = EventDatabase.getInstance(getActivity());
        daoFactory = new DAOFactory();
        speakersDAOImplem = daoFactory.createSpeakerDAOImplem();
        agendaDAOImplem = daoFactory.createAgendaDAOImplem();
        attendeeDAOImplem = daoFactory.createAttendeeDAO();
        sponsorDAOImplem = daoFactory.createSponsorDAOImplem();
        catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();

        no_agendas = view.findViewById(R.id.no_agendas);
        recyclerView = view.findViewById(R.id.recycler_agenda);
        // The adapter is given showAgenda itself, so the fills, filtering and sorting below only
        // need notifyDataSetChanged to appear.
        agendaAdapter2 = new AgendaAdapter3(showAgenda, getActivity(), eventDatabase, speakersDAOImplem, sponsorDAOImplem, type_webinar, new AgendaAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(Agenda agendaSelected) {
                // Rows that carry a SpeedMeeting were wrapped from MapNorralixActivity.my_meetings
                // further down; every other row is a real session and opens the session dialog.
                if(agendaSelected.getSpeedMeeting() != null) {
                    Attendee attendee = attendeeDAOImplem.selectAttendee(eventDatabase, agendaSelected.getSpeedMeeting().getUser());

                    // An attendee with id 0 means no local record exists for the meeting's user,
                    // so the tap opens nothing.
                    if(attendee.getId() != 0) {
                        loadDetailPopup(agendaSelected.getSpeedMeeting(), attendee);
                    }

                } else {
                    loadAgendaPopup(agendaSelected);
                }

            }

            @Override
            public void onBookmarkClick(Agenda agendaSelected) {
                // The value sent is the opposite of the current state: a favorite (1) sends 0,
                // anything else sends 1. Local favorites change only when parseChangeFav sees a
                // success code.
                if (agendaSelected.getFavorite(getActivity()) == 1) {
                    changeFav(0, agendaSelected);
                } else {
                    changeFav(1, agendaSelected);
                }
            }

            @Override
            public void onLimitedClick(Agenda agendaSelected) {
                // Decides what a tap on the registration control does. A session marked
                // unavailable does nothing. For an unregistered paid session: nothing if the event
                // is unavailable, the payment screen if seats remain or there is no limit,
                // otherwise fall through. Past that point an unlimited session does nothing. An
                // unregistered session with seats gets a register dialog, and a registered free
                // one gets an unregister dialog.
                if(agendaSelected.getAgenda_available() == 0) {
                    return;
                }

                if ((agendaSelected.getMy(getActivity()) == 0) && agendaSelected.getPrice() > 0) {
                    if(agendaSelected.getEvent_available() == 0) {
                        return;
                    } else if(agendaSelected.getAssistantsLeft() > 0 || agendaSelected.getLimited() == 0) {

                        // Reached only for an unregistered paid session whose event is available
                        // and which has seats left or no limit; the return keeps the limited-seat
                        // dialogs below from also showing.
                        Intent intent = new Intent(getActivity(), AgendaPaymentActivity.class);
                        startActivity(intent);
                        return;

                    }
                }

                // From here on the session is free, registered, or paid but with no route to
                // payment; a session without a seat limit needs no sign-up.
                if(agendaSelected.getLimited() == 0) {
                    return;
                }

                // Not registered and at least one seat left: confirming posts session_set. The
                // seat count and the my flag change only after parseChangeLimited sees a success.
                if((agendaSelected.getMy(getActivity()) == 0 ) && agendaSelected.getAssistantsLeft() > 0) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    changeLimited(agendaSelected, "session_set");
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // do nothing
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(agendaSelected.getName())
                            .setMessage(getResources().getString(R.string.limited_agenda_register_completed))
                            .setPositiveButton(getResources().getString(R.string.accept), dialogClickListener)
                            .setNegativeButton(getResources().getString(R.string.cancel), dialogClickListener)
                            .show();
                } else if((agendaSelected.getAssistantsLeft() > 0 || agendaSelected.getMy(getActivity()) == 1) && agendaSelected.getPrice() <= 0) {
                    // This branch is reached only for a registered free session, because the
                    // unregistered-with-seats case was taken just above. Confirming posts
                    // session_unset. A registered paid session gets no dialog, and neither does a
                    // full one the user is not registered in.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    changeLimited(agendaSelected, "session_unset");
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // do nothing
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(agendaSelected.getName())
                            .setMessage(getString(R.string.limited_agenda_unregister))
                            .setPositiveButton(getResources().getString(R.string.accept), dialogClickListener)
                            .setNegativeButton(getResources().getString(R.string.cancel), dialogClickListener)
                            .show();
                }
            }
        });
        // Kept as a field because openAgenda reads the first fully visible row position from it
        // when leaving for the stream screen.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(agendaAdapter2);
        recyclerView.setLayoutManager(linearLayoutManager);

        showAgenda.clear();

        // With my equal to 1, only sessions whose my flag is 1 are kept; in webinar mode the page
        // date is ignored and every such session is kept. Speed meetings are never added in this
        // branch.
        if(my==1) { // Show only my agendas FILTRO MIS AGENDAS
            for(Agenda agenda: MapAgendaFragment.agendas) {
                if(type_webinar) {
                    if(agenda.getMy(getActivity()) == 1)
                        showAgenda.add(agenda);
                } else {
                    if((agenda.getDateLocal(getActivity()).equals(dateSelected)) && agenda.getMy(getActivity()) == 1){
                        showAgenda.add(agenda);
                    }
                }
            }
        }else if(my==0) {  // Show all agendas
            // With my equal to 0, every session on the page date is kept; in webinar mode every
            // session is kept regardless of date.
            for(Agenda agenda: MapAgendaFragment.agendas) {
                if(type_webinar) {
                    showAgenda.add(agenda);
                } else {
                    if((agenda.getDateLocal(getActivity()).equals(dateSelected))){
                        showAgenda.add(agenda);
                    }
                }
            }
            // Meetings join only when show_meetings is 1, and only those with status 1. Each is
            // wrapped in a new Agenda that carries just the local date, the start and end times
            // and the meeting, and the click handler uses that meeting reference to tell the two
            // row kinds apart.
            if(show_meetings==1){
                for(SpeedMeeting speedMeeting: MapNorralixActivity.my_meetings) {
                    if(speedMeeting.getStatus() == 1) {
                        if(type_webinar) {
                            Agenda agenda = new Agenda();
                            agenda.setDate(speedMeeting.getDateLocal(getActivity()));
                            agenda.setTime_start(speedMeeting.getTimeStartLocal(getActivity()));
                            agenda.setTime_end(speedMeeting.getTimeEndLocal(getActivity()));
                            agenda.setSpeedMeeting(speedMeeting);

                            showAgenda.add(agenda);

                        } else {

                            if(speedMeeting.getDateLocal(getActivity()).equals(dateSelected)){
                                Agenda agenda = new Agenda();
                                agenda.setDate(speedMeeting.getDateLocal(getActivity()));
                                agenda.setTime_start(speedMeeting.getTimeStartLocal(getActivity()));
                                agenda.setTime_end(speedMeeting.getTimeEndLocal(getActivity()));
                                agenda.setSpeedMeeting(speedMeeting);

                                showAgenda.add(agenda);
                            }

                        }
                    }
                }
            }
        }

        // The category filter runs after the page filter and applies to sessions and meeting rows
        // alike. Take idCatAgenda 7 and categories "[3, 7]": the brackets are stripped to "3, 7",
        // which splits into "3" and " 7", and the trimmed " 7" matches, so the row stays. Blank
        // entries are skipped, but any other text that is not an integer makes parseInt throw.
        if(idCatAgenda != 0) {
            ArrayList<Agenda> arrayList = new ArrayList<>();
            for (Agenda agenda: showAgenda ) {
                String replaceCat = agenda.getCategories().replace("[", "");
                replaceCat = replaceCat.replace("]", "");
                replaceCat = replaceCat.trim();


                String[] categoriesString = {};
                categoriesString = replaceCat.split(",");

                // iD counts matching entries, and a row is kept when at least one matches, so a
                // repeated id in the list makes no difference.
                int iD = 0;
                for (String category_string: categoriesString)
                {
                    if(!category_string.trim().equals("") && Integer.parseInt(category_string.trim()) == idCatAgenda) {
                        iD++;
                    }

                }

                if(iD  > 0) {
                    arrayList.add(agenda);
                }


            }

            // The list's contents are replaced rather than the reference, so the adapter stays
            // bound to the same list object.
            showAgenda.clear();
            showAgenda.addAll(arrayList);
        }

        // The empty-page view shows only when the filters left no rows at all, and hides as soon
        // as one row remains.
        if(showAgenda.size()==0){
            no_agendas.setVisibility(View.VISIBLE);
        }else{
            no_agendas.setVisibility(View.GONE);
        }

        // Each row gets a date_time made from its local date and local start time in the
        // yyyy-MM-dd HH:mm:ss form before the sort runs. If a value fails to parse, for example a
        // time without seconds, the exception is only printed and that row keeps whatever
        // date_time it had.
        for (Agenda agenda : showAgenda){
            String dateTime = agenda.getDateLocal(getActivity()) + " " + agenda.getTimeStartLocal(getActivity());
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                agenda.setDate_time(dateFormat2.parse(dateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The sort reorders showAgenda in place; because the adapter holds the same list, a single
        // refresh shows the final order.
        Collections.sort(showAgenda, new SortAgendaDateTime());
        agendaAdapter2.notifyDataSetChanged();


        return view;
    }

    /**
     * Used only by parseChangeLimited, to write a session back to the local database after a
     * registration change.
     */
    private AgendaDAOImplem agendaDAOImplem;
    private DAOFactory daoFactory;

    /**
     * Filter snapshot from MapAgendaFragment. my picks all sessions (0) or those with the my flag
     * set (1). show_meetings equal to 1 adds meetings, type_webinar drops the per-date test, and a
     * non-zero idCatAgenda keeps a single category.
     */
    private int my;
    private int show_meetings;
    /**
     * Starts as true but is overwritten in onCreateView before the adapter or the filters read it.
     */
    private boolean type_webinar = true;
    private int idCatAgenda;
    /**
     * This page's date string, read from the "name" argument and compared with each row's local
     * date.
     */
    private String dateSelected;

    private LinearLayoutManager linearLayoutManager;
    private SpeakersDAOImplem speakersDAOImplem;
    private SponsorDAOImplem sponsorDAOImplem;
    private EventDatabase eventDatabase;
    private AttendeeDAOImplem attendeeDAOImplem;
    private CatAgendaDAOImplem catAgendaDAOImplem;

    private RecyclerView recyclerView;
    private EmptyPage no_agendas;
    private AgendaAdapter3 agendaAdapter2;
    /**
     * Static, so every page's onCreateView replaces it with its own new list. Code that reads it
     * sees the most recently built page, which may not be the page on screen.
     */
    public static ArrayList<Agenda> showAgenda;

    private DocumentViewModel documentViewModel;

    /**
     * Builds and shows the session detail dialog. Each section is filled from the Agenda and
     * hidden when its source is empty. Categories, speakers, sponsors and moderators are looked up
     * by id in the local database, while documents arrive later through the view model. Taps
     * inside the dialog can lead to a calendar editor, a detail screen, a document viewer or
     * openAgenda.
     */
    private void loadAgendaPopup(final Agenda agenda) {
        final AlertDialog.Builder layoutAgenda = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutAgendaView = inflater.inflate(R.layout.dialog_agenda_popup, null);

        layoutAgenda.setView(layoutAgendaView);
        final AlertDialog alertDialog2 = layoutAgenda.create();

        ImageView closeButton = layoutAgendaView.findViewById(R.id.agenda_popup_close);

        LinearLayout openRoomLayout = layoutAgendaView.findViewById(R.id.agenda_popup_open_room);
        TextView agendaName = layoutAgendaView.findViewById(R.id.agenda_popup_name);
        LinearLayout dateLayout = layoutAgendaView.findViewById(R.id.agenda_popup_date_layout);
        TextView agendaHour = layoutAgendaView.findViewById(R.id.agenda_popup_date);
        LinearLayout locationLayout = layoutAgendaView.findViewById(R.id.agenda_popup_location_layout);
        TextView agendaLocation = layoutAgendaView.findViewById(R.id.agenda_popup_location);
        LinearLayout descLayout = layoutAgendaView.findViewById(R.id.agenda_popup_desc_layout);
        TextView agendaDesc = layoutAgendaView.findViewById(R.id.agenda_popup_desc);
        RecyclerView categoriesRecyclerview = layoutAgendaView.findViewById(R.id.agenda_popup_cats_recyclerview);
        LinearLayout speakersLayout = layoutAgendaView.findViewById(R.id.agenda_popup_speakers_layout);
        RecyclerView speakersRecyclerView = layoutAgendaView.findViewById(R.id.agenda_popup_speakers_recyclerview);
        LinearLayout sponsorsLayout = layoutAgendaView.findViewById(R.id.agenda_popup_sponsors_layout);
        RecyclerView sponsorsRecyclerview = layoutAgendaView.findViewById(R.id.agenda_popup_sponsors_recyclerview);
        LinearLayout moderatorsLayout = layoutAgendaView.findViewById(R.id.agenda_popup_moderators_layout);
        RecyclerView moderatorsRecyclerview = layoutAgendaView.findViewById(R.id.agenda_popup_moderators_recyclerview);
        LinearLayout saveDateLayout = layoutAgendaView.findViewById(R.id.agenda_popup_save_layout);
        TextView saveDateText = layoutAgendaView.findViewById(R.id.agenda_popup_save);


        LinearLayout documentsLayout = layoutAgendaView.findViewById(R.id.agenda_popup_documents_layout);
        RecyclerView documentsRecyclerView = layoutAgendaView.findViewById(R.id.agenda_popup_documents_recyclerview);

        // Close dialog
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        });

        // Open room
        openRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active, non-empty external link takes priority over a room or a stream, and
                // the dialog stays open in that case. The other path dismisses the dialog before
                // openAgenda, which may still refuse entry with its own dialog.
                if(agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals("")) {
                    PreferencesApp.openUrl(agenda.getUrl_out(), getActivity());
                } else {
                    alertDialog2.dismiss();
                    openAgenda(agenda);
                }
            }
        });

        // Date underline
        SpannableString content = new SpannableString(saveDateText.getText().toString());
        // The label text comes from the layout and is only underlined here; the span covers the
        // whole string.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        saveDateText.setText(content);
        saveDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calendars start at the time of the tap and are replaced only when the local
                // start and end strings both parse. If the end fails, the assignments are skipped
                // as well, so the event is offered with start equal to end.
                Calendar beginTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String dateTimeStart = agenda.getDateStartLocal(getActivity());
                String dateTimeEnd = agenda.getDateEndLocal(getActivity());

                try {
                    Date date1Start = df.parse(dateTimeStart);
                    Date date1End = df.parse(dateTimeEnd);

                    beginTime = toCalendar(date1Start);
                    endTime = toCalendar(date1End);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }


                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(Events.TITLE, agenda.getName());
                // The description is stored as HTML, so it is rendered and flattened to plain text
                // for the calendar entry.
                intent.putExtra(Events.DESCRIPTION, Html.fromHtml(agenda.getDesc()).toString());

                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());

                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, agenda.getLocation());


                startActivity(intent);
            }
        });


        // Open room button
        GradientDrawable gd2 = new GradientDrawable();
        // Stroke and fill both use the event colour from PreferencesNorralix, which gives a solid
        // button with corners rounded by 5 pixels.
        gd2.setStroke(2, PreferencesNorralix.getColor(getContext()));
        gd2.setColor(PreferencesNorralix.getColor(getContext()));
        gd2.setCornerRadius(5f);
        openRoomLayout.setBackground(gd2);

        // Open room hidden
        openRoomLayout.setVisibility(View.GONE);
        // The button shows when there is an active external link, a non-zero room, or any
        // streaming content; the click handler above chooses between opening the link and calling
        // openAgenda.
        if((agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals("")) || agenda.getRoom() != 0 || !agenda.getStreaming_content().equals("")) {
            openRoomLayout.setVisibility(View.VISIBLE);
        }

        // Set name
        agendaName.setText(agenda.getName());

        // Set hour
        if (agenda.getNo_end_time() == 1) {
            // Only the start is shown when there is no end time or when the end equals the start.
            // Otherwise both are shown, so "09:00:00" and "10:30:00" become "09:00 - 10:30".
            agendaHour.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
        } else if (agenda.getTimeStartLocal(getActivity()).equals(agenda.getTimeEndLocal(getActivity()))) {
            agendaHour.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
        } else {
            agendaHour.setText(parseFecha(agenda.getTimeStartLocal(getActivity())) + " - " + parseFecha(agenda.getTimeEndLocal(getActivity())));
        }

        // Set location
        if(agenda.getLocation().equals("")){
            // An empty location hides the whole location row, including its icon and label.
            locationLayout.setVisibility(View.GONE);
        }
        else{
            agendaLocation.setText(agenda.getLocation());
        }

        // Set categories
        String replaceCat = agenda.getCategories().replace("[", "");
        replaceCat = replaceCat.replace("]", "");
        replaceCat = replaceCat.trim();

        String[] categoriesString = {};
        categoriesString = replaceCat.split(",");


        ArrayList<CatAgenda> categories = new ArrayList<>();
        // Every stored category is checked against each listed id, so the chips follow database
        // order rather than list order, and an id listed twice adds its category twice.
        List<CatAgenda> catAgendaArrayList = catAgendaDAOImplem.select(eventDatabase);

        for (CatAgenda catAgenda: catAgendaArrayList) {
            for (String category_string: categoriesString) {
                if(!category_string.equals("") && Integer.parseInt(category_string.trim()) == catAgenda.getId()) {
                    categories.add(catAgenda);
                }
            }
        }

        // With no matching category the horizontal chip list is hidden; otherwise it gets a new
        // adapter and a horizontal layout.
        if(categories.isEmpty()) {
            categoriesRecyclerview.setVisibility(View.GONE);
        } else {
            AgendaPopupCatAdapter adapter = new AgendaPopupCatAdapter(getContext(), categories);
            categoriesRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL
                    , false));
            categoriesRecyclerview.setAdapter(adapter);
        }


        // Set description
        if(agenda.getDesc().equals("")){
            descLayout.setVisibility(View.GONE);
        }
        else{
            // LinkMovementMethod makes links in the HTML description tappable. From Android N the
            // compact mode flag is passed, and older versions use the single-argument form.
            agendaDesc.setMovementMethod(LinkMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                agendaDesc.setText(Html.fromHtml(agenda.getDesc(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                agendaDesc.setText(Html.fromHtml(agenda.getDesc()));
            }
        }

        // Set speakers
        final ArrayList<Speaker> speakerArrayList = new ArrayList<>();

        // list_speakers is a comma-separated id string such as "12,40". Each piece is parsed
        // exactly as given, so it must contain digits only. Lookups that return id 0 have no local
        // speaker and are dropped.
        if(!agenda.getList_speakers().equals("")) {
            String list_speakers = agenda.getList_speakers();
            String[] split_speakers = list_speakers.split(",");
            for (String id_speaker: split_speakers) {
                int id_aux = Integer.parseInt(id_speaker);
                Speaker speaker = speakersDAOImplem.selectSpeaker(eventDatabase, id_aux);
                if(speaker.getId()!=0) {
                    speakerArrayList.add(speaker);
                }
            }
        }


        if(speakerArrayList.isEmpty()) {
            speakersLayout.setVisibility(View.GONE);
        } else {
            AgendaPopupSpeakersAdapter adapter = new AgendaPopupSpeakersAdapter(getContext(), speakerArrayList, new AgendaPopupSpeakersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Speaker speaker) {

                    // The tap is recorded through AccesPageAPI with the speaker's id before the
                    // detail screen opens.
                    new AccesPageAPI(getContext(), 48).addInteractionContent(speaker.getId());


                    int idSpeaker = speaker.getId();

                    // Finds the tapped speaker's position in this dialog's list, using the first
                    // match or 0 if none is found. The detail screen receives the whole list and
                    // that index.
                    int index = 0;
                    for(int i=0; i<speakerArrayList.size(); i++){
                        if(idSpeaker==speakerArrayList.get(i).getId()){
                            index = i;
                            break;
                        }
                    }

                    Intent intent = new Intent(getActivity(), DetailSpeakerActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("listaSpeakers", speakerArrayList);
                    intent.putExtra("indexSpeaker", index);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            speakersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL
                    , false));
            speakersRecyclerView.setAdapter(adapter);
        }

        // Set sponsors
        final ArrayList<Sponsor> sponsorArrayList = new ArrayList<>();
        // Sponsors follow the same rules as speakers: plain comma-separated ids, and lookups with
        // id 0 are dropped.
        if(!agenda.getList_sponsors().equals("")) {
            String list_sponsors = agenda.getList_sponsors();
            String[] split_sponsors = list_sponsors.split(",");
            for (String id_sponsor: split_sponsors) {
                int id_aux = Integer.parseInt(id_sponsor);
                Sponsor sponsor = sponsorDAOImplem.selectSponsor(eventDatabase, id_aux);
                if(sponsor.getId()!=0) {
                    sponsorArrayList.add(sponsor);
                }
            }

        }

        if(sponsorArrayList.isEmpty()) {
            sponsorsLayout.setVisibility(View.GONE);
        } else {
            AgendaPopupSponsorsAdapter adapter = new AgendaPopupSponsorsAdapter(getContext(), sponsorArrayList, new AgendaPopupSponsorsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Sponsor sponsor) {
                    new AccesPageAPI(getContext(), 53).addInteractionContent(sponsor.getId() );

                    int idSponsor = sponsor.getId();

                    // Unlike the speaker search, this loop has no break, so when ids are
                    // duplicated the last match's index is used; with unique ids the result is the
                    // same.
                    int index = 0;
                    for(int i=0; i<sponsorArrayList.size(); i++){
                        if(idSponsor==sponsorArrayList.get(i).getId()){
                            index = i;
                        }
                    }

                    Intent intent = new Intent(getContext(), DetailSponsorActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("listaSponsors", sponsorArrayList);
                    intent.putExtra("indexSponsor", index);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            sponsorsRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL
                    , false));
            sponsorsRecyclerview.setAdapter(adapter);
        }

        // Set moderators
        ArrayList<Speaker> moderatorsArrayList = new ArrayList<>();
        // Moderators are speaker ids from list_moderators, resolved through the same speaker DAO.
        // Tapping one opens the speaker detail screen with the moderator list.
        if(!agenda.getList_moderators().equals("")) {
            String list_moderators = agenda.getList_moderators();
            String[] split_moderators = list_moderators.split(",");
            for (String id_moderator: split_moderators) {
                int id_aux = Integer.parseInt(id_moderator);
                Speaker speaker = speakersDAOImplem.selectSpeaker(eventDatabase, id_aux);
                if(speaker.getId()!=0) {
                    moderatorsArrayList.add(speaker);
                }
            }
        }

        if(moderatorsArrayList.isEmpty()) {
            moderatorsLayout.setVisibility(View.GONE);
        } else {
            AgendaPopupSpeakersAdapter adapter = new AgendaPopupSpeakersAdapter(getContext(), moderatorsArrayList, new AgendaPopupSpeakersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Speaker speaker) {
                    new AccesPageAPI(getContext(), 48).addInteractionContent(speaker.getId());


                    int idSpeaker = speaker.getId();
                    int index = 0;
                    for(int i=0; i<moderatorsArrayList.size(); i++){
                        if(idSpeaker==moderatorsArrayList.get(i).getId()){
                            index = i;
                            break;
                        }
                    }

                    Intent intent = new Intent(getActivity(), DetailSpeakerActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("listaSpeakers", moderatorsArrayList);
                    intent.putExtra("indexSpeaker", index);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            moderatorsRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL
                    , false));
            moderatorsRecyclerview.setAdapter(adapter);
        }



        // Set Documents
        ArrayList<Document> documentArrayList = new ArrayList<>();

        // The section stays hidden until the observer delivers a non-empty list. The fragment, not
        // the dialog, is the lifecycle owner, so this observer keeps receiving updates for as long
        // as the fragment lives.
        documentsLayout.setVisibility(View.GONE);
        documentViewModel.getAllAgenda(PreferencesNorralix.getIdEvent(getActivity()), agenda.getId()).observe(this, new Observer<List<Document>>() {
            @Override
            public void onChanged(List<Document> documents) {
                // On every change the list is refilled and a new adapter is set, so the section
                // always shows the latest query result.
                documentArrayList.clear();
                documentArrayList.addAll(documents);

                if(documentArrayList.size() == 0) {
                    documentsLayout.setVisibility(View.GONE);
                } else {
                    documentsLayout.setVisibility(View.VISIBLE);

                    AgendaPopupDocumentsAdapter adapter = new AgendaPopupDocumentsAdapter(getContext(), documentArrayList, new AgendaPopupDocumentsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Document document) {


                            // The file string is opened with ACTION_VIEW. Any exception, such as
                            // no app able to handle the URI, is swallowed, and the click is still
                            // recorded below.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(document.getFile()));
                                startActivity(intent);
                            } catch (Exception e) {
                            }

                            new AccesPageAPI(getActivity(), document.getId()).addClickDoc();
                        }
                    });

                    documentsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL
                            , false));
                    documentsRecyclerView.setAdapter(adapter);
                }

            }
        });


        // The dialog shows at once; the documents section appears later, and only if the query
        // returns rows.
        alertDialog2.show();
    }

    /**
     * Drops the seconds from a time, so "14:30:00" becomes "14:30". The input must contain at
     * least one colon; without one the split yields a single element and reading index 1 throws.
     */
    public String parseFecha(String fecha){
        String[] fechaSplit = fecha.split(":");
        String nuevaFecha = fechaSplit[0] + ":" +  fechaSplit[1];
        return nuevaFecha;
    }


    /**
     * Checks access before entering a session, and the order of the checks matters. An
     * unregistered paid session shows the no-access dialog, even if it is also limited. An
     * unregistered limited session shows the full-session message when no seats remain, and the
     * register error otherwise. Only sessions that pass both checks reach the room or stream
     * navigation.
     */
    private void openAgenda(Agenda agendaSelected) {
        if((agendaSelected.getMy(getActivity()) == 0) && (agendaSelected.getPrice() > 0)) {
            String accessNo = getActivity().getResources().getString(R.string.agenda_no_access);
            AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());
            adb.setCancelable(false);
            adb.setTitle(agendaSelected.getName())
                    .setMessage(accessNo)
                    .setPositiveButton("OK",null)
                    .show();
            return;
        }

        if(agendaSelected.getLimited() == 1 && agendaSelected.getMy(getActivity()) == 0) {
            String limitedFull;
            if(agendaSelected.getAssistantsLeft() <= 0) {
                limitedFull = getActivity().getResources().getString(R.string.agenda_limited_full_error);
            } else {
                limitedFull = getActivity().getResources().getString(R.string.agenda_limited_register_error);
            }

            AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());
            adb.setCancelable(false);
            adb.setTitle(agendaSelected.getName())
                    .setMessage(limitedFull)
                    .setPositiveButton("OK",null)
                    .show();

            return;
        }


        if(agendaSelected.getRoom() != 0) {
            // The room id goes to the stage fragment, which replaces the content_map container.
            // Adding the transaction to the back stack lets Back return to the agenda.
            MapAgendaStageFragment llfrg = MapAgendaStageFragment.newInstance(0, agendaSelected.getRoom());
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_map, llfrg);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // The pager position is saved in MapAgendaFragment.currItem before leaving.
            // positionList is the first fully visible row, or RecyclerView.NO_POSITION (-1) when
            // no row is fully visible.
            MapAgendaFragment.currItem = MapAgendaFragment.viewPager.getCurrentItem();
            Intent intent = new Intent(getActivity(), AgendaDetailStreamActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("agenda", agendaSelected);
            bundle.putInt("positionList", linearLayoutManager.findFirstCompletelyVisibleItemPosition());
            intent.putExtras(bundle);
            startActivity(intent);

            // An interaction is recorded only on the stream path, right after the detail activity
            // starts.
            new AccesPageAPI(getActivity(), 5).addInteractionContent(agendaSelected.getId());
        }
    }

    /**
     * Builds and shows the meeting dialog for a speed meeting and its attendee. It shows an avatar
     * or initial, the name and company, the comment, the table, the time and a weekday date. The
     * status decides which action controls appear, and a call button is added when the meeting's
     * session has video calls turned on.
     */
    private void loadDetailPopup(SpeedMeeting speedMeeting, final Attendee attendee) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout_detail = inflater.inflate(R.layout.detail_meeting_floating_layout, null);

        dialogBuilder.setView(layout_detail);
        dialogBuilder.setCancelable(true);

        final AlertDialog alertDialog2 = dialogBuilder.create();

        // ASSIGN VARIABLES
        CircleImageView userImage           = layout_detail.findViewById(R.id.detail_meeting_image);
        TextView userName                   = layout_detail.findViewById(R.id.detail_meeting_name);
        TextView userPosition               = layout_detail.findViewById(R.id.detail_meeting_position);
        TextView hourText                   = layout_detail.findViewById(R.id.detail_meeting_date);
        TextView startEndTimeText           = layout_detail.findViewById(R.id.detail_meeting_hour);
        TextView tableNumerText             = layout_detail.findViewById(R.id.detail_meeting_location);
        ImageView tableIcon                 = layout_detail.findViewById(R.id.icon_location_detail_meeting);
        TextView userDescriptionText        = layout_detail.findViewById(R.id.detail_meeting_description);

        Button addApp                       = layout_detail.findViewById(R.id.detail_meeting_add_meeting);
        Button chatButton                   = layout_detail.findViewById(R.id.detail_meeting_chat);
        Button postponeButton               = layout_detail.findViewById(R.id.detail_meeting_pospone);
        Button cancelButton                 = layout_detail.findViewById(R.id.detail_meeting_check);
        TextView avatarInitials             = layout_detail.findViewById(R.id.noImage);

        // Buttons
        GradientDrawable drawable = new GradientDrawable();
        // All four buttons get the same outlined style: white fill, a 1px stroke, and text in the
        // event colour from PreferencesNorralix.
        drawable.setColor(getResources().getColor(R.color.white));
        drawable.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        drawable.setCornerRadius(3);
        addApp.setBackground(drawable);
        addApp.setTextColor(PreferencesNorralix.getColor(getActivity()));

        GradientDrawable drawable3 = new GradientDrawable();
        drawable3.setColor(getResources().getColor(R.color.white));
        drawable3.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        drawable3.setCornerRadius(3);
        chatButton.setBackground(drawable3);
        chatButton.setTextColor(PreferencesNorralix.getColor(getActivity()));

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(getResources().getColor(R.color.white));
        drawable2.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        drawable2.setCornerRadius(3);
        postponeButton.setBackground(drawable2);
        postponeButton.setTextColor(PreferencesNorralix.getColor(getActivity()));

        GradientDrawable drawable4 = new GradientDrawable();
        drawable4.setColor(getResources().getColor(R.color.white));
        drawable4.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        drawable4.setCornerRadius(3);
        cancelButton.setBackground(drawable4);
        cancelButton.setTextColor(PreferencesNorralix.getColor(getActivity()));

        // Pending, accept, refuse, cancel
        LinearLayout pendingButtonLayout  = layout_detail.findViewById(R.id.detail_meeting_pending);
        LinearLayout acceptedButton       = layout_detail.findViewById(R.id.detail_meeting_accepted);
        LinearLayout pendingMeButton      = layout_detail.findViewById(R.id.detail_meeting_pending_me);
        LinearLayout confirmButton        = layout_detail.findViewById(R.id.detail_meeting_confirm_button);
        LinearLayout declineButton        = layout_detail.findViewById(R.id.detail_meeting_decline_button);

        ImageButton close_detail_meeting = layout_detail.findViewById( R.id.close_detail_meeting);
        close_detail_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                alertDialog2.dismiss();
            }
        });


        /**********************************************************************************************
         *  Show Attendee  Info
         */

        if(!attendee.getImg(getActivity()).equals(""))
        {
            // With an image URL, Picasso loads it into the circle view. Otherwise the circle
            // becomes invisible and a text avatar shows the first letter of the name, or "-" when
            // the name is empty, at 70% opacity.
            Picasso.get().load(attendee.getImg(getActivity())).into(userImage);
        }
        else
        {
            userImage.setVisibility(View.INVISIBLE);
            avatarInitials.setVisibility(View.VISIBLE);
            if(!attendee.getName(getActivity()).equals(""))
            {
                String inicial = String.valueOf(attendee.getName(getActivity()).charAt(0)) ;
                avatarInitials.setText(inicial);
            }
            else
            {
                avatarInitials.setText("-");
            }

            avatarInitials.setAlpha((float) 0.7);

            // The avatar's layout background must be a GradientDrawable or this cast throws
            // ClassCastException; the same drawable is recoloured in place with the event colour.
            GradientDrawable gd = (GradientDrawable) avatarInitials.getBackground();
            gd.setColor(PreferencesNorralix.getColor(getActivity()));
            avatarInitials.setBackground(gd);
        }

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the networking setting returns 2, the avatar tap does nothing. Otherwise a
                // known attendee opens the detail screen with a one-element list, index 0 and
                // single set to 1.
                if(PreferencesNorralix.getNetworkingActivated(getActivity()) == 2)
                    return;

                if(attendee.getId()!=0){

                    ArrayList<Attendee> arrayListAttendees = new ArrayList<>();
                    arrayListAttendees.clear();
                    arrayListAttendees.add(attendee);

                    Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("indexAttendee", 0);
                    intent.putExtra("listaAttendees", arrayListAttendees);
                    intent.putExtra("single", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // Name
        userName.setText( attendee.getName(getActivity()) + " " + attendee.getLastName(getActivity()));

        // The meeting's comment fills the description and the attendee's company fills the
        // position line below the full name.
        userDescriptionText.setText(speedMeeting.getComment());
        userPosition.setText(attendee.getCompany(getActivity()));


        // SET TABLE NUMBER
        if (!speedMeeting.getTable().equals(""))
        {
            // The table number and its icon show only when the table string is non-empty;
            // otherwise both are removed from the layout.
            tableNumerText.setText(speedMeeting.getTable());
            tableNumerText.setVisibility(View.VISIBLE);
            tableIcon.setVisibility(View.VISIBLE);
        }
        else
        {

            tableNumerText.setVisibility(View.GONE);
            tableIcon.setVisibility(View.GONE);
        }



        // An empty comment hides the description line entirely, after its text was already set
        // above.
        if(speedMeeting.getComment().equals(""))
            userDescriptionText.setVisibility(View.GONE);

        // Both times are cut to hours and minutes in the same way as parseFecha, so "10:00:00"
        // becomes "10:00". An end time of exactly "00:00:00" counts as no end, and only the start
        // is shown.
        String mStartTime = speedMeeting.getTimeStartLocal(getActivity());
        String[] mHourStartSplit = mStartTime.split(":");
        String mStartHour = mHourStartSplit[0] + ":" +  mHourStartSplit[1];

        String mEndTime = speedMeeting.getTimeEndLocal(getActivity());
        String[] mHourEndSplit = mEndTime.split(":");
        String mEndHour = mHourEndSplit[0] + ":" +  mHourEndSplit[1];


        if(!speedMeeting.getTimeEndLocal(getActivity()).equals("00:00:00"))
        {
            startEndTimeText.setText(mStartHour + " - " + mEndHour);
        }
        else
        {
            startEndTimeText.setText(mStartHour);
        }


        // The date line is weekday, day of month and month name: a Monday with day field "07"
        // gives "Monday 07" followed by the month, with " de " inserted before the month when the
        // device language is Spanish. The formats use the default locale, and the weekday's first
        // letter is upper-cased because some locales write it in lower case. On a parse failure
        // the date text keeps what the layout set.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
        SimpleDateFormat outFormat2 = new SimpleDateFormat("MMMM");

        String goal = "";
        try {
            Date date = inFormat.parse(speedMeeting.getDateLocal(getActivity()));
            String day = outFormat.format(date);

            day = day.substring(0, 1).toUpperCase() + day.substring(1);

            String mes = outFormat2.format(date);
            String languageSelected = Locale.getDefault().getLanguage();
            if(languageSelected.equals("es")) {
                goal = day + " " + speedMeeting.getDateLocal(getActivity()).split("-")[2] + " de " + mes;
            } else {
                goal = day + " " + speedMeeting.getDateLocal(getActivity()).split("-")[2] + " " + mes;
            }
            hourText.setText(goal);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Chat
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens MessageActivity with the attendee's id, name, image URL and full
                // object, plus a "detail" marker string.
                Intent intent = new Intent(getActivity(), MessageActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("idUser", attendee.getId());
                bundle.putString("name", attendee.getName(getActivity()));
                bundle.putString("urlImage", attendee.getImg(getActivity()));
                bundle.putSerializable("attendee", attendee);
                bundle.putString("detail", "detailActivity");

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Buttons by meeting status
            if(speedMeeting.getStatus() == 0) {
                // Status 0 means pending. Chat stays visible and the calendar button is hidden.
                // The sender value picks the layout: "me" shows pendingButtonLayout, and anything
                // else shows pendingMeButton.
                cancelButton.setVisibility(View.GONE);
                postponeButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.VISIBLE);

                acceptedButton.setVisibility(View.GONE);
                addApp.setVisibility(View.GONE);

                if(speedMeeting.getSender().equals("me")) {
                    pendingMeButton.setVisibility(View.GONE);
                    pendingButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    pendingMeButton.setVisibility(View.VISIBLE);
                    pendingButtonLayout.setVisibility(View.GONE);
                }
            } else if(speedMeeting.getStatus() == 1) {
                // Status 1 leaves chat and the add-to-calendar button as the only action controls;
                // the calendar listener is attached only in this branch.
                cancelButton.setVisibility(View.GONE);
                postponeButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.VISIBLE);

                pendingButtonLayout.setVisibility(View.GONE);
                acceptedButton.setVisibility(View.GONE);
                pendingMeButton.setVisibility(View.GONE);
                addApp.setVisibility(View.VISIBLE);

                addApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar beginTime = Calendar.getInstance();
                        Calendar endTime = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        // Start and end are parsed from the local date and start and end times. If
                        // parsing fails both stay at the current time.
                        String dateTimeStart = speedMeeting.getDateLocal(getActivity()) + " " +  speedMeeting.getTimeStartLocal(getActivity());
                        String dateTimeEnd = speedMeeting.getDateLocal(getActivity()) + " " +  speedMeeting.getTimeEndLocal(getActivity());

                        try {
                            Date date1Start = df.parse(dateTimeStart);
                            Date date1End = df.parse(dateTimeEnd);

                            beginTime = toCalendar(date1Start);
                            endTime = toCalendar(date1End);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }


                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setType("vnd.android.cursor.item/event");
                        // The calendar title is fixed English text followed by the attendee's full
                        // name, the meeting comment becomes the description, and no location is
                        // set.
                        intent.putExtra(Events.TITLE, "Meeting with " + attendee.getName(getActivity()) + " " + attendee.getLastName(getActivity()));
                        intent.putExtra(Events.DESCRIPTION, speedMeeting.getComment());

                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());

                        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);


                        startActivity(intent);
                    }
                });
            } else {
                // Any other status hides the pending, accepted and calendar controls; chat and
                // postpone keep whatever visibility the layout gives them.
                pendingButtonLayout.setVisibility(View.GONE);
                acceptedButton.setVisibility(View.GONE);
                pendingMeButton.setVisibility(View.GONE);
                addApp.setVisibility(View.GONE);
            }

        // Cancel ends up hidden whatever the status, and postpone is hidden only in statuses 0 and
        // 1.
        cancelButton.setVisibility(View.GONE);
        TextView button_meeting_call = layout_detail.findViewById(R.id.detail_meeting_call);
        // Each entry in MapNorralixActivity.meeting_sessions is checked. When the meeting's
        // session has video calls activated, the call button is shown, filled with the event
        // colour and wired to createVideoCall. With no match the button keeps its layout
        // visibility.
        for (SPSession session: MapNorralixActivity.meeting_sessions)
        {
            if (session.getId() == speedMeeting.getSession() && session.getVideocall_activated() == 1 )
            {
                button_meeting_call.setText("Entrar a la reunión");
                button_meeting_call.setVisibility(View.VISIBLE);
                GradientDrawable drawable_markers = new GradientDrawable();
                drawable_markers.setColor(PreferencesNorralix.getColor(getActivity()));
                button_meeting_call.setBackground(drawable_markers);
                button_meeting_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createVideoCall(speedMeeting);
                    }
                });

            }
        }


        alertDialog2.show();
    }



    public void createVideoCall(final SpeedMeeting speedMeeting)
    {
        // Posts a create-video-call request for this meeting. Both listeners first check isAdded
        // and getActivity, because Volley can deliver a reply after the fragment has left its
        // activity; only then does parseJSONgetCreateVideoCall open the call screen.
        StringRequest volley = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(!isAdded()) {
                    return;
                }

                if(getActivity() == null) {
                    return;
                }

                try {
                    parseJSONgetCreateVideoCall(response, speedMeeting);

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(!isAdded()) {
                    return;
                }

                if(getActivity() == null) {
                    return;
                }

                // The toast shows the VolleyError's string form rather than a translated message.
                Toast.makeText(getActivity(), ""+error, Toast.LENGTH_LONG ).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() {
                // The parameters are collected when Volley builds the request body, after this
                // method has returned. The token and event id are therefore read through
                // getActivity at that later moment.
                Map<String,String> params = new HashMap<>();
                params.put("action", "mm_videocall_create");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                params.put("meeting", String.valueOf(speedMeeting.getId()));

                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(volley);
    }


    /**
     * Expects a flat response with "error", "error_name" and "url_videocall". A missing key throws
     * before the intent is built. A non-zero error shows error_name and opens nothing. The meeting
     * object is passed through the intent.
     */
    private void parseJSONgetCreateVideoCall(String response, final SpeedMeeting speedMeeting) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        final int mError = jsonObject.getInt("error");
        final String mErrorName = jsonObject.getString("error_name");
        if (mError != 0) {
            Toast.makeText(getActivity(), mErrorName, Toast.LENGTH_SHORT).show();
            return;
        }
        final String mURLVideoCall  = jsonObject.getString("url_videocall");

        Intent intent = new Intent(getActivity(), SPCallHelp2Activity.class);
        intent.putExtra("url_videocall", mURLVideoCall);
        intent.putExtra("meeting", speedMeeting);
        MapAgendaItemFragment.this.startActivity(intent);
    }

    // Convert date to Calendar
    public static Calendar toCalendar(Date date){
        // Uses the default time zone and locale; the returned Calendar holds the same instant as
        // the Date, so getTimeInMillis matches date.getTime().
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }


    // Change favorites
    public void changeFav(final int fav, final Agenda agendaSelected) {
        // Posts a favorite change for one session, with set 1 to add and set 0 to remove. The
        // server reply, not the tap, decides whether local favorites change, and a network failure
        // only shows the no-internet toast while the fragment is attached.
        String url = "https://api.events.example/api/favorites.php";
        StringRequest volley = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parseChangeFav(response, fav, agendaSelected);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("action", "set");
                params.put("os", "android");
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("type", "session");
                params.put("set", String.valueOf(fav));
                params.put("content", String.valueOf(agendaSelected.getId()));
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(volley);
    }


    /**
     * Replies from this endpoint nest the status as error.code and error.message, unlike the flat
     * error and error_name read by the other two parsers. On code 0 the session id is removed from
     * or added to PreferencesFavs according to fav, and the rows redraw. A missing key throws
     * JSONException, which the caller prints and ignores.
     */
    public void parseChangeFav(String response, int fav, Agenda agendaSelected) throws JSONException, IOException {
        JSONObject jsonRootObject = new JSONObject(response);
        int mErrorCode = jsonRootObject.getJSONObject("error").getInt("code");
        String mErrorMessage = jsonRootObject.getJSONObject("error").getString("message");
        if (mErrorCode == 0) {
            if(fav == 0) {
                PreferencesFavs.deleteFavoriteSession(getActivity(), agendaSelected.getId());  // Borrar de Favoritos
            } else {
                PreferencesFavs.addFavoriteSession(getActivity(), agendaSelected.getId()); // Agregar a Favoritos
            }

            agendaAdapter2.notifyDataSetChanged();

        } else {
            Toast.makeText(getActivity(), mErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a registration change with typeAgenda as the action: "session_set" from the register
     * dialog or "session_unset" from the unregister dialog, plus the session id, token and event
     * id. Replies go to parseChangeLimited.
     */
    public void changeLimited(final Agenda agenda, final String typeAgenda) {
        String url = "https://api.events.example/api/index.php";
        StringRequest volley = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parseChangeLimited(response, agenda);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("action", typeAgenda);
                params.put("id", String.valueOf(agenda.getId()));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                params.put("os", "android");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(volley);
    }

    /**
     * On error 0, the change applied follows the session's current my flag, not the action that
     * was sent. A flag of 0 becomes 1 with one more assistant, and a flag of 1 becomes 0 with one
     * fewer. For example, a session at 10 assistants with my 0 ends at 11 with my 1.
     */
    public void parseChangeLimited(String response, final Agenda agendaSelected) throws JSONException {
        JSONObject jsonRootObject = new JSONObject(response);
        int mErrorCode = jsonRootObject.getInt("error");
        String mErrorMessage = jsonRootObject.getString("error_name");

        if (mErrorCode == 0) {
            if(agendaSelected.getMy() == 0) {
                agendaSelected.setAssistants(agendaSelected.getAssistants() + 1);
                agendaSelected.setMy(1);
                // Every entry in MapAgendaFragment.agendas with the same id also gets the new
                // flag, so other pages built from that shared list see it; only the tapped
                // object's assistant count is changed.
                for(Agenda agenda: MapAgendaFragment.agendas) {
                    if(agendaSelected.getId() == agenda.getId()) {
                        agenda.setMy(1);
                    }
                }
            } else {
                agendaSelected.setAssistants(agendaSelected.getAssistants() - 1);
                agendaSelected.setMy(0);
                for(Agenda agenda: MapAgendaFragment.agendas) {
                    if(agendaSelected.getId() == agenda.getId()) {
                        agenda.setMy(0);
                    }
                }
            }


            // The updated session is written to the local database through the DAO's insert, and
            // the rows then redraw to show the new count and state.
            agendaDAOImplem.insert(agendaSelected, eventDatabase);
            agendaAdapter2.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), mErrorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        // Rows redraw on every resume, so state the adapter reads through getActivity, such as
        // favorites and registration, reflects changes made on other screens. The null check skips
        // the refresh when no view was built.
        super.onResume();
        if(agendaAdapter2 != null) {
            agendaAdapter2.notifyDataSetChanged();
        }
    }


}
