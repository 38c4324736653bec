/*
 * Builds the event's home screen as one vertical RecyclerView, with one row per home module stored
 * in the event configuration. The rows show exhibitors, speakers, sponsors, attendees, photos,
 * agenda items, videos and menu shortcuts. onCreateView first fills every list from the local
 * database, so cached data shows at once. It then starts network requests that clear and refill
 * the matching tables and push the fresh lists into the shared HomeTVAdapter. Volley listeners
 * hand large payloads to AsyncTasks so database writes run off the main thread, and each callback
 * checks isAdded() before touching views. Row taps open detail activities, embedded video dialogs,
 * agenda or meeting popups, and calendar or video-call flows.
 */
package com.norralix.bigconf.homeTV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.gson.Gson;
import com.norralix.bigconf.MapNorralixActivity;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agenda.AgendaSlotDAOImplem;
import com.norralix.bigconf.agenda.MapAgendaFragment;
import com.norralix.bigconf.agendaPopup.AgendaPopupCatAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupDocumentsAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupSpeakersAdapter;
import com.norralix.bigconf.agendaPopup.AgendaPopupSponsorsAdapter;
import com.norralix.bigconf.agendaStream.AgendaDetailStreamActivity;
import com.norralix.bigconf.agendaStream.MapAgendaStageFragment;
import com.norralix.bigconf.api.AccesPageAPI;
import com.norralix.bigconf.api.AgendaAPI;
import com.norralix.bigconf.api.IResult;
import com.norralix.bigconf.api.PreferencesApp;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.attendees.DetailAttendeeActivity;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.dao.CatSponsor2DAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.MeetmapDAOImplem;
import com.norralix.bigconf.dao.MenuDAOImplem;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.dao.SponsorDAOImplem;
import com.norralix.bigconf.documents.doc.Document;
import com.norralix.bigconf.documents.doc.DocumentViewModel;
import com.norralix.bigconf.dynamicJoin.Join;
import com.norralix.bigconf.exhibitor.CatExhibitor;
import com.norralix.bigconf.exhibitor.CatExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor.Exhibitor;
import com.norralix.bigconf.exhibitor.ExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor2.DetailExhibitor2Activity;
import com.norralix.bigconf.exhibitor2.ExhibitorProductCat;
import com.norralix.bigconf.exhibitor2.ProductCatDAOImplem;
import com.norralix.bigconf.exhibitor2.ProductDAOImplem;
import com.norralix.bigconf.gallery.DetailPhotoActivity;
import com.norralix.bigconf.gallery.Gallery;
import com.norralix.bigconf.gallery.GalleryDAOImplem;
import com.norralix.bigconf.gallery.Photo;
import com.norralix.bigconf.interfaces.MenuHomeClicked;
import com.norralix.bigconf.messages.MessageActivity;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.model.CatSponsor2;
import com.norralix.bigconf.model.DynamicMenu;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.singleton.DynamicFieldsSingleton;
import com.norralix.bigconf.singleton.VolleySingleton;
import com.norralix.bigconf.speakers.DetailSpeakerActivity;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.speedMeetings.SPCallHelp2Activity;
import com.norralix.bigconf.speedMeetings.SPSession;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sponsors.DetailSponsorActivity;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.videos.DetailVideoActivity;
import com.norralix.bigconf.videos.Video;
import com.norralix.bigconf.videos.VideoViewModel;
import com.norralix.bigconf.videos.tags.VideoTag;
import com.norralix.bigconf.videos.tags.VideoTagViewModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment. Its host activity must implement MenuHomeClicked, because onCreateView
 * casts getActivity() to that interface and menu taps are forwarded there.
 */
public class MapHomeTVFragment extends Fragment {

    /**
     * The host activity, seen through MenuHomeClicked; showAllClick and onMenuClick call
     * clickMenuItem on it to switch sections.
     */
    private MenuHomeClicked menuClick;
    /**
     * Event configuration, loaded once from the database. It decides the cover header, the ordered
     * home modules, the streaming settings and whether meeting sessions are fetched.
     */
    private Meetmap meetmap;
    private MeetmapDAOImplem meetmapDAOImplem;
    private EventDatabase eventDatabase;
    private DAOFactory daoFactory;
    private ArrayList<Exhibitor> exhibitorArrayList;
    private ArrayList<CatExhibitor> catExhibitorArrayList;
    private ArrayList<DynamicMenu> dynamicMenuArrayList;
    /**
     * Rows handed to the adapter in display order: an optional HEADER first, then each visible and
     * allowed home module in the order the configuration lists them.
     */
    private ArrayList<HomeTV> homeTVArrayList;
    private ArrayList<Speaker> speakerArrayList;
    private ArrayList<Sponsor> sponsorArrayList;
    /**
     * Gallery entries for the photos row; refilled from the database after parseGallery finishes.
     */
    private ArrayList<Gallery> photoArrayList;
    private ArrayList<Agenda> agendaArrayList;
    private ArrayList<Video> videoArrayList;
    private ArrayList<VideoTag> videoTagArrayList;

    private CatSponsor2DAOImplem catSponsor2DAOImplem;
    private CatAgendaDAOImplem catAgendaDAOImplem;
    private SponsorDAOImplem sponsorDAOImplem;
    private SpeakersDAOImplem speakersDAOImplem;
    private AgendaDAOImplem agendaDAOImplem;
    private AgendaSlotDAOImplem agendaSlotDAOImplem;
    /**
     * LiveData observers tied to the view lifecycle. Each one replaces its own list, then sends
     * both videos and tags to the adapter, so whichever arrives last still leaves the adapter with
     * the current pair.
     */
    private Observer<List<Video>> observerVideos;
    private Observer<List<VideoTag>> observerVideoTags;

    private ExhibitorDAOImplem exhibitorDAOImplem;
    private CatExhibitorDAOImplem catExhibitorDAOImplem;
    private ProductCatDAOImplem productCatDAOImplem;
    private ProductDAOImplem productDAOImplem;
    private MenuDAOImplem menuDAOImplem;
    private AgendaAPI agendaAPI;
    private AttendeeDAOImplem attendeeDAOImplem;
    private GalleryDAOImplem galleryDAOImplem;
    private RecyclerView recyclerView;
    private DocumentViewModel documentViewModel;
    private VideoViewModel videoViewModel;
    private VideoTagViewModel videoTagViewModel;
    private ArrayList<Attendee> attendeeArrayList;
    /**
     * Built in onCreateView before any network request starts, so the Volley and AsyncTask
     * callbacks that reach it have an adapter to update.
     */
    private HomeTVAdapter homeTVAdapter;

    /**
     * Shared callback for AgendaAPI. It has to exist before AgendaAPI is constructed, so
     * initVolleyCallback runs first in onCreateView.
     */
    private IResult mResultCallback = null;
    /**
     * Static hand-off list for the attendee detail screen: onAttendeeClick copies the tapped row's
     * attendees here, and the intent carries only an index into it. A new empty list is assigned
     * on each onCreateView.
     */
    public static ArrayList<Attendee> attendeesHomeTV;

    @Override
    public void onAttach(Activity activity) {
        // setHasOptionsMenu(true) makes the framework call onPrepareOptionsMenu for this fragment,
        // which is where the menu gets cleared.
        super.onAttach(activity);
        setHasOptionsMenu(true);

    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes every action-bar item while this screen is shown; other screens bring their
        // items back when they prepare the menu again.
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewHome = inflater.inflate(R.layout.fragment_map_home_tv, container, false);

        // The three ViewModels are scoped to this fragment. Documents feed the agenda popup's
        // documents section, and videos and tags feed the videos row through the observers below.
        documentViewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);
        videoViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        videoTagViewModel = ViewModelProviders.of(this).get(VideoTagViewModel.class);

        // Must run before AgendaAPI is built on the next line: AgendaAPI receives the current
        // value of mResultCallback, so assigning the field later would leave AgendaAPI holding
        // null.
        initVolleyCallback();

        agendaAPI = new AgendaAPI(mResultCallback, getActivity());
        eventDatabase = EventDatabase.getInstance(getActivity());
        // Every DAO comes from one factory and takes the same EventDatabase instance as an
        // argument on each call.
        daoFactory = new DAOFactory();
        exhibitorDAOImplem  = daoFactory.createExhibitorDAOImplem();
        catExhibitorDAOImplem = daoFactory.createCatExhibitorDAOImplem();
        menuDAOImplem = daoFactory.createMenuDAOImplem();
        meetmapDAOImplem = daoFactory.createMeetmapDAO();
        speakersDAOImplem = daoFactory.createSpeakerDAOImplem();
        sponsorDAOImplem = daoFactory.createSponsorDAOImplem();
        attendeeDAOImplem = daoFactory.createAttendeeDAO();
        galleryDAOImplem = daoFactory.createGalleryDAOImplem();
        agendaDAOImplem = daoFactory.createAgendaDAOImplem();
        catSponsor2DAOImplem = daoFactory.createCatSponsor2DAOImplem();
        agendaSlotDAOImplem = daoFactory.createAgendaSlotDAOImplem();
        catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();
        productDAOImplem = daoFactory.createProductDAOImplem();
        productCatDAOImplem = daoFactory.createProductCatDAOImplem();

