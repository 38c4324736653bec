/*
 * Shows the user's favorite agenda sessions in a list and, when a row is tapped, opens a detail
 * popup for that session. The LoadFavorites task reads favorites from the local event database
 * when the view is created and again on each onStart. It fills agendaArrayList, which is the same
 * list the AgendaListAdapter renders. loadAgendaPopup builds the dialog from the session's fields,
 * resolves category, speaker, sponsor and moderator ids through the DAOs, and observes the
 * session's documents through DocumentViewModel. The popup's main button either opens an external
 * URL or goes through openAgenda, which checks access and then shows a room fragment or a stream
 * activity.
 */
package com.norralix.bigconf.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agenda.AgendaListAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupCatAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupDocumentsAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupSpeakersAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupSponsorsAdapter;
import com.norralix.bigconf.agendaStream.AgendaDetailStreamActivity;
import com.norralix.bigconf.agendaStream.MapAgendaStageFragment;
import com.norralix.bigconf.api.AccesPageAPI;
import com.norralix.bigconf.api.PreferencesApp;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.dao.SponsorDAOImplem;
import com.norralix.bigconf.documents.doc.Document;
import com.norralix.bigconf.documents.doc.DocumentViewModel;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.speakers.DetailSpeakerActivity;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.sponsors.DetailSponsorActivity;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Views, DAOs and the database handle are all set in onCreateView, and both loadAgendaPopup and
 * LoadFavorites rely on them, so neither may run before the view has been created.
 */
public class MapAgendaFavorite extends Fragment {

    /**
     * These three views are found in onCreateView; once results arrive, LoadFavorites hides the
     * spinner and shows or hides the empty page.
     */
    private RecyclerView recyclerView;
    private LinearLayout emptyPage;
    private SpinKitView spinKit;
    private AgendaListAdapter adapter;
    /**
     * This list is handed by reference to the adapter in onCreateView. LoadFavorites refills it in
     * place, so the adapter shows the new rows after notifyDataSetChanged; assigning a new list to
     * this field would leave the adapter on the old one.
     */
    private ArrayList<Agenda> agendaArrayList = new ArrayList<>();
    /**
     * Scoped to this fragment; loadAgendaPopup asks it for the document list of the chosen
     * session.
     */
    private DocumentViewModel documentViewModel;