        // The event id comes from preferences. The rest of onCreateView reads meetmap without a
        // null check, so the event's row must already be in the database.
        meetmap = meetmapDAOImplem.selectMeetmapById(eventDatabase, PreferencesNorralix.getIdEvent(getActivity()));

        menuClick = (MenuHomeClicked) getActivity();

        dynamicMenuArrayList = new ArrayList<>();
        // Candidate menus for the home shortcut row; only entries with atHome == 1 become
        // DynamicMenu items below.
        List<com.norralix.bigconf.model.Menu> menus = menuDAOImplem.selectMenu(eventDatabase, getActivity(), 1);
        for (com.norralix.bigconf.model.Menu menu : menus) {

            if (menu.getAtHome() == 1) {
                // Si el usuario logeado no tiene acceso al MENU de NETWORKING, no se añade el menu de mensajes, board, netwoking
                if (!PreferencesNorralix.getNetworkingModule(getActivity()) &&
                        PreferencesNorralix.getNetworkingActivated(getActivity()) == 2 &&
                        (menu.getId_nav() == R.id.nav_messages
                                || menu.getId_nav() == R.id.nav_board
                                || menu.getId_nav() == R.id.nav_meetings
                                || menu.getId_nav() == R.id.nav_meetings_slots
                                || menu.getId_nav() == R.id.nav_1to1))
                    continue;
                // Menus with no navigation id are skipped, since clickMenuItem would have no
                // section to open for them.
                if (menu.getId_nav() == 0)
                    continue;

                // With social-network permission, menus flagged social == 1 are dropped. Without
                // it, only the nav_network entry is dropped, so the two cases hide different
                // items.
                if (PreferencesNorralix.getPermsSocialNetworks(getActivity())) {
                    if (menu.getSocial() == 1)
                        continue;
                }
                else {
                    if (menu.getId_nav() == R.id.nav_network)
                        continue;
                }
                // Both id and id_page receive getId_page here, while showAllClick fills the id
                // from menu.getId().
                DynamicMenu dynamicMenu = new DynamicMenu();
                dynamicMenu.setIcon(menu.getIcon());
                dynamicMenu.setId(menu.getId_page());
                dynamicMenu.setName(menu.getTitle());
                dynamicMenu.setId_nav(menu.getId_nav());
                dynamicMenu.setId_page(menu.getId_page());
                dynamicMenu.setContent(menu.getContent());
                dynamicMenuArrayList.add(dynamicMenu);
            }
        }
        // Each list is first filled from the local database so the rows show something before the
        // refresh finishes. The refresh tasks later clear and refill these same list objects, so
        // the adapter keeps working with the references it is given here.
        exhibitorArrayList = new ArrayList<>();
        exhibitorArrayList.addAll(exhibitorDAOImplem.select(eventDatabase));
        catExhibitorArrayList = new ArrayList<>();
        catExhibitorArrayList.addAll(catExhibitorDAOImplem.select(eventDatabase));

        speakerArrayList = new ArrayList<>();
        speakerArrayList.addAll(speakersDAOImplem.select(eventDatabase));

        sponsorArrayList = new ArrayList<>();
        sponsorArrayList.addAll(sponsorDAOImplem.select(eventDatabase));

        attendeesHomeTV = new ArrayList<>();
        attendeeArrayList = new ArrayList<>();
        attendeeArrayList.addAll(attendeeDAOImplem.onlyAttendees(eventDatabase, getActivity()));
        // Shuffled once per view creation, so the attendees row shows a new order on each visit;
        // onAttendeeClick works with whatever order the adapter shows.
        Collections.shuffle(attendeeArrayList);

        photoArrayList = new ArrayList<>();
        photoArrayList.addAll(galleryDAOImplem.select(eventDatabase));
        agendaArrayList = new ArrayList<>();
        agendaArrayList.addAll(agendaDAOImplem.select(eventDatabase));
        videoArrayList = new ArrayList<>();
        videoTagArrayList = new ArrayList<>();

        observerVideos = new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                videoArrayList.clear();
                videoArrayList.addAll(videos);
                // The adapter is built further down in this method, so an emission that comes
                // before it exists only fills the list; that list is passed to the adapter when it
                // is created.
                if (homeTVAdapter != null) {
                    homeTVAdapter.addvideos(videoArrayList, videoTagArrayList);
                    homeTVAdapter.notifyDataSetChanged();
                }
            }
        };
        observerVideoTags = new Observer<List<VideoTag>>() {
            @Override
            public void onChanged(List<VideoTag> videoTags) {
                videoTagArrayList.clear();
                videoTagArrayList.addAll(videoTags);
                if (homeTVAdapter != null) {
                    homeTVAdapter.addvideos(videoArrayList, videoTagArrayList);
                    homeTVAdapter.notifyDataSetChanged();
                }
            }
        };

        // Both ViewModels are filtered by the current event id before their LiveData is observed,
        // so only that event's videos and tags are emitted.
        videoViewModel.setVideoFilter(PreferencesNorralix.getIdEvent(getActivity()));
        videoViewModel.getAllEvent().observe(getViewLifecycleOwner(), observerVideos);
        videoTagViewModel.setVideoFilter(PreferencesNorralix.getIdEvent(getActivity()));
        videoTagViewModel.getAllEvent().observe(getViewLifecycleOwner(), observerVideoTags);

        homeTVArrayList = new ArrayList<>();
        recyclerView = viewHome.findViewById(R.id.recycler_view_home_tv);

        // Dynamic fields of the current user. The values of joins with type 2 become keys that are
        // matched against each module's comma-separated filters; empty values are left out.
        List<Join> joins = DynamicFieldsSingleton.getInstance(getActivity());
        List<String> keys = new ArrayList<>();
        for (Join join : joins) {
            if (join.getType() == 2 && !join.getValue().equals(""))
                keys.add(join.getValue());
        }

        // The cover header goes first only when enable_coverpage is 1; any other value gives no
        // header row.
        if (meetmap.getEnable_coverpage() == 1) {
            HomeTV header = new HomeTV();
            header.setType(HomeTVType.HEADER);
            homeTVArrayList.add(header);
        }

        for (HomeTV homeTV : meetmap.getHomeModuleArrayList()) {

            // Modules with app_visible 0 are left out entirely, filters or not.
            if (homeTV.getApp_visible() == 0)
                continue;

            boolean permitidoMostrarCabecera = false;
            // An empty filters string shows the module to everyone. Otherwise at least one piece
            // must be among the keys: filters "4,9" with keys ["9"] shows it, with keys ["5"]
            // skips it. Pieces are compared exactly as split, without trimming, so "4, 9" yields "
            // 9", which does not match "9".
            if (!homeTV.getFilters().equals("")) {
                String[] listFilters = homeTV.getFilters().split(",");
                for (String key : listFilters) {
                    if (keys.contains(key)) {
                        permitidoMostrarCabecera = true;
                        break;
                    }
                }
                if (!permitidoMostrarCabecera)
                    continue;
            }

            // Maps the module name from the server to the row type the adapter renders. A name not
            // listed here keeps whatever type the HomeTV object already had and is still added.
            switch (homeTV.getModule()) {
                case "exhibitors":
                    homeTV.setType(HomeTVType.EXHIBITORS);
                    break;
                case "speakers":
                    homeTV.setType(HomeTVType.SPEAKERS);
                    break;
                case "sponsors":
                    homeTV.setType(HomeTVType.SPONSORS);
                    break;
                case "attendees":
                    homeTV.setType(HomeTVType.ATTENDEES);
                    break;
                case "agenda":
                    homeTV.setType(HomeTVType.AGENDA);
                    break;
                case "images_gallery":
                    homeTV.setType(HomeTVType.PHOTOS);
                    break;
                case "videos_gallery":
                    homeTV.setType(HomeTVType.VIDEOS);
                    break;
                case "shortcuts":
                    homeTV.setType(HomeTVType.EXPLORE);
                    break;
            }
            homeTVArrayList.add(homeTV);
        }
        // Crear adapter para mostrar la información de las opciones del Home
        homeTVAdapter = new HomeTVAdapter(getActivity(), meetmap, homeTVArrayList, new HomeTVAdapter.OnItemClickListener() {
            @Override
            public void openVideoCoverPage() {
                // A tap on the cover page plays the event stream in the dialog built by
                // showCoverPageVideo.
                showCoverPageVideo();
            }

            @Override
            public void showAllClick(HomeTV homeTV) {
                // "See all" tap. It picks the stored menu key and a fallback navigation id for the
                // row type. HEADER and EXPLORE rows match no case, so menuGoTo stays empty and the
                // method returns without navigating.
                String menuGoTo = "";
                int navGoTo = 0;
                switch (homeTV.getType()) {
                    case EXHIBITORS:
                        menuGoTo = "exhibitors";
                        navGoTo = R.id.nav_exhibition_list;
                        break;
                    case SPEAKERS:
                        menuGoTo = "speakers";
                        navGoTo = R.id.nav_speakers;
                        break;
                    case SPONSORS:
                        menuGoTo = "sponsors";
                        navGoTo = R.id.nav_sponsors;
                        break;
                    case ATTENDEES:
                        menuGoTo = "explore";
                        navGoTo = R.id.nav_explorar;
                        break;
                    case VIDEOS:
                        menuGoTo = "videos";
                        navGoTo = R.id.nav_videos;
                        break;
                    case PHOTOS:
                        menuGoTo = "gallery";
                        navGoTo = R.id.nav_gallery;
                        break;
                    case AGENDA:
                        menuGoTo = "agenda";
                        navGoTo = R.id.nav_agenda;
                        break;
                }
                if (menuGoTo.equals(""))
                    return;
                // Looks up the stored menu for that key. The result is used without a null check,
                // and the id check below treats id 0 as no stored entry.
                com.norralix.bigconf.model.Menu menu = menuDAOImplem.selectMenu(eventDatabase, menuGoTo);
                DynamicMenu dynamicMenu = new DynamicMenu();
                dynamicMenu.setIcon(menu.getIcon());
                dynamicMenu.setId(menu.getId());
                dynamicMenu.setName(menu.getTitle());
                dynamicMenu.setId_nav(menu.getId_nav());
                dynamicMenu.setId_page(menu.getId_page());
                dynamicMenu.setContent(menu.getContent());

                // With no stored menu, the row's own title and the fallback navigation id are
                // used: a SPEAKERS row then opens nav_speakers under the title shown on the home
                // screen.
                if (menu.getId() == 0) {
                    dynamicMenu.setName(homeTV.getTitle());
                    dynamicMenu.setId_nav(navGoTo);
                }

                // The module content goes into preferences before the host switches sections.
                PreferencesNorralix.setCurrModule(getActivity(), dynamicMenu.getContent());
                menuClick.clickMenuItem(dynamicMenu);
            }

            @Override
            public void onMenuClick(DynamicMenu dynamicMenu) {
                // Same preference update as showAllClick. An access interaction for the menu's
                // page id is then logged before the host navigates.
                PreferencesNorralix.setCurrModule(getActivity(), dynamicMenu.getContent());
                final AccesPageAPI accesPageAPI = new AccesPageAPI(getActivity(), dynamicMenu.getId_page());
                accesPageAPI.addInteraction();
                menuClick.clickMenuItem(dynamicMenu);
            }

            @Override
            public void onExhibitorClick(Exhibitor exhibitor, ArrayList<Exhibitor> exhibitors, int index) {
                // Detail screens receive the whole row list plus the tapped index, so they can
                // page between neighbours. The empty Bundle adds no extras.
                Intent intent = new Intent(getActivity(), DetailExhibitor2Activity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("listaExhibitors", exhibitors);
                intent.putExtra("indexExhibitor", index);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onSpeakerClick(Speaker speaker, ArrayList<Speaker> speakers, int index) {
                // Same list-plus-index hand-off as exhibitors, under the speaker keys.
                Intent intent = new Intent(getActivity(), DetailSpeakerActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("listaSpeakers", speakers);
                intent.putExtra("indexSpeaker", index);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onSponsorClick(Sponsor sponsor, ArrayList<Sponsor> sponsors, int index) {
                // Same list-plus-index hand-off, under the sponsor keys.
                Intent intent = new Intent(getActivity(), DetailSponsorActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("listaSponsors", sponsors);
                intent.putExtra("indexSponsor", index);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onAttendeeClick(Attendee attendee, ArrayList<Attendee> attendees, int index) {

                // The static list is cleared and refilled in place, so a screen that already holds
                // this reference sees the new contents.
                attendeesHomeTV.clear();
                attendeesHomeTV.addAll(attendees);

                Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                Bundle bundle = new Bundle();
                // Only the flag and the index travel in the intent; the list itself is the static
                // attendeesHomeTV.
                intent.putExtra("homeTV", 1);
                intent.putExtra("indexAttendee", index);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onVideoClick(Video video, ArrayList<Video> videos, int index) {
                // A plain tap plays the video inline in a dialog; the detail tap below opens a
                // full screen that also receives the tag list.
                showVideo(video);
            }

            @Override
            public void onVideoDetailClick(Video video, ArrayList<Video> videos, int index) {
                Intent intent = new Intent(getActivity(), DetailVideoActivity.class);
                intent.putExtra("video", video);
                // Passes the whole current tag list, not only the tags of this video.
                intent.putExtra("tags", videoTagArrayList);
                startActivity(intent);
            }

            @Override
            public void onPhotoClick(Photo photo, ArrayList<Photo> photos, int index) {
                // Photo extras reuse the attendee key names, and are sent with gallery 0 and an
                // empty gallery name.
                Intent intent = new Intent(getActivity(), DetailPhotoActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("listaAttendees", photos);
                intent.putExtra("indexAttendee", index);
                intent.putExtra("nameGallery", "");
                intent.putExtra("gallery", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onAgendaClick(Agenda agenda, ArrayList<Agenda> agendas, int index) {
                // Agenda rows carrying a speed meeting open the meeting popup for the attendee
                // stored as the meeting's user. If that attendee is not in the local database (id
                // 0), nothing opens. Every other row opens the agenda popup.
                if (agenda.getSpeedMeeting() != null) {
                    Attendee myUser = attendeeDAOImplem.selectAttendee(eventDatabase, agenda.getSpeedMeeting().getUser());
                    if (myUser.getId() != 0) {
                        loadDetailPopup(agenda.getSpeedMeeting(), myUser);
                    }
                }
                else {
                    loadAgendaPopup(agenda);
                }
            }
        });
        // The adapter gets every list before it is attached. The refresh callbacks later refill
        // these same objects and call notifyDataSetChanged.
        homeTVAdapter.addMenu(dynamicMenuArrayList);
        homeTVAdapter.addExhibitors(exhibitorArrayList, catExhibitorArrayList);
        homeTVAdapter.addSpeakers(speakerArrayList);
        homeTVAdapter.addSponsors(sponsorArrayList);
        homeTVAdapter.addAttendees(attendeeArrayList);
        homeTVAdapter.addvideos(videoArrayList, videoTagArrayList);
        homeTVAdapter.addPhotos(photoArrayList);
        homeTVAdapter.addAgenda(agendaArrayList);
        recyclerView.setAdapter(homeTVAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Refreshes start only after the adapter exists, because their callbacks write into it
        // without a null check. Responses can arrive in any order, and each one updates only its
        // own rows.
        getDocuments();
        getSponsors();
        getExhibitors();
        getVideos();
        getVideoTags();
        getGallery();

        // The agenda refresh is a two-step chain through mResultCallback: agenda items first, then
        // categories. The agenda row is reloaded only after the categories are stored.
        agendaAPI.getAgenda();
        // Meeting sessions are fetched only when the event shows meetings in the agenda;
        // getSpeedMeetingList follows once the sessions are parsed.
        if (meetmap.getShow_meetings_agenda() == 1)
            getSpeedMeetingSessions();

        return viewHome;
    }

    /**
     * Routes AgendaAPI responses by request type to the matching AsyncTask. Unknown types and
     * every error are ignored, so a failed agenda request leaves the cached rows in place.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, final String response) throws JSONException {
                switch (requestType) {
                    case "agenda_get":
                        // The response can arrive after the fragment is detached; without this
                        // check the task would later reload rows into an adapter whose view is
                        // gone.
                        if (isAdded() && getActivity() != null)
                            new parseAgenda().execute(response);
                        break;
                    case "cat_agenda_get":
                        if (isAdded() && getActivity() != null )
                            new parseCatAgenda().execute(response);
                        break;
                }
            }
            @Override
            public void notifyError(String requestType, VolleyError error) { }
        };
    }

    /**
     * Plays the event stream in a dialog WebView by loading an iframe page built from
     * streaming_platform and streaming_content. For vimeo and youtube the content is a video id
     * appended to the player URL; for custom it is the whole src. Any other platform leaves the
     * WebView blank.
     */
    void showCoverPageVideo() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater  = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_coverpage_video, null);
        dialogBuilder.setView(dialogView);

        WebView webView = dialogView.findViewById(R.id.coverpage_video);
        // Fullscreen requests from the embedded player are handled by ChromeClient, which lays the
        // player over the whole window.
        webView.setWebChromeClient(new ChromeClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on because the embedded players run as scripts
        // inside the iframe.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled (false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        switch (meetmap.getStreaming_platform()) {
            case "vimeo":
                // htmlEncode escapes quotes and angle brackets in the content, so a stray quote
                // can't end the src attribute early and break the iframe markup.
                webView.loadDataWithBaseURL(null,"<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"https://player.vimeo.com/video/" + TextUtils.htmlEncode(meetmap.getStreaming_content()) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>", "text/html", "utf-8", null);
                break;
            case "youtube":
                webView.loadDataWithBaseURL(null, "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(meetmap.getStreaming_content()) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>", "text/html", "utf-8", null);
                break;
            case "custom":
                webView.loadDataWithBaseURL(null, "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"" + TextUtils.htmlEncode(meetmap.getStreaming_content()) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>", "text/html", "utf-8", null);
                break;
        }

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Same dialog as showCoverPageVideo, driven by the Video's platform and url. Any platform
     * other than vimeo or youtube falls to the default and uses the url as the full iframe src.
     */
    void showVideo(Video video) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater  = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_coverpage_video, null);
        dialogBuilder.setView(dialogView);

        WebView webView = dialogView.findViewById(R.id.coverpage_video);
        webView.setWebChromeClient(new ChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled (false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        switch (video.getPlatform()) {
            case "vimeo":
                webView.loadDataWithBaseURL(null,"<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"https://player.vimeo.com/video/" + TextUtils.htmlEncode(video.getUrl()) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>", "text/html", "utf-8", null);
                break;
            case "youtube":
                webView.loadDataWithBaseURL(null, "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(video.getUrl()) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>", "text/html", "utf-8", null);
                break;
            default:
                webView.loadDataWithBaseURL(null, "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"" + TextUtils.htmlEncode(video.getUrl()) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>", "text/html", "utf-8", null);
                break;
        }

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Handles HTML5 fullscreen for the embedded players. It adds the player's view on top of the
     * activity's decor view and restores the window when the player leaves fullscreen. It calls
     * getActivity() each time, so it needs the fragment to still be attached.
     */
    private class ChromeClient extends WebChromeClient {

        protected FrameLayout mFullscreenContainer;
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        /**
         * Saved in onShowCustomView and put back in onHideCustomView.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // Returns null while no fullscreen view is present; with one, it decodes the
            // logo_empty drawable on each call.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.logo_empty);
        }

        @Override
        public void onHideCustomView()
        {
            ((FrameLayout)getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            // Reverses onShowCustomView: the player view is detached, the saved UI flags and
            // orientation are restored, and WebView is then told through the saved callback that
            // the custom view is gone.
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // A second show request while a view is already up hides the current one and returns,
            // instead of stacking a new view.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            // The window's UI flags and orientation are saved before anything changes, so
            // onHideCustomView can restore them. The decor view is cast to FrameLayout, and the
            // player view is added with MATCH_PARENT both ways, so it covers the whole window.
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * Builds the session popup for one agenda item: title, time range, location, categories,
     * description, speakers, sponsors, moderators and documents. Each section is hidden when it
     * has nothing to show. The buttons open the session (external URL, room or stream), add it to
     * the device calendar, or close the dialog.
     */
    private void loadAgendaPopup(Agenda agenda) {


        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater  = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_agenda_popup, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();

        ImageView close = dialogView.findViewById(R.id.agenda_popup_close);

        LinearLayout open = dialogView.findViewById(R.id.agenda_popup_open_room);
        TextView name = dialogView.findViewById(R.id.agenda_popup_name);
        LinearLayout layoutDate = dialogView.findViewById(R.id.agenda_popup_date_layout);
        TextView date = dialogView.findViewById(R.id.agenda_popup_date);
        LinearLayout layoutLocation = dialogView.findViewById(R.id.agenda_popup_location_layout);
        TextView location = dialogView.findViewById(R.id.agenda_popup_location);
        LinearLayout layoutDesc = dialogView.findViewById(R.id.agenda_popup_desc_layout);
        TextView desc = dialogView.findViewById(R.id.agenda_popup_desc);
        RecyclerView cats = dialogView.findViewById(R.id.agenda_popup_cats_recyclerview);

        LinearLayout layoutSpeakers = dialogView.findViewById(R.id.agenda_popup_speakers_layout);
        RecyclerView speakers = dialogView.findViewById(R.id.agenda_popup_speakers_recyclerview);

        LinearLayout layoutSponsors = dialogView.findViewById(R.id.agenda_popup_sponsors_layout);
        RecyclerView sponsors = dialogView.findViewById(R.id.agenda_popup_sponsors_recyclerview);

        LinearLayout layoutModerators = dialogView.findViewById(R.id.agenda_popup_moderators_layout);
        RecyclerView moderators = dialogView.findViewById(R.id.agenda_popup_moderators_recyclerview);

        LinearLayout saveLayout = dialogView.findViewById(R.id.agenda_popup_save_layout);
        TextView save = dialogView.findViewById(R.id.agenda_popup_save);

        LinearLayout documentsLayout = dialogView.findViewById(R.id.agenda_popup_documents_layout);
        final RecyclerView documents = dialogView.findViewById(R.id.agenda_popup_documents_recyclerview);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // An active, non-empty external URL wins and the dialog stays open. Otherwise the dialog
        // closes first, and openAgenda then runs its access checks.
        open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals("")) {
                    PreferencesApp.openUrl(agenda.getUrl_out(), getActivity());
                } else {
                    alertDialog.dismiss();
                    openAgenda(agenda);
                }
            }
        });

        // Underlines the save label's existing text; the span covers the whole string.
        SpannableString content = new SpannableString(save.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        save.setText(content);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // save to agenda
                final Calendar beginTime = Calendar.getInstance();
                final Calendar endTime = Calendar.getInstance();

                // parse date and time
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The local start and end strings must match yyyy-MM-dd HH:mm:ss. Both are parsed
                // before either calendar is set, so if either fails, both calendars keep the
                // current time and the entry is still offered.
                String dateString = agenda.getDateStartLocal(getActivity());
                String dateEndString = agenda.getDateEndLocal(getActivity());
                try {
                    Date date = simpleDateFormat.parse(dateString);
                    Date dateFin = simpleDateFormat.parse(dateEndString);
                    beginTime.setTime(date);
                    endTime.setTime(dateFin);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // ACTION_EDIT with the event item MIME type opens the calendar app's editor
                // prefilled; nothing is stored until the user confirms there. Html.fromHtml turns
                // the HTML description into plain text.
                Intent intent = new Intent(Intent.ACTION_EDIT)
                        .setType("vnd.android.cursor.item/event")
                        .putExtra(CalendarContract.Events.TITLE, agenda.getName())
                        .putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(agenda.getDesc()).toString())
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, agenda.getLocation());
                startActivity(intent);
            }
        });

        // The open button is filled and stroked in the event colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(2, PreferencesNorralix.getColor(getContext()));
        shape.setColor(PreferencesNorralix.getColor(getContext()));
        shape.setCornerRadius(5);
        open.setBackground(shape);

        // The open button shows when there is an active external URL, a room, or streaming
        // content. These are the cases the click handler and openAgenda can act on.
        open.setVisibility(View.GONE);
        if ((agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals("")) || (agenda.getRoom() != 0 || !agenda.getStreaming_content().equals("")))
            open.setVisibility(View.VISIBLE);

        // title
        name.setText(agenda.getName());

        // date & hour
        if (agenda.getNo_end_time() == 1)
            date.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
        else if (agenda.getTimeStartLocal(getActivity()).equals(agenda.getTimeEndLocal(getActivity())))
            date.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
        else
            date.setText(parseFecha(agenda.getTimeStartLocal(getActivity())) + " - " + parseFecha(agenda.getTimeEndLocal(getActivity())));

        // location
        if (agenda.getLocation().equals(""))
            layoutLocation.setVisibility(View.GONE);
        else location.setText(agenda.getLocation());

        // cats
        ArrayList<CatAgenda> itemCats = new ArrayList<>();
        // Categories arrive as a bracketed id list. "[3, 7]" becomes "3, 7", then the pieces "3"
        // and " 7", and each is trimmed before parseInt. "[]" becomes one empty piece, which the
        // check below skips.
        String[] catIds = agenda.getCategories().replace("[", "").replace("]", "").trim().split(",");

        // Every stored category is compared with every id, so itemCats follows the stored category
        // order, not the order of the agenda's list.
        List<CatAgenda> allCats = catAgendaDAOImplem.select(eventDatabase);
        for (CatAgenda catAgenda : allCats) {
            for (String catId : catIds) {
                if (!catId.equals("")) {
                    int catIdInt = Integer.parseInt(catId.trim());
                    if (catIdInt == catAgenda.getId())
                        itemCats.add(catAgenda);
                }
            }
        }

        // Category chips scroll horizontally; with no match the whole list is hidden.
        if (itemCats.isEmpty())
            cats.setVisibility(View.GONE);
        else {
            AgendaPopupCatAdapter agendaPopupCatAdapter = new AgendaPopupCatAdapter(getContext(), itemCats);
            cats.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            cats.setAdapter(agendaPopupCatAdapter);
        }

        // description
        if (agenda.getDesc().equals(""))
            layoutDesc.setVisibility(View.GONE);
        else {
            // LinkMovementMethod makes links in the HTML description tappable. The compact HTML
            // mode needs API 24; older devices use the one-argument fromHtml.
            desc.setMovementMethod(LinkMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) desc.setText(Html.fromHtml(agenda.getDesc(), Html.FROM_HTML_MODE_COMPACT));
            else desc.setText(Html.fromHtml(agenda.getDesc()));
        }

        // speakers
        final ArrayList<Speaker> speakerArrayList = new ArrayList<>();
        // Speaker ids form a comma list such as "12,15", and each piece goes to parseInt as it is.
        // Ids that are not found locally come back with id 0 and are dropped.
        if (!agenda.getList_speakers().equals("")) {
            String[] speakerIdStrings = agenda.getList_speakers().split(",");
            for (String speakerIdString : speakerIdStrings) {
                int speakerId = Integer.parseInt(speakerIdString);
                Speaker speaker = speakersDAOImplem.selectSpeaker(eventDatabase, speakerId);
                if (speaker.getId() != 0)
                    speakerArrayList.add(speaker);
            }
        }

        if (speakerArrayList.isEmpty())
            layoutSpeakers.setVisibility(View.GONE);
        else {
            AgendaPopupSpeakersAdapter agendaPopupSpeakersAdapter = new AgendaPopupSpeakersAdapter(getContext(), speakerArrayList, new AgendaPopupSpeakersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Speaker speaker) {
                    // Logs a content interaction for the tapped speaker under page 48 before the
                    // detail screen opens.
                    final AccesPageAPI accesPageAPI = new AccesPageAPI(getContext(), 48);
                    accesPageAPI.addInteractionContent(speaker.getId());
                    int position = 0;
                    int currentIdSpeaker = speaker.getId();
                    // Finds the tapped speaker's index in this popup's list, first match. It stays
                    // 0 if the id is not found: for ids [12, 15], a tap on 15 gives 1.
                    for (int i = 0; i < speakerArrayList.size(); i++) {
                        if (speakerArrayList.get(i).getId() == (currentIdSpeaker)) {
                            position = i;
                            break;
                        }
                    }
                    Intent intent = new Intent(getActivity(), DetailSpeakerActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("listaSpeakers", speakerArrayList);
                    intent.putExtra("indexSpeaker", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            speakers.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            speakers.setAdapter(agendaPopupSpeakersAdapter);
        }

        // sponsors
        final ArrayList<Sponsor> sponsorArrayList = new ArrayList<>();
        // Sponsor ids follow the same comma-list rule as speakers.
        if (!agenda.getList_sponsors().equals("")) {
            String[] sponsorIdStrings = agenda.getList_sponsors().split(",");
            for (String sponsorIdString : sponsorIdStrings) {
                int sponsorId = Integer.parseInt(sponsorIdString);
                Sponsor sponsor = sponsorDAOImplem.selectSponsor(eventDatabase, sponsorId);
                if (sponsor.getId() != 0)
                    sponsorArrayList.add(sponsor);
            }
        }

        if (sponsorArrayList.isEmpty())
            layoutSponsors.setVisibility(View.GONE);
        else {
            AgendaPopupSponsorsAdapter agendaPopupSponsorsAdapter = new AgendaPopupSponsorsAdapter(getContext(), sponsorArrayList, new AgendaPopupSponsorsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Sponsor sponsor) {
                    final AccesPageAPI accesPageAPI = new AccesPageAPI(getContext(), 53);
                    accesPageAPI.addInteractionContent(sponsor.getId());
                    int position = 0;
                    int currentIdSponsor = sponsor.getId();
                    // There is no break, so position ends at the last matching index; with unique
                    // ids this equals the first match.
                    for (int i = 0; i < sponsorArrayList.size(); i++) {
                        if (sponsorArrayList.get(i).getId() == (currentIdSponsor)) {
                            position = i;
                        }
                    }
                    Intent intent = new Intent(getContext(), DetailSponsorActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("listaSponsors", sponsorArrayList);
                    intent.putExtra("indexSponsor", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            sponsors.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            sponsors.setAdapter(agendaPopupSponsorsAdapter);
        }

        // moderators
        final ArrayList<Speaker> moderatorsArrayList = new ArrayList<>();
        // Moderators are looked up as speakers, kept in their own list, and open the speaker
        // detail screen.
        if (!agenda.getList_moderators().equals("")) {
            String[] moderatorsIdStrings = agenda.getList_moderators().split(",");
            for (String moderatorsIdString : moderatorsIdStrings) {
                int moderatorId = Integer.parseInt(moderatorsIdString);
                Speaker moderator = speakersDAOImplem.selectSpeaker(eventDatabase, moderatorId);
                if (moderator.getId() != 0)
                    moderatorsArrayList.add(moderator);
            }
        }

        if (moderatorsArrayList.isEmpty())
            layoutModerators.setVisibility(View.GONE);
        else {
            AgendaPopupSpeakersAdapter agendaPopupSpeakersAdapter = new AgendaPopupSpeakersAdapter(getContext(), moderatorsArrayList, new AgendaPopupSpeakersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Speaker speaker) {
                    final AccesPageAPI accesPageAPI = new AccesPageAPI(getContext(), 48);
                    accesPageAPI.addInteractionContent(speaker.getId());
                    int position = 0;
                    int currentIdModerator = speaker.getId();
                    for (int i = 0; i < moderatorsArrayList.size(); i++) {
                        if (moderatorsArrayList.get(i).getId() == (currentIdModerator)) {
                            position = i;
                            break;
                        }
                    }
                    Intent intent = new Intent(getActivity(), DetailSpeakerActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("listaSpeakers", moderatorsArrayList);
                    intent.putExtra("indexSpeaker", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            moderators.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            moderators.setAdapter(agendaPopupSpeakersAdapter);
        }

        // The documents section starts hidden and is shown only once the observer delivers a
        // non-empty list for this agenda item.
        final ArrayList<Document> documentArrayList = new ArrayList<>();
        documentsLayout.setVisibility(View.GONE);
        // The observer is bound to the fragment's lifecycle, not to the dialog. It keeps receiving
        // this agenda id's documents and updating the popup's views until the fragment is
        // destroyed, and each update builds a new adapter.
        documentViewModel.getAllAgenda(PreferencesNorralix.getIdEvent(getActivity()), agenda.getId()).observe(this, new Observer<List<Document>>() {
            @Override
            public void onChanged(List<Document> documents2) {
                documentArrayList.clear();
                documentArrayList.addAll(documents2);

                if (documentArrayList.size() == 0) {
                    documentsLayout.setVisibility(View.GONE);
                }
                else {
                    documentsLayout.setVisibility(View.VISIBLE);
                    AgendaPopupDocumentsAdapter documentsAdapter = new AgendaPopupDocumentsAdapter(getContext(), documentArrayList, new AgendaPopupDocumentsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Document document) {
                            // Opens the file URL with any app that can view it. If none can, the
                            // exception is swallowed, and the click is still logged afterwards.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(document.getFile());
                                intent.setData(uri);
                                startActivity(intent);
                            }  catch(Exception e) {}
                            final AccesPageAPI accesPageAPI = new AccesPageAPI(getActivity(), document.getId());
                            accesPageAPI.addClickDoc();                        }
                    });
                    documents.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    documents.setAdapter(documentsAdapter);
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Decides how to open an agenda item after two access gates. A paid item the user doesn't
     * hold, or a limited item the user hasn't joined, shows a non-cancelable message and stops.
     * Otherwise a room id opens the stage fragment in the host's content area; with no room, the
     * stream activity starts and a content interaction is logged.
     */
    private void openAgenda(final Agenda agendaSelected) {

        // First gate: for example, price 10 with getMy 0 shows agenda_no_access. Free items pass
        // this check.
        if (agendaSelected.getMy(getActivity()) == 0 && agendaSelected.getPrice() > 0) {
            String message = getActivity().getResources().getString(R.string.agenda_no_access);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle(agendaSelected.getName())
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }

        if (agendaSelected.getLimited() == 1 && agendaSelected.getMy(getActivity()) == 0) {
            String message = "";
            // With 0 or fewer seats left the message is agenda_limited_full_error; with any seats
            // left it is agenda_limited_register_error.
            if (agendaSelected.getAssistantsLeft() <= 0)
                message = getActivity().getResources().getString(R.string.agenda_limited_full_error);
            else
                message= getActivity().getResources().getString(R.string.agenda_limited_register_error);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle(agendaSelected.getName())
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }

        // The room screen replaces content_map and is pushed onto the back stack, so Back returns
        // to the home screen.
        if (agendaSelected.getRoom() != 0) {
            MapAgendaStageFragment mapAgendaStageFragment = MapAgendaStageFragment.newInstance(0, agendaSelected.getRoom());
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.content_map, mapAgendaStageFragment);
            fragmentManager.addToBackStack(null);
            fragmentManager.commit();
        } else {
            // Keeps the agenda's current page, when the agenda was opened before.
            if (MapAgendaFragment.viewPager != null)
                MapAgendaFragment.currItem = MapAgendaFragment.viewPager.getCurrentItem();

            Intent intent = new Intent(getActivity(), AgendaDetailStreamActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("agenda", agendaSelected);
            intent.putExtras(bundle);
            startActivity(intent);

            // The interaction is logged only on the stream path, after the activity is started.
            final AccesPageAPI accesPageAPI = new AccesPageAPI(getActivity(), 5);
            accesPageAPI.addInteractionContent(agendaSelected.getId());
        }
    }

    /**
     * Shows one speed meeting together with the attendee found by the meeting's user id: photo or
     * initial, name, company, table, comment, day and hours. The buttons depend on the meeting
     * status, and a join-call button appears when the meeting's session has video calls enabled.
     */
    private void loadDetailPopup(final SpeedMeeting speedMeeting, Attendee myUser) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater  = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.detail_meeting_floating_layout, null);
        dialogBuilder.setView(dialogView);

        dialogBuilder.setCancelable(true);

        final AlertDialog alertDialog = dialogBuilder.create();

        CircleImageView image = dialogView.findViewById(R.id.detail_meeting_image);
        TextView name = dialogView.findViewById(R.id.detail_meeting_name);
        TextView position = dialogView.findViewById(R.id.detail_meeting_position);
        TextView date = dialogView.findViewById(R.id.detail_meeting_date);
        TextView hour = dialogView.findViewById(R.id.detail_meeting_hour);
        final TextView table = dialogView.findViewById(R.id.detail_meeting_location);
        ImageView iconLocation = dialogView.findViewById(R.id.icon_location_detail_meeting);

        TextView description = dialogView.findViewById(R.id.detail_meeting_description);
        Button addToAgenda = dialogView.findViewById(R.id.detail_meeting_add_meeting);
        Button chat = dialogView.findViewById(R.id.detail_meeting_chat);
        Button pospone = dialogView.findViewById(R.id.detail_meeting_pospone);
        Button add = dialogView.findViewById(R.id.detail_meeting_check);
        TextView letter = dialogView.findViewById(R.id.noImage);

        // color botones
        GradientDrawable shape = new GradientDrawable();
        // Each of the four action buttons gets its own white drawable with a 1px stroke in the
        // event colour, and text in the same colour.
        shape.setColor(getResources().getColor(R.color.white));
        shape.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        shape.setCornerRadius(3);
        addToAgenda.setBackground(shape);
        addToAgenda.setTextColor(PreferencesNorralix.getColor(getActivity()));

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setColor(getResources().getColor(R.color.white));
        shape2.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        shape2.setCornerRadius(3);
        chat.setBackground(shape2);
        chat.setTextColor(PreferencesNorralix.getColor(getActivity()));

        GradientDrawable shape3 = new GradientDrawable();
        shape3.setColor(getResources().getColor(R.color.white));
        shape3.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        shape3.setCornerRadius(3);
        pospone.setBackground(shape3);
        pospone.setTextColor(PreferencesNorralix.getColor(getActivity()));

        GradientDrawable shape4 = new GradientDrawable();
        shape4.setColor(getResources().getColor(R.color.white));
        shape4.setStroke(1, PreferencesNorralix.getColor(getActivity()));
        shape4.setCornerRadius(3);
        add.setBackground(shape4);
        add.setTextColor(PreferencesNorralix.getColor(getActivity()));

        LinearLayout pending = dialogView.findViewById(R.id.detail_meeting_pending);
        LinearLayout accepted = dialogView.findViewById(R.id.detail_meeting_accepted);
        LinearLayout pending_me = dialogView.findViewById(R.id.detail_meeting_pending_me);
        LinearLayout confirm_button = dialogView.findViewById(R.id.detail_meeting_confirm_button);
        LinearLayout decline_button = dialogView.findViewById(R.id.detail_meeting_decline_button);

        final ImageButton button = dialogView.findViewById(R.id.close_detail_meeting);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // With no image URL, the circle image is hidden and the first letter of the name shows on
        // a tinted background; an empty name shows "-". The letter's background is cast to
        // GradientDrawable, so the layout must give it one.
        if (!myUser.getImg(getActivity()).equals(""))
            Picasso.get()
                    .load(myUser.getImg(getActivity()))
                    .into(image);
        else {
            image.setVisibility(View.INVISIBLE);
            letter.setVisibility(View.VISIBLE);
            if (!myUser.getName(getActivity()).equals(""))
                letter.setText(String.valueOf(myUser.getName(getActivity()).charAt(0)));
            else
                letter.setText("-");
            letter.setAlpha((float) 0.7);
            GradientDrawable drawable = (GradientDrawable) letter.getBackground();
            drawable.setColor(PreferencesNorralix.getColor(getActivity()));
            letter.setBackground(drawable);
        }

        // Tapping the photo opens the attendee detail with a one-item list, index 0 and single =
        // 1.
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (myUser.getId() != 0) {
                    ArrayList<Attendee> listAttendees = new ArrayList<>();
                    listAttendees.clear();
                    listAttendees.add(myUser);

                    Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("indexAttendee", 0);
                    intent.putExtra("listaAttendees", listAttendees);
                    intent.putExtra("single", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        name.setText(myUser.getName(getActivity()) + " " + myUser.getLastName(getActivity()));

        description.setText(speedMeeting.getComment());

        position.setText(myUser.getCompany(getActivity()));

        // The table text and its icon show together, only when the meeting has a table value.
        if (!speedMeeting.getTable().equals("")) {
            table.setText(speedMeeting.getTable());
            table.setVisibility(View.VISIBLE);
            iconLocation.setVisibility(View.VISIBLE);
        }
        else {
            table.setVisibility(View.GONE);
            iconLocation.setVisibility(View.GONE);
        }

        // An empty comment hides the description view.
        if (speedMeeting.getComment().equals(""))
            description.setVisibility(View.GONE);

        // Get the start and end hours
        String[] parts = speedMeeting.getTime_start().split(":");
        // Times are HH:mm:ss, and keeping the first two pieces turns "10:15:00" into "10:15". A
        // time without a colon would throw on parts[1].
        String time_start = parts[0]+":"+parts[1];

        String[] parts2 = speedMeeting.getTime_end().split(":");
        String time_end = parts2[0]+":"+parts2[1];

        // An end of exactly "00:00:00" is treated as no end time, so only the start shows.
        if (!speedMeeting.getTime_end().equals("00:00:00"))
            hour.setText(time_start + " - " + time_end);
        else
            hour.setText(time_start);

        try {
            // The day name comes from the EEEE pattern with its first letter upper-cased. The day
            // number is the third piece of the yyyy-MM-dd string, so "07" keeps its zero, and the
            // month name comes from MMMM. A Spanish locale puts "de" before the month. A bad date
            // leaves the date view as it was.
            java.util.Date fechaDate = new SimpleDateFormat("yyyy-MM-dd").parse(speedMeeting.getDate());

            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
            String dayOfTheWeek = dateFormat.format(fechaDate);
            dayOfTheWeek = dayOfTheWeek.substring(0, 1).toUpperCase() + dayOfTheWeek.substring(1);

            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMMM");
            String dayOfTheMonth = dateFormat2.format(fechaDate);

            if (Locale.getDefault().getLanguage().equals("es"))
                date.setText(dayOfTheWeek + " " + speedMeeting.getDate().split("-")[2] + " de " + dayOfTheMonth);
            else
                date.setText(dayOfTheWeek + " " + speedMeeting.getDate().split("-")[2] + " " + dayOfTheMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Chat opens the message screen for this attendee with the id, name, image URL and the
        // serialized attendee.
        chat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("idUser", myUser.getId());
                bundle.putString("name", myUser.getName(getActivity()));
                bundle.putString("urlImage", myUser.getImg(getActivity()));
                bundle.putSerializable("attendee", myUser);
                bundle.putString("detail", "detailActivity");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Status 0: chat only. A sender of "me" shows the pending layout; any other sender shows
        // pending_me.
        if (speedMeeting.getStatus() == 0) { // PENDING
            add.setVisibility(View.GONE);
            pospone.setVisibility(View.GONE);
            chat.setVisibility(View.VISIBLE);
            accepted.setVisibility(View.GONE);
            addToAgenda.setVisibility(View.GONE);

            if (speedMeeting.getSender().equals("me")) {
                pending_me.setVisibility(View.GONE);
                pending.setVisibility(View.VISIBLE);
            } else {
                pending_me.setVisibility(View.VISIBLE);
                pending.setVisibility(View.GONE);
            }
        } else if (speedMeeting.getStatus() == 1) { // ACCEPT
            // Status 1: chat plus the add-to-calendar button.
            add.setVisibility(View.GONE);
            pospone.setVisibility(View.GONE);
            chat.setVisibility(View.VISIBLE);
            pending.setVisibility(View.GONE);
            accepted.setVisibility(View.GONE);
            pending_me.setVisibility(View.GONE);
            addToAgenda.setVisibility(View.VISIBLE);

            addToAgenda.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // save meeting to agenda
                    final Calendar beginTime = Calendar.getInstance();
                    final Calendar endTime = Calendar.getInstance();

                    // parse date and time
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Start and end are built from the date plus the start or end time, such as
                    // date + " 10:15:00". On a parse failure both stay at the current time.
                    String dateString = speedMeeting.getDate() + " " + speedMeeting.getTime_start();
                    String dateEndString = speedMeeting.getDate() + " " + speedMeeting.getTime_end();

                    try {
                        Date date = simpleDateFormat.parse(dateString);
                        Date dateFin = simpleDateFormat.parse(dateEndString);

                        beginTime.setTime(date);
                        endTime.setTime(dateFin);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The calendar entry is titled with the attendee's full name and carries the
                    // meeting comment; no location is set.
                    Intent intent = new Intent(Intent.ACTION_EDIT)
                            .setType("vnd.android.cursor.item/event")
                            .putExtra(CalendarContract.Events.TITLE, "Meeting with " + myUser.getName(getActivity()) + " " + myUser.getLastName(getActivity()))
                            .putExtra(CalendarContract.Events.DESCRIPTION, speedMeeting.getComment())
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                    startActivity(intent);
                }
            });
        } else { // CANCELED & DECLINED
            // Any other status hides all three status layouts and the calendar button.
            pending.setVisibility(View.GONE);
            accepted.setVisibility(View.GONE);
            pending_me.setVisibility(View.GONE);
            addToAgenda.setVisibility(View.GONE);
        }

        // The add button stays hidden whatever the status.
        add.setVisibility(View.GONE);

        final TextView call = dialogView.findViewById(R.id.detail_meeting_call);
        // Reads the static session list filled by parseSpeedMeetingSessions; while that list is
        // empty, no call button appears.
        for (SPSession sp : MapNorralixActivity.meeting_sessions) {
            if (sp.getId() == speedMeeting.getSession() && sp.getVideocall_activated() == 1) {
                call.setText("Entrar a la reunión");
                call.setVisibility(View.VISIBLE);
                GradientDrawable shape5 = new GradientDrawable();
                shape5.setColor(PreferencesNorralix.getColor(getActivity()));
                call.setBackground(shape5);

                call.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        createVideoCall(speedMeeting);
                    }
                });
            }
        }

        alertDialog.show();
    }

    /**
     * Asks the API to create a video call for the meeting. On success, parseJSONgetCreateVideoCall
     * opens the call helper screen with the returned URL. Network errors appear as a long toast
     * with the error's text.
     */
    public void createVideoCall(final SpeedMeeting speedMeeting) {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Checked before parsing because starting an activity from a detached
                        // fragment throws.
                        if (!isAdded() || getActivity() == null)
                            return;
                        try {
                            parseJSONgetCreateVideoCall(response, speedMeeting);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded() || getActivity() == null)
                            return;
                        //Display error message whenever an error occurs
                        Toast.makeText(getActivity(), ""+error, Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                // The form fields are read when Volley builds the request body, so getActivity()
                // is called at that moment, not when the request is created.
                Map<String, String>  params = new HashMap<>();
                params.put("action", "mm_videocall_create");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                params.put("meeting", String.valueOf(speedMeeting.getId()));
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetCreateVideoCall(String string, SpeedMeeting speedMeeting) throws JSONException {

        // error and error_name must both be present; a missing key throws JSONException, which the
        // caller logs.
        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");
        // A non-zero error shows error_name and opens nothing.
        if (error != 0) {
            Toast.makeText(getActivity(), error_name, Toast.LENGTH_SHORT).show();
            return;
        }

        String url_videocall = object.getString("url_videocall");

        Intent intent = new Intent(getActivity(), SPCallHelp2Activity.class);
        intent.putExtra("url_videocall", url_videocall);
        intent.putExtra("meeting", speedMeeting);
        startActivity(intent);
    }

    /**
     * Wraps a Date in a Calendar that uses the default time zone and locale.
     */
    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Refreshes the agenda documents. On success, the event's stored documents are deleted and the
     * parsed ones inserted through the ViewModel that the agenda popup observes. Errors are
     * ignored, so the cached documents remain.
     */
    private void getDocuments() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (!isAdded() || getActivity() == null)
                            return;
                        try {
                            // The delete is issued before parsing, so a response that fails to
                            // parse still clears the event's documents.
                            documentViewModel.deleteAllEvent(PreferencesNorralix.getIdEvent(getActivity()));
                            parseJSONgetDocuments(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();
                params.put("action", "meetmap_get_documents");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                params.put("lang", Locale.getDefault().getLanguage());
                params.put("os", "android");
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetDocuments(String string) throws JSONException {

        // Writes only when error == 0; each result becomes a Document built with its array index.
        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = object.getJSONArray("results");
            ArrayList<Document> documents = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Document document = new Document(obj, i, getActivity());
                documents.add(document);
            }
            documentViewModel.insertAll(documents);
        }
    }

    /**
     * Refreshes sponsors and sponsor categories. Parsing runs in parseSponsors off the main
     * thread, and errors are ignored so the cached rows remain.
     */
    private void getSponsors() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !isAdded())
                            return;
                        new parseSponsors().execute(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();
                params.put("action", "sponsor_get_all_static");
                params.put("token", PreferencesNorralix.getToken(getContext()));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getContext())));
                params.put("os", "android");
                params.put("lang", Locale.getDefault().getLanguage());
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Deletes the sponsor table and re-inserts it from the response in the background, then
     * reloads the sponsors row on the main thread if the fragment is still attached.
     */
    private class parseSponsors extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                sponsorDAOImplem.delete(eventDatabase);
                parseJSONgetSponsors(strings[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (!isAdded() || getActivity() == null)
                return;
            sponsorArrayList.clear();
            sponsorArrayList.addAll(sponsorDAOImplem.select(eventDatabase));
            homeTVAdapter.addSponsors(sponsorArrayList);
            homeTVAdapter.notifyDataSetChanged();
        }
    }

    private void parseJSONgetSponsors(String string) throws JSONException {

        // Needs the error, error_name and total keys; a missing one throws before anything is
        // inserted.
        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");
        int total = object.getInt("total");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = object.getJSONArray("results");
            JSONArray jsonCategories = object.getJSONArray("categories");

            // Each sponsor and category is built with its array index and inserted one row at a
            // time.
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                Sponsor sponsorObject = new Sponsor(obj, i);
                sponsorDAOImplem.insert(sponsorObject, eventDatabase);
            }
            for (int i = 0; i < jsonCategories.length(); i++){
                JSONObject obj = jsonCategories.getJSONObject(i);
                CatSponsor2 catSponsor2Object = new CatSponsor2(obj, i);
                catSponsor2DAOImplem.insert(catSponsor2Object, eventDatabase);
            }
        }
    }

    /**
     * Refreshes exhibitors together with their categories, products and product categories.
     */
    private void getExhibitors() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !isAdded())
                            return;
                        new parseExhibitors().execute(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();
                params.put("action", "exhibitor_get_all");
                params.put("api_key", "YOUR_API_KEY");
                params.put("token", PreferencesNorralix.getToken(getContext()));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getContext())));
                params.put("os", "android");
                params.put("lang", Locale.getDefault().getLanguage());
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * All four tables are cleared before parsing, so the exhibitors row is rebuilt only from this
     * response. If parsing stops partway, the tables hold what was inserted up to that point.
     */
    private class parseExhibitors extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                exhibitorDAOImplem.delete(eventDatabase);
                catExhibitorDAOImplem.delete(eventDatabase);
                productDAOImplem.delete(eventDatabase);
                productCatDAOImplem.delete(eventDatabase);
                parseJSONgetExhibitors(strings[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (!isAdded() || getActivity() == null)
                return;
            exhibitorArrayList.clear();
            exhibitorArrayList.addAll(exhibitorDAOImplem.select(eventDatabase));
            catExhibitorArrayList.clear();
            catExhibitorArrayList.addAll(catExhibitorDAOImplem.select(eventDatabase));
            homeTVAdapter.addExhibitors(exhibitorArrayList, catExhibitorArrayList);
            homeTVAdapter.notifyDataSetChanged();
        }
    }

    private void parseJSONgetExhibitors(String string) throws JSONException {

        // Product categories are stored first. Each Exhibitor is then built from the whole
        // response plus its own entry, and exhibitors with hidden == 1 are not stored. Exhibitor
        // categories come last.
        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = object.getJSONArray("results");
            JSONArray jsonCategories = object.getJSONArray("categories");
            JSONArray jsonCategories_product = object.getJSONArray("categories_product");

            for (int i = 0; i < jsonCategories_product.length(); i++){
                JSONObject obj = jsonCategories_product.getJSONObject(i);
                ExhibitorProductCat exhibitorProductCat = new ExhibitorProductCat(obj, i);
                productCatDAOImplem.insert(exhibitorProductCat, eventDatabase);
            }
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                Exhibitor exhibitorObject = new Exhibitor(object, obj, i, productDAOImplem, attendeeDAOImplem, eventDatabase, getActivity());
                if (exhibitorObject.getHidden() != 1) {
                    exhibitorDAOImplem.insert(exhibitorObject, eventDatabase);
                }
            }
            for (int i = 0; i < jsonCategories.length(); i++){
                JSONObject obj = jsonCategories.getJSONObject(i);
                CatExhibitor catExhibitor = new CatExhibitor(obj, i);
                catExhibitorDAOImplem.insert(catExhibitor, eventDatabase);
            }
        }
    }

    /**
     * Refreshes the event's videos. The observer set up in onCreateView updates the row, so no
     * adapter call is needed here.
     */
    private void getVideos() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (!isAdded() || getActivity() == null)
                            return;
                        try {
                            videoViewModel.deleteAllEvent(PreferencesNorralix.getIdEvent(getActivity()));
                            parseJSONgetVideos(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();

                // The multi-video preference picks which of the two video actions is requested.
                if (PreferencesNorralix.getMultiVideo(getActivity()))
                    params.put("action", "videos_get_event_multi");
                else
                    params.put("action", "videos_get_event");

                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                params.put("lang", Locale.getDefault().getLanguage());
                params.put("os", "android");

                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetVideos(String string) throws JSONException {

        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");

        // One formatter is shared by every Video built from this response.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = object.getJSONArray("results");
            ArrayList<Video> videos = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                Video video = new Video(obj, i, getActivity(), simpleDateFormat);
                videos.add(video);
            }
            videoViewModel.insertAll(videos);
        }
    }

    /**
     * Refreshes video tags the same way. The observer updates the row, and the full tag list is
     * also passed to the video detail screen.
     */
    private void getVideoTags() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (!isAdded() || getActivity() == null)
                            return;
                        try {
                            videoTagViewModel.deleteAllEvent(PreferencesNorralix.getIdEvent(getActivity()));
                            parseJSONgetVideoTags(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();
                params.put("action", "tags_get_lang");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                params.put("lang", Locale.getDefault().getLanguage());
                params.put("os", "android");
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetVideoTags(String string) throws JSONException {

        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = object.getJSONArray("results");
            ArrayList<VideoTag> videoTags = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                VideoTag videoTag = new VideoTag(obj, i, getActivity());
                videoTags.add(videoTag);
            }
            videoTagViewModel.insertAll(videoTags);
        }
    }

    /**
     * Refreshes the photo galleries; parsing and the row reload happen in parseGallery.
     */
    private void getGallery() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !isAdded())
                            return;
                        new parseGallery().execute(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("action", "gallery_get_list");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getContext())));
                params.put("token", PreferencesNorralix.getToken(getContext()));
                params.put("lang", Locale.getDefault().getLanguage());
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Clears the gallery table and parses in the background, then reloads the photos row on the
     * main thread if the fragment is still attached.
     */
    private class parseGallery extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                galleryDAOImplem.delete(eventDatabase);
                parseJSONgetGallery(strings[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (!isAdded() || getActivity() == null)
                return;
            photoArrayList.clear();
            photoArrayList.addAll(galleryDAOImplem.select(eventDatabase));
            homeTVAdapter.addPhotos(photoArrayList);
            homeTVAdapter.notifyDataSetChanged();
        }
    }

    private void parseJSONgetGallery(String string) throws JSONException {

        // Reads exactly total entries from results, one Gson instance shared by every Gallery
        // built.
        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");
        int total = object.getInt("total");

        // si todo va correcto
        if (error == 0) {
            Gson gson = new Gson();
            JSONArray jsonArray = object.getJSONArray("results");

            for (int i = 0; i < total; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Gallery photo = new Gallery(obj, i, gson);
                galleryDAOImplem.insert(photo, eventDatabase);
            }
        }
    }

    /**
     * Stores each agenda result; the Agenda constructor also receives the slot DAO and the
     * database. Runs on the parseAgenda background thread.
     */
    public void parseJsongetAgenda(String string) throws JSONException, ParseException {

        JSONObject jsObj = new JSONObject(string);
        int error = jsObj.getInt("error");
        String error_name = jsObj.getString("error_name");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = jsObj.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Agenda agendaObj = new Agenda(obj, i, eventDatabase, agendaSlotDAOImplem, getActivity());
                agendaDAOImplem.insert(agendaObj, eventDatabase);
            }
        }
    }

    /**
     * First step of the agenda chain: the agenda and slot tables are cleared, the response is
     * parsed, and the categories are then requested. The row is not reloaded here; parseCatAgenda
     * does that.
     */
    private class parseAgenda extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                agendaDAOImplem.delete(eventDatabase);
                agendaSlotDAOImplem.delete(eventDatabase);
                parseJsongetAgenda(strings[0]);
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (!isAdded() || getActivity() == null)
                return;
            agendaAPI.getCategoriesAgenda();
        }
    }

    public void parseJsongetCategoriesAgenda(String string) throws JSONException {

        // The categories stored here are the ones loadAgendaPopup matches agenda category ids
        // against.
        JSONObject jsObj = new JSONObject(string);
        int error = jsObj.getInt("error");
        String error_name = jsObj.getString("error_name");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = jsObj.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                CatAgenda catAgendaObj = new CatAgenda(obj, i);
                catAgendaDAOImplem.insert(catAgendaObj, eventDatabase);
            }
        }
    }

    /**
     * Second step of the chain: the categories are replaced, then the agenda items are reloaded
     * from the database into the adapter, so the row shows items and categories from the same
     * refresh.
     */
    private class parseCatAgenda extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                catAgendaDAOImplem.delete(eventDatabase);
                parseJsongetCategoriesAgenda(strings[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (!isAdded() || getActivity() == null)
                return;
            agendaArrayList.clear();
            agendaArrayList.addAll(agendaDAOImplem.select(eventDatabase));
            homeTVAdapter.addAgenda(agendaArrayList);
            homeTVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads speed-meeting sessions into the static meeting_sessions list, then fetches the meeting
     * list.
     */
    private void getSpeedMeetingSessions() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded() || getActivity() == null)
                            return;
                        new parseSpeedMeetingSessions().execute(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded() || getActivity() == null)
                            return;
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();
                params.put("action", "mm_get_sessions_multi");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    public class parseSpeedMeetingSessions extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The list is cleared before parsing, so sessions from an earlier refresh are dropped
            // even when the new response fails to parse.
            MapNorralixActivity.meeting_sessions.clear();
            try {
                parseJSONgetSpeedMeetingSessions(strings[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (!isAdded() || getActivity() == null)
                return;
            // The meeting list is requested only after the sessions are stored, so loadDetailPopup
            // can match meetings to sessions.
            getSpeedMeetingList();
        }
    }

    /**
     * Each result becomes an SPSession appended to the static list; nothing is added unless error
     * == 0.
     */
    private void parseJSONgetSpeedMeetingSessions(String string) throws JSONException {

        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = object.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                SPSession session = new SPSession(obj, getActivity());
                MapNorralixActivity.meeting_sessions.add(session);
            }
        }
    }

    /**
     * Fetches the user's meetings into the static my_meetings list and redraws the adapter. On
     * error the adapter is still redrawn with whatever the list holds.
     */
    private void getSpeedMeetingList() {

        String url = "https://apiv1.events.example/api/index.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded() || getActivity() == null)
                            return;
                        try {
                            // Cleared on the main thread just before parsing, so a response that
                            // fails to parse leaves the list empty.
                            MapNorralixActivity.my_meetings.clear();
                            parseJSONgetSpeedMeetingList(response);
                            homeTVAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded() || getActivity() == null)
                            return;

                        homeTVAdapter.notifyDataSetChanged();
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();
                params.put("action", "mm_get_meetings");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetSpeedMeetingList(String string) throws JSONException {

        // Each result becomes a SpeedMeeting appended to my_meetings; nothing is added unless
        // error == 0.
        JSONObject object = new JSONObject(string);

        int error = object.getInt("error");
        String error_name = object.getString("error_name");

        // si todo va correcto
        if (error == 0) {
            JSONArray jsonArray = object.getJSONArray("results");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                SpeedMeeting meeting = new SpeedMeeting(obj);
                MapNorralixActivity.my_meetings.add(meeting);
            }
        }
    }

    /**
     * Cuts a time such as "09:30:00" to "09:30" by keeping the first two colon-separated pieces;
     * "09:30" stays "09:30". A string without a colon throws ArrayIndexOutOfBoundsException.
     */
    public String parseFecha(String fecha){

        String[] parts = fecha.split(":");
        String fechaNueva = parts[0]+":"+parts[1];
        return fechaNueva;
    }
}