    private DAOFactory daoFactory;
    /**
     * Shared database handle passed into every DAO call in this fragment; the DAOs themselves come
     * from daoFactory.
     */
    private EventDatabase eventDatabase;
    private AgendaDAOImplem agendaDAOImplem;
    private SpeakersDAOImplem speakersDAOImplem;
    private SponsorDAOImplem sponsorDAOImplem;
    private CatAgendaDAOImplem catAgendaDAOImplem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Opting into the options menu lets onPrepareOptionsMenu run for this fragment, where the
        // menu is emptied.
        setHasOptionsMenu(true);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes every item, including those added by the host activity, so no options appear
        // while this fragment is shown.
        menu.clear();
    }

    /**
     * Packs number and title into the arguments Bundle under the keys someInt and someTitle;
     * setArguments keeps them when the fragment is recreated.
     */
    public static MapAgendaFavorite newInstance(int number, String title) {

        MapAgendaFavorite fragment = new MapAgendaFavorite();

        Bundle args = new Bundle();
        args.putInt("someInt", number);
        args.putString("someTitle", title);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_map_agenda_favorite,container,false);
        documentViewModel = ViewModelProviders.of(MapAgendaFavorite.this).get(DocumentViewModel.class);

        // The DAOs and the database must be ready before LoadFavorites starts below, because its
        // background step reads them.
        daoFactory = new DAOFactory();
        eventDatabase = EventDatabase.getInstance(getActivity());
        agendaDAOImplem = daoFactory.createAgendaDAOImplem();
        speakersDAOImplem = daoFactory.createSpeakerDAOImplem();
        sponsorDAOImplem = daoFactory.createSponsorDAOImplem();
        catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();

        recyclerView = view.findViewById(R.id.recyclerAgendaFavorite);
        emptyPage = view.findViewById(R.id.no_agenda_favorite);
        spinKit = view.findViewById(R.id.spin_kit_agenda_favorite);
        // The spinner stays visible until LoadFavorites hides it in onPostExecute.
        spinKit.setVisibility(View.VISIBLE);

        // Row taps open the detail popup for the tapped session.
        adapter = new AgendaListAdapter(agendaArrayList,getContext(),new AgendaListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Agenda agendaSelected) {
                loadAgendaPopup(agendaSelected);
            }
        });

        // Turns off nested scrolling for the list, so it does not take part in a parent's
        // nested-scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // First load. onStart runs the task again, and because onPostExecute clears the list
        // before adding, the second result replaces the first instead of doubling it.
        new LoadFavorites().execute();
        return view;
    }
    /**
     * Builds and shows a dialog for one session. Each section (location, categories, description,
     * speakers, sponsors, moderators, documents) is hidden when it has no data. Category, speaker,
     * sponsor and moderator lookups run synchronously on the calling thread against eventDatabase,
     * while documents arrive later through LiveData.
     */
    private void loadAgendaPopup(Agenda agendaSelected){
        final Agenda agenda = agendaSelected;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_agenda_popup, null);
        dialogBuilder.setView(dialogView);

        // Created before the listeners are set, so the close and open-room clicks can dismiss this
        // same dialog.
        final AlertDialog alertDialog = dialogBuilder.create();

        final ImageView agenda_popup_close = dialogView.findViewById(R.id.agenda_popup_close);
        final LinearLayout agenda_popup_open_room = dialogView.findViewById(R.id.agenda_popup_open_room);
        final TextView agenda_popup_name = dialogView.findViewById(R.id.agenda_popup_name);
        final LinearLayout agenda_popup_date_layout = dialogView.findViewById(R.id.agenda_popup_date_layout);
        final TextView agenda_popup_date = dialogView.findViewById(R.id.agenda_popup_date);
        final LinearLayout agenda_popup_location_layout = dialogView.findViewById(R.id.agenda_popup_location_layout);
        final TextView agenda_popup_location = dialogView.findViewById(R.id.agenda_popup_location);
        final LinearLayout agenda_popup_desc_layout = dialogView.findViewById(R.id.agenda_popup_desc_layout);
        final TextView agenda_popup_desc = dialogView.findViewById(R.id.agenda_popup_desc);
        final RecyclerView agenda_popup_cats_recyclerview = dialogView.findViewById(R.id.agenda_popup_cats_recyclerview);
        final LinearLayout agenda_popup_speakers_layout = dialogView.findViewById(R.id.agenda_popup_speakers_layout);
        final RecyclerView agenda_popup_speakers_recyclerview = dialogView.findViewById(R.id.agenda_popup_speakers_recyclerview);
        final LinearLayout agenda_popup_sponsors_layout = dialogView.findViewById(R.id.agenda_popup_sponsors_layout);
        final RecyclerView agenda_popup_sponsors_recyclerview = dialogView.findViewById(R.id.agenda_popup_sponsors_recyclerview);
        final LinearLayout agenda_popup_moderators_layout = dialogView.findViewById(R.id.agenda_popup_moderators_layout);
        final RecyclerView agenda_popup_moderators_recyclerview = dialogView.findViewById(R.id.agenda_popup_moderators_recyclerview);
        final LinearLayout agenda_popup_save_layout = dialogView.findViewById(R.id.agenda_popup_save_layout);
        final TextView agenda_popup_save = dialogView.findViewById(R.id.agenda_popup_save);
        final LinearLayout agenda_popup_documents_layout = dialogView.findViewById(R.id.agenda_popup_documents_layout);
        final RecyclerView agenda_popup_documents_recyclerview = dialogView.findViewById(R.id.agenda_popup_documents_recyclerview);

        agenda_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        agenda_popup_open_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active, non-empty external URL takes priority. Otherwise the dialog closes
                // first and openAgenda decides where to go, which may replace this fragment.
                if((agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals(""))) {
                    PreferencesApp.openUrl(agenda.getUrl_out(), getActivity());
                }else{
                    alertDialog.dismiss();
                    openAgenda(agenda);
                }
            }
        });

        // Underlines the whole save label, from index 0 to its length.
        SpannableString content = new SpannableString(agenda_popup_save.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        agenda_popup_save.setText(content);
        // Opens the calendar app with a prefilled event for this session
        agenda_popup_save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both calendars start at the current time. Both strings are parsed before either
                // calendar is replaced, so a parse failure in either one leaves both start and end
                // at the current time; the catch only logs it.
                Calendar cal = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                // The local start and end strings must be a date, a space, then hours, minutes and
                // seconds; anything else throws ParseException.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String dateStart = agenda.getDateStartLocal(getActivity());
                String dateEnd = agenda.getDateEndLocal(getActivity());

                try {
                    Date date1 = simpleDateFormat.parse(dateStart);
                    Date date2 = simpleDateFormat.parse(dateEnd);

                    cal = toCalendar(date1);
                    cal2 = toCalendar(date2);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // ACTION_EDIT with the event item type asks a calendar app to open a new-event
                // editor filled from these extras. beginTime and endTime are epoch milliseconds.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("title", agenda.getName());
                // Html.fromHtml followed by toString drops the tags, so the calendar receives
                // plain text.
                intent.putExtra("description", Html.fromHtml(agenda.getDesc()).toString());
                intent.putExtra("beginTime", cal.getTimeInMillis());
                intent.putExtra("endTime", cal2.getTimeInMillis());
                intent.putExtra("allDay", false);
                intent.putExtra("eventLocation", agenda.getLocation());
                startActivity(intent);
            }
        });

        // Stroke and fill use the same color, so the button is a solid block with 5 px rounded
        // corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(2, PreferencesNorralix.getColor(getContext()));
        gradientDrawable.setColor(PreferencesNorralix.getColor(getContext()));
        gradientDrawable.setCornerRadius(5);
        agenda_popup_open_room.setBackground(gradientDrawable);
        // Hidden by default and shown when any target exists: an active non-empty external URL, a
        // room id other than 0, or non-empty streaming content.
        agenda_popup_open_room.setVisibility(View.GONE);
        if((agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals("")) || agenda.getRoom() != 0 || !agenda.getStreaming_content().equals("")) {
            agenda_popup_open_room.setVisibility(View.VISIBLE);
        }

        agenda_popup_name.setText(agenda.getName());
        // With no end time, or when start equals end, only the start is shown; otherwise both are
        // shown, so 09:00:00 and 10:30:00 become 09:00 - 10:30.
        if(agenda.getNo_end_time() == 1){
            agenda_popup_date.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
        }else {
            if (agenda.getTimeStartLocal(getActivity()).equals(agenda.getTimeEndLocal(getActivity()))) {
                agenda_popup_date.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
            } else {
                agenda_popup_date.setText(parseFecha(agenda.getTimeStartLocal(getActivity())) + " - " + parseFecha(agenda.getTimeEndLocal(getActivity())));
            }
        }

        if (agenda.getLocation().equals("")){
            agenda_popup_location_layout.setVisibility(View.GONE);
        }else{
            agenda_popup_location.setText(agenda.getLocation());
        }
        // Categories arrive as a bracketed id list. For example, [3, 7] becomes "3, 7" and splits
        // into 3 and 7 after trim, while [] becomes an empty string whose single empty piece is
        // skipped. listCats follows the database order of categories, and a repeated id adds its
        // category twice.
        ArrayList<CatAgenda> listCats = new ArrayList<>();
        String cats = agenda.getCategories().replace("[","").replace("]","").trim();
        String[] listCatsSplit = cats.split(",");
        for (CatAgenda cat : catAgendaDAOImplem.select(eventDatabase)) {
            for (String id : listCatsSplit) {
                if (!id.equals("")) {
                    // parseInt throws on any non-numeric piece, and the exception leaves this
                    // method before the dialog is shown.
                    if (Integer.parseInt(id.trim()) == cat.getId()) {
                        listCats.add(cat);
                    }
                }
            }
        }
        if(listCats.isEmpty()){
            agenda_popup_cats_recyclerview.setVisibility(View.GONE);
        }else{
            AgendaPopupCatAdapter agendaPopupCatAdapter = new AgendaPopupCatAdapter(getContext(), listCats);
            agenda_popup_cats_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            agenda_popup_cats_recyclerview.setAdapter(agendaPopupCatAdapter);
        }

        if(agenda.getDesc().equals("")){
            agenda_popup_desc_layout.setVisibility(View.GONE);
        }else{
            agenda_popup_desc.setMovementMethod(LinkMovementMethod.getInstance());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                agenda_popup_desc.setText(Html.fromHtml(agenda.getDesc(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                agenda_popup_desc.setText(Html.fromHtml(agenda.getDesc()));
            }
        }

        final ArrayList<Speaker> speakerArrayList = new ArrayList<>();
        // Speaker ids are split on commas without trimming, so parseInt expects pieces such as
        // 4,12 with no spaces. An id whose lookup returns a speaker with id 0 is left out.
        if (!agenda.getList_speakers().equals("")) {
            String[] listSpeakersSplit = agenda.getList_speakers().split(",");
            for (String item : listSpeakersSplit) {
                int idSpeaker = Integer.parseInt(item);
                Speaker speakerItem = speakersDAOImplem.selectSpeaker(eventDatabase, idSpeaker);
                if(speakerItem.getId() != 0) {
                    speakerArrayList.add(speakerItem);
                }
            }
        }
        if(speakerArrayList.isEmpty()){
            agenda_popup_speakers_layout.setVisibility(View.GONE);
        }else{
            // Tapping a speaker records an interaction for that id, then opens the detail screen
            // with the whole list and the tapped speaker's index, so it can page between speakers.
            AgendaPopupSpeakersAdapter speakerAdapter = new AgendaPopupSpeakersAdapter(getContext(),speakerArrayList,new AgendaPopupSpeakersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Speaker item) {
                    AccesPageAPI accesPageAPI = new AccesPageAPI(getContext(), 48);
                    accesPageAPI.addInteractionContent(item.getId());

                    int selected = 0;
                    int id = item.getId();
                    // Finds the first position holding the tapped id, or keeps 0 if none matches.
                    for (int pos = 0; pos < speakerArrayList.size(); pos++) {
                        if (speakerArrayList.get(pos).getId() == id) {
                            selected = pos;
                            break;
                        }
                    }
                    Intent intent = new Intent(getActivity(), DetailSpeakerActivity.class);
                    Bundle extras = new Bundle();
                    intent.putExtra("listaSpeakers", speakerArrayList);
                    intent.putExtra("indexSpeaker", selected);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
            agenda_popup_speakers_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            agenda_popup_speakers_recyclerview.setAdapter(speakerAdapter);
        }

        final ArrayList<Sponsor> sponsorArrayList = new ArrayList<>();
        // Same parsing as for speakers: comma-separated ids with no spaces, and lookups that
        // return id 0 are left out.
        if (!agenda.getList_sponsors().equals("")) {
            String[] listSponsorsSplit = agenda.getList_sponsors().split(",");
            for (String item : listSponsorsSplit) {
                int idSponsor = Integer.parseInt(item);
                Sponsor sponsorItem = sponsorDAOImplem.selectSponsor(eventDatabase, idSponsor);
                if(sponsorItem.getId() != 0) {
                    sponsorArrayList.add(sponsorItem);
                }
            }
        }
        if(sponsorArrayList.isEmpty()){
            agenda_popup_sponsors_layout.setVisibility(View.GONE);
        }else {
            AgendaPopupSponsorsAdapter adapterSponsor = new AgendaPopupSponsorsAdapter(getContext(), sponsorArrayList, new AgendaPopupSponsorsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Sponsor item) {
                    // Records the tap for this sponsor id, then opens the sponsor detail screen
                    // with the full list and an index into it.
                    AccesPageAPI accesPageAPI = new AccesPageAPI(getContext(), 53);
                    accesPageAPI.addInteractionContent(item.getId());

                    int selected = 0;
                    int id = item.getId();
                    // There is no break here, so selected ends as the last position with that id;
                    // with unique ids this is the only match.
                    for (int pos = 0; pos < sponsorArrayList.size(); pos++) {
                        if (sponsorArrayList.get(pos).getId() == id) {
                            selected = pos;
                        }
                    }
                    Intent intent = new Intent(getContext(), DetailSponsorActivity.class);
                    Bundle extras = new Bundle();
                    intent.putExtra("listaSponsors", sponsorArrayList);
                    intent.putExtra("indexSponsor", selected);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
            agenda_popup_sponsors_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            agenda_popup_sponsors_recyclerview.setAdapter(adapterSponsor);
        }

        final ArrayList<Speaker> moderatorsArrayList = new ArrayList<>();
        // Moderators are looked up in the speakers table and use the same parsing and id 0 filter
        // as speakers.
        if (!agenda.getList_moderators().equals("")) {
            String[] listSpeakersSplit = agenda.getList_moderators().split(",");
            for (String item : listSpeakersSplit) {
                int idSpeaker = Integer.parseInt(item);
                Speaker speakerItem = speakersDAOImplem.selectSpeaker(eventDatabase, idSpeaker);
                if(speakerItem.getId() != 0) {
                    moderatorsArrayList.add(speakerItem);
                }
            }
        }
        if(moderatorsArrayList.isEmpty()){
            agenda_popup_moderators_layout.setVisibility(View.GONE);
        }else{
            // Opens the same speaker detail screen as the speaker list, but it pages over
            // moderators only.
            AgendaPopupSpeakersAdapter moderatorAdapter = new AgendaPopupSpeakersAdapter(getContext(),moderatorsArrayList,new AgendaPopupSpeakersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Speaker item) {
                    AccesPageAPI accesPageAPI = new AccesPageAPI(getContext(), 48);
                    accesPageAPI.addInteractionContent(item.getId());

                    int selected = 0;
                    int id = item.getId();
                    for (int pos = 0; pos < moderatorsArrayList.size(); pos++) {
                        if (moderatorsArrayList.get(pos).getId() == id) {
                            selected = pos;
                            break;
                        }
                    }
                    Intent intent = new Intent(getActivity(), DetailSpeakerActivity.class);
                    Bundle extras = new Bundle();
                    intent.putExtra("listaSpeakers", moderatorsArrayList);
                    intent.putExtra("indexSpeaker", selected);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
            agenda_popup_moderators_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            agenda_popup_moderators_recyclerview.setAdapter(moderatorAdapter);
        }

        final ArrayList<Document> documentArrayList = new ArrayList<>();
        // Hidden until the observer below reports at least one document.
        agenda_popup_documents_layout.setVisibility(View.GONE);
        // The observer is bound to the fragment's lifecycle, so it stays registered until the
        // fragment is destroyed. On every change it copies the documents and sets a fresh adapter.
        documentViewModel.getAllAgenda(PreferencesNorralix.getIdEvent(getActivity()),agenda.getId()).observe(MapAgendaFavorite.this, new Observer<List<Document>>() {
            @Override
            public void onChanged(List<Document> documents) {
                documentArrayList.clear();
                documentArrayList.addAll(documents);
                if(documentArrayList.size() == 0){
                    agenda_popup_documents_layout.setVisibility(View.GONE);
                }else{
                    agenda_popup_documents_layout.setVisibility(View.VISIBLE);
                    AgendaPopupDocumentsAdapter documentsAdapter = new AgendaPopupDocumentsAdapter(getContext(), documentArrayList, new AgendaPopupDocumentsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Document document) {
                            // Opens the document URI in any app that handles it. A failure to
                            // start one is ignored, and the click is counted either way.
                            try{
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(document.getFile()));
                                startActivity(intent);
                            }catch(Exception e){}
                            AccesPageAPI accesPageAPI = new AccesPageAPI(getActivity(),document.getId());
                            accesPageAPI.addClickDoc();
                        }
                    });
                    agenda_popup_documents_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                    agenda_popup_documents_recyclerview.setAdapter(documentsAdapter);
                }
            }
        });

        // Shown before the documents load; the documents section appears once the LiveData
        // delivers a non-empty list.
        alertDialog.show();
    }
    /**
     * Wraps a Date in a Calendar that uses the default time zone and locale.
     */
    private Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
    /**
     * Keeps the text before the second colon, so 14:30:00 becomes 14:30. The input needs at least
     * one colon; otherwise parts[1] throws ArrayIndexOutOfBoundsException.
     */
    public String parseFecha(String date) {
        String response = date;
        String[] parts = response.split(":");
        response = parts[0] + ":" + parts[1];
        return response;
    }
    /**
     * Records an interaction for the session, then applies checks in this order. A paid session
     * the user does not hold and a limited session the user is not in both end in a non-cancelable
     * message. Otherwise a room id other than 0 shows the stage fragment, and any other session
     * opens the stream activity.
     */
    private void openAgenda(Agenda agenda){
        Agenda agendaItem = agenda;

        AccesPageAPI accesPageAPI = new AccesPageAPI(getActivity(),5);
        accesPageAPI.addInteractionContent(agendaItem.getId());

        if(agendaItem.getMy(getActivity()) == 0 && agendaItem.getPrice() > 0){
            String error = getActivity().getResources().getString(R.string.agenda_no_access);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle(agendaItem.getName())
                    .setMessage(error)
                    .setPositiveButton("OK", null)
                    .show();
        }else if(agendaItem.getLimited() == 1 && agendaItem.getMy(getActivity()) == 0){
            String error = "";
            // With no places left the user gets the full message; otherwise the user is told to
            // register.
            if(agendaItem.getAssistantsLeft() <= 0){
                error = getActivity().getResources().getString(R.string.agenda_limited_full_error);
            }else{
                error = getActivity().getResources().getString(R.string.agenda_limited_register_error);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle(agendaItem.getName())
                    .setMessage(error)
                    .setPositiveButton("OK", null)
                    .show();
        }else if (agendaItem.getRoom() != 0) {
            // Replaces the content of R.id.content_map with the stage for this room and adds the
            // change to the back stack, so Back returns to the favorites list.
            MapAgendaStageFragment fragmentB = MapAgendaStageFragment.newInstance(0,agendaItem.getRoom());
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.content_map,fragmentB);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else{
            Intent intent = new Intent(getActivity(), AgendaDetailStreamActivity.class);
            Bundle bundle = new Bundle();
            // The whole Agenda is passed to the stream activity as a Serializable extra.
            bundle.putSerializable("agenda",agendaItem);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Reads favorites on a background thread; onPostExecute puts them in the shared
     * agendaArrayList on the UI thread, so the list never changes under a layout pass.
     */
    private class LoadFavorites extends AsyncTask<String, String, ArrayList<Agenda>> {

        @Override
        protected ArrayList<Agenda> doInBackground(String... params) {
            // Runs off the UI thread and touches no views, only the DAO and the database.
            return agendaDAOImplem.selectFavorites(eventDatabase, getActivity());
        }

        @Override
        protected void onPostExecute(ArrayList<Agenda> contentForBacks) {
            super.onPostExecute(contentForBacks);
            // Skips the update if the fragment was detached while the query ran, since the views
            // and the activity may be gone by then.
            if (!isAdded() || getActivity() == null) return;

            // Clearing and then adding keeps the adapter's list instance. The empty page shows
            // only when no favorites came back.
            agendaArrayList.clear();
            agendaArrayList.addAll(contentForBacks);
            adapter.notifyDataSetChanged();
            spinKit.setVisibility(View.GONE);
            if(agendaArrayList.size() == 0){
                emptyPage.setVisibility(View.VISIBLE);
            }else{
                emptyPage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so favorites changed on other screens appear when this fragment
        // becomes visible again.
        new LoadFavorites().execute();
    }
}
