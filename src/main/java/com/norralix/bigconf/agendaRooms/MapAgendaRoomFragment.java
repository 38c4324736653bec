/*
 * Shows one day's sessions for one room at a time. Arrows step through the days and rooms, a
 * category filter can narrow the list, and each session opens a detail popup. Each time the view
 * is created, the fragment refreshes its room list. If no agenda has been loaded before, it also
 * refreshes the local database through a strict chain of POST requests: speed-meeting sessions,
 * meetings, boards, speakers, sponsors, exhibitors, documents, agendas and agenda categories. Each
 * step is started from the previous step's callback or background task. Any failure in the chain
 * falls back to loadAgendas, which rebuilds the day and room lists from whatever the database
 * holds and calls updateData to filter and redraw. The lists days, rooms, allAgendas and agendas,
 * plus the indexes day_selected and room_selected, are the state shared by these methods and the
 * arrow and menu handlers.
 */
package com.norralix.bigconf.agendaRooms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.github.ybq.android.spinkit.SpinKitView;
import com.norralix.bigconf.CustomView.SimpleDividerItemDecoration;
import com.norralix.bigconf.MapNorralixActivity;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agenda.AgendaSlotDAOImplem;
import com.norralix.bigconf.agenda.CategoriaAgendaFilterAdapter;
import com.norralix.bigconf.agenda.FilterAgendaActivity;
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
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.BoardsDAOImplem;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.dao.CatSponsor2DAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.dao.SpeakersDAOImplem;
import com.norralix.bigconf.dao.SponsorDAOImplem;
import com.norralix.bigconf.documents.doc.Document;
import com.norralix.bigconf.documents.doc.DocumentViewModel;
import com.norralix.bigconf.exhibitor.CatExhibitor;
import com.norralix.bigconf.exhibitor.CatExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor.Exhibitor;
import com.norralix.bigconf.exhibitor.ExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor2.ExhibitorProductCat;
import com.norralix.bigconf.exhibitor2.ProductCatDAOImplem;
import com.norralix.bigconf.exhibitor2.ProductDAOImplem;
import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.model.Board;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.model.CatSponsor2;
import com.norralix.bigconf.model.Sort.SortAgenda;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.singleton.VolleySingleton;
import com.norralix.bigconf.speakers.DetailSpeakerActivity;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.speedMeetings.SPSession;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sponsors.DetailSponsorActivity;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import primaveraspro2016.norralix.com.emptypage.EmptyPage;

/**
 * Must be hosted by a FragmentActivity whose layout holds the content_map container, since
 * openAgenda replaces that container with a stage fragment.
 */
public class MapAgendaRoomFragment extends Fragment{
	
	//region Variables
	private RecyclerView.LayoutManager lManagerFilter;
	/**
	 * Row holding the single chip of the active category; it is shown when a category comes back
	 * from the filter screen and hidden when the filter is dropped.
	 */
	private LinearLayout linearLayoutFilter;
	private RecyclerView recyclerSub;
	private ImageButton imageButton;
	private CategoriaAgendaFilterAdapter categoriaAgendaFilterAdapter;
	
	/**
	 * Id of the category chosen in FilterAgendaActivity. 0 means no category filter, and
	 * updateData calls hasCategory only when it is non-zero.
	 */
	int idCatAgenda = 0;
	/**
	 * Captured in onPrepareOptionsMenu and null until then, which is why loadAgendas checks it
	 * before touching the filter item.
	 */
	private Menu myMenu;
	
	private SpinKitView spinKitView;
	private EmptyPage emptyPage;
	private LinearLayout headerView;
	
	private TextView date_text;
	private ImageView date_left;
	private ImageView date_right;
	private LinearLayout date_container;
	
	private TextView room_text;
	private ImageView room_left;
	private ImageView room_right;
	private LinearLayout room_container;
	
	private RecyclerView recyclerView;
	private AgendaRoomAdapter agendaRoomAdapter;
	
	/**
	 * Index into days of the day on screen. The date arrows change it by one, and updateData reads
	 * days.get(day_selected) directly.
	 */
	int day_selected = 0;
	/**
	 * Distinct yyyy-MM-dd dates of all sessions, in the order they have after sorting with
	 * SortAgenda; only loadAgendas fills it.
	 */
	ArrayList<String> days = new ArrayList<>();
	/**
	 * Index into rooms of the room on screen; the room arrows change it by one, in the same way as
	 * day_selected.
	 */
	int room_selected = 0;
	/**
	 * Rooms read from the database by loadAgendas. A session appears only under the room whose
	 * getId_room equals its getRoom value.
	 */
	ArrayList<AgendaRoom> rooms = new ArrayList<>();
	/**
	 * When true, updateData keeps only sessions whose getMy value is non-zero; the my and all menu
	 * items flip it.
	 */
	boolean only_my = false;

	private DAOFactory daoFactory;
	private EventDatabase eventDatabase;
	private AgendaSlotDAOImplem agendaSlotDAOImplem;
	private AgendaDAOImplem agendaDAOImplem;
	private CatAgendaDAOImplem catAgendaDAOImplem;
	private SpeakersDAOImplem speakersDAOImplem;
	private BoardsDAOImplem boardsDAOImplem;
	private SponsorDAOImplem sponsorDAOImplem;
	private CatSponsor2DAOImplem catSponsor2DAOImplem;
	private ExhibitorDAOImplem exhibitorDAOImplem;
	private CatExhibitorDAOImplem catExhibitorDAOImplem;
	private ProductCatDAOImplem productCatDAOImplem;
	private ProductDAOImplem productDAOImplem;
	private AttendeeDAOImplem attendeeDAOImplem;
	private AgendaRoomDAOImplem agendaRoomDAOImplem;
	
	/**
	 * Scoped to this fragment through ViewModelProviders. It replaces the stored documents in
	 * getDocuments and supplies one session's documents to the popup.
	 */
	private DocumentViewModel documentViewModel;

	/**
	 * Set by initVolleyCallback, which has to run before AgendaAPI is built in onCreateView
	 * because the callback is handed over at construction.
	 */
	private IResult mResultCallback = null;
	private AgendaAPI agendaAPI;

	/**
	 * Agenda categories from the database; while it is empty the filter menu item stays hidden.
	 */
	private ArrayList<CatAgenda> catAgendaArrayList= new ArrayList<CatAgenda>();
	/**
	 * Every stored session, sorted by loadAgendas and re-read by onResume; updateData filters from
	 * it.
	 */
	private ArrayList<Agenda> allAgendas = new ArrayList<Agenda>();
	/**
	 * Sessions for the current day, room and filters. updateData clears and refills this same
	 * list, then calls notifyDataSetChanged on the adapter created with it.
	 */
	private ArrayList<Agenda> agendas = new ArrayList<Agenda>();
	//endregion
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		
		// Without this, the fragment's onPrepareOptionsMenu and onOptionsItemSelected are never
		// called.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Clears whatever items the menu holds before inflating map_agenda, so repeated prepares
		// do not add the items twice.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.map_agenda, menu);
		
		myMenu = menu;

		// Both view toggles are hidden on every prepare. The filter item is shown only once
		// categories exist.
		menu.findItem(R.id.menu_agenda_all).setVisible(false);
		myMenu.findItem(R.id.menu_agenda_my).setVisible(false);

		myMenu.findItem(R.id.menu_agenda_filter).setVisible(catAgendaArrayList.size() != 0);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		// The my and all items swap visibility and each flips only_my, so pressing one and then
		// the other returns to the starting state before refiltering.
		if(itemId == R.id.menu_agenda_my){
			myMenu.findItem(R.id.menu_agenda_my).setVisible(false);
			myMenu.findItem(R.id.menu_agenda_all).setVisible(true);
			only_my = !only_my;
			updateData();
		}else if(itemId == R.id.menu_agenda_all){
			myMenu.findItem(R.id.menu_agenda_my).setVisible(true);
			myMenu.findItem(R.id.menu_agenda_all).setVisible(false);
			only_my = !only_my;
			updateData();
		}else if(itemId == R.id.menu_agenda_filter){
			// Request code 4 must match the check in onActivityResult. The current idCatAgenda is
			// passed so the filter screen can mark the active category.
			Intent intent = new Intent(getActivity(), FilterAgendaActivity.class);
			intent.putExtra("show_meetings" , false);
			intent.putExtra("cat_selected" , idCatAgenda);
			intent.putExtra("hide_meetings" , true);
			startActivityForResult(intent, 4);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the filter screen are handled; a result other than RESULT_OK leaves
		// the filter untouched.
		if (requestCode == 4){
			if(resultCode==Activity.RESULT_OK){
				// A returned category becomes the single chip in the filter row and the new
				// idCatAgenda; a result without the extra clears the filter. In both cases the
				// list is refiltered.
				if(data.hasExtra("catSelected")) {
					CatAgenda catSelected = (CatAgenda) data.getSerializableExtra("catSelected");
					ArrayList<CatAgenda> catSelectedList = new ArrayList<CatAgenda>();
					catSelectedList.add(catSelected);
					idCatAgenda = catSelected.getId();

					linearLayoutFilter.setVisibility(View.VISIBLE);
					categoriaAgendaFilterAdapter = new CategoriaAgendaFilterAdapter(catSelectedList,getActivity());
					recyclerSub.setAdapter(categoriaAgendaFilterAdapter);
				}else{
					idCatAgenda = 0;
					linearLayoutFilter.setVisibility(View.GONE);
				}
				updateData();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map_agenda_room, container, false);

		// Must come before the AgendaAPI constructor, which receives mResultCallback; swapping the
		// two lines would pass it null.
		initVolleyCallback();
		agendaAPI = new AgendaAPI(mResultCallback, getActivity());

		documentViewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);

		spinKitView = rootView.findViewById(R.id.spin_kit_agenda);
		headerView = rootView.findViewById(R.id.header_view);
		emptyPage = rootView.findViewById(R.id.no_agendas);
		// The header stays hidden until loadAgendas runs, while the spinner or the empty page
		// covers the area.
		headerView.setVisibility(View.GONE);

		date_text = rootView.findViewById(R.id.date_text);
		date_left = rootView.findViewById(R.id.date_left);
		date_right = rootView.findViewById(R.id.date_right);
		date_container = rootView.findViewById(R.id.date_container);
		room_text = rootView.findViewById(R.id.room_text);
		room_left = rootView.findViewById(R.id.room_left);
		room_right = rootView.findViewById(R.id.room_right);
		room_container = rootView.findViewById(R.id.room_container);
		// Blank until updateData writes the first date and room name.
		date_text.setText("");
		room_text.setText("");

		date_container.setBackgroundColor(PreferencesNorralix.getColor(getContext()));

		// Every DAO comes from one factory and works on eventDatabase. They must exist before
		// getAgendaRooms below, whose callbacks write through them.
		daoFactory = new DAOFactory();
		eventDatabase = EventDatabase.getInstance(getActivity());
		agendaSlotDAOImplem = daoFactory.createAgendaSlotDAOImplem();
		agendaDAOImplem = daoFactory.createAgendaDAOImplem();
		catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();
		speakersDAOImplem = daoFactory.createSpeakerDAOImplem();
		boardsDAOImplem = daoFactory.createBoardsDAOImplem();
		sponsorDAOImplem = daoFactory.createSponsorDAOImplem();
		catSponsor2DAOImplem = daoFactory.createCatSponsor2DAOImplem();
		exhibitorDAOImplem = daoFactory.createExhibitorDAOImplem();
		catExhibitorDAOImplem = daoFactory.createCatExhibitorDAOImplem();
		agendaRoomDAOImplem = daoFactory.createAgendaRoomDAOImplem();
		productDAOImplem = daoFactory.createProductDAOImplem();
		productCatDAOImplem = daoFactory.createProductCatDAOImplem();
		attendeeDAOImplem = daoFactory.createAttendeeDAO();

		// The four arrow handlers move the indexes without bounds checks. updateData hides the
		// left arrow at index 0 and the right arrow at the last index, and invisible views receive
		// no clicks, so the indexes stay in range.
		date_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				day_selected -= 1;
				updateData();
			}
		});
		date_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				day_selected += 1;
				updateData();
			}
		});
		room_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				room_selected -= 1;
				updateData();
			}
		});
		room_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				room_selected += 1;
				updateData();
			}
		});

		recyclerView = rootView.findViewById(R.id.recycler_agenda_room);
		// The adapter gets the agendas list that updateData refills. A row click opens the detail
		// popup and the bookmark toggles the server-side favorite.
		agendaRoomAdapter = new AgendaRoomAdapter(agendas, getActivity(), new AgendaRoomAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Agenda agendaSelected) {
				loadAgendaPopup(agendaSelected);
			}
			@Override
			public void onBookmarkClick(Agenda agendaSelected) {
				// Sends the opposite of the current state: a favorite (1) is sent as 0, anything
				// else as 1.
				if(agendaSelected.getFavorite(getActivity()) == 1){
					changeFav(0,agendaSelected);
				}else{
					changeFav(1,agendaSelected);
				}
			}
		});
		recyclerView.setAdapter(agendaRoomAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

		//-----------------------------------------------------------
		linearLayoutFilter = (LinearLayout) rootView.findViewById(R.id.layoutFilterAgenda);
		imageButton = (ImageButton) rootView.findViewById(R.id.hideFilterAgenda);
		linearLayoutFilter.setVisibility(View.GONE);
		recyclerSub = (RecyclerView) rootView.findViewById(R.id.listFilterAgenda);
		lManagerFilter = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		recyclerSub.setLayoutManager(lManagerFilter);
		// Closing the chip row drops the category filter and refilters the list.
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linearLayoutFilter.setVisibility(View.GONE);
				idCatAgenda = 0;
				updateData();
			}
		});
		//-----------------------------------------------------------
		
		getAgendaRooms();

		return rootView;
	}

	/**
	 * Posts the new favorite state for one session. The local favorites store changes only after
	 * the server confirms, in parseChangeFav.
	 */
	public void changeFav(final int fav, final Agenda agendaSelected){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/favorites.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					parseChangeFav(response,fav,agendaSelected);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The toast needs the activity, so it is skipped once the fragment is detached.
				if(isAdded() && getActivity()!=null) {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				}
			}
		}){
			// POST form fields: set is 1 to add and 0 to remove, and content is the session id.
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();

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
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}

	/**
	 * This endpoint nests its status as error.code and error.message, unlike the index.php replies
	 * parsed elsewhere, where error is a plain int. Code 0 updates the local favorites and redraws
	 * the rows so the bookmark icons match; any other code shows the server's message. Malformed
	 * JSON is thrown to the caller, which only logs it.
	 */
	public void parseChangeFav(String response, int fav, Agenda agendaSelected) throws JSONException, IOException {
		JSONObject resultado = new JSONObject(response);

		int error = resultado.getJSONObject("error").getInt("code");
		String error_message = resultado.getJSONObject("error").getString("message");

		if (error == 0) {
			if(fav == 0){
				PreferencesFavs.deleteFavoriteSession(getActivity(),agendaSelected.getId());
			}else{
				PreferencesFavs.addFavoriteSession(getActivity(),agendaSelected.getId());
			}
			agendaRoomAdapter.notifyDataSetChanged();
		}else{
			Toast.makeText(getActivity(),error_message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds the detail dialog for one session. It uses the agenda object plus local database
	 * lookups for categories, speakers, sponsors and moderators, then observes the session's
	 * documents. Each section is hidden when it has nothing to show.
	 */
	private void loadAgendaPopup(final Agenda agenda) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_agenda_popup,null);
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();

		ImageView close = (ImageView) layout.findViewById(R.id.agenda_popup_close);
		LinearLayout open_room_layout = (LinearLayout) layout.findViewById(R.id.agenda_popup_open_room);
		TextView agendaName = (TextView) layout.findViewById(R.id.agenda_popup_name);
		LinearLayout agendaDateLayout = (LinearLayout) layout.findViewById(R.id.agenda_popup_date_layout);
		TextView agendaDate = (TextView) layout.findViewById(R.id.agenda_popup_date);
		LinearLayout agendaLocationLayout = (LinearLayout) layout.findViewById(R.id.agenda_popup_location_layout);
		TextView agendaLocation = (TextView) layout.findViewById(R.id.agenda_popup_location);
		LinearLayout agendaDescLayout = (LinearLayout) layout.findViewById(R.id.agenda_popup_desc_layout);
		TextView agendaDesc = (TextView) layout.findViewById(R.id.agenda_popup_desc);
		RecyclerView agendaCatsRecyclerView = (RecyclerView) layout.findViewById(R.id.agenda_popup_cats_recyclerview);
		LinearLayout agendaSpeakers = (LinearLayout) layout.findViewById(R.id.agenda_popup_speakers_layout);
		RecyclerView agendaSpeakersRecyclerView = (RecyclerView) layout.findViewById(R.id.agenda_popup_speakers_recyclerview);
		LinearLayout agendaSponsors = (LinearLayout) layout.findViewById(R.id.agenda_popup_sponsors_layout);
		RecyclerView agendaSponsorsRecyclerView = (RecyclerView) layout.findViewById(R.id.agenda_popup_sponsors_recyclerview);
		LinearLayout agendaModerators = (LinearLayout) layout.findViewById(R.id.agenda_popup_moderators_layout);
		RecyclerView agendaModeratorsRecyclerView = (RecyclerView) layout.findViewById(R.id.agenda_popup_moderators_recyclerview);
		LinearLayout my_agenda_layout = (LinearLayout) layout.findViewById(R.id.agenda_popup_save_layout);
		TextView my_agenda = (TextView) layout.findViewById(R.id.agenda_popup_save);
		final LinearLayout documents_layout = (LinearLayout) layout.findViewById(R.id.agenda_popup_documents_layout);
		final RecyclerView documents_recyclerview = (RecyclerView) layout.findViewById(R.id.agenda_popup_documents_recyclerview);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		open_room_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An active, non-empty outer URL opens in the browser and the dialog stays open.
				// Otherwise the dialog closes and openAgenda chooses between the room stage and
				// the stream screen.
				if(agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals("")){
					PreferencesApp.openUrl(agenda.getUrl_out(),getActivity());
				}else{
					alertDialog.dismiss();
					openAgenda(agenda);
				}
			}
		});

		// Underlines the whole label text taken from the layout.
		SpannableString spanString = new SpannableString(my_agenda.getText().toString());
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spanString.setSpan(underlineSpan, 0, spanString.length(), 0);
		my_agenda.setText(spanString);

		// Adds the session to the device calendar through an ACTION_EDIT event intent carrying
		// title, plain-text description, times and location.
		my_agenda_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//region Obtenemos fecha de inicio y fin
				Calendar beginTime = Calendar.getInstance();
				Calendar endTime = Calendar.getInstance();

				// The local start and end strings are parsed as yyyy-MM-dd HH:mm:ss. Conversion
				// happens only after both parses succeed, so if either fails, both begin and end
				// keep the current time set above.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dtStart = agenda.getDateStartLocal(getActivity());
				String dtEnd = agenda.getDateEndLocal(getActivity());

				Date date = null;
				Date date2 = null;
				try {
					date = sdf.parse(dtStart);
					date2 = sdf.parse(dtEnd);
					beginTime = toCalendar(date);
					endTime = toCalendar(date2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//endregion

				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra(CalendarContract.Events.TITLE, agenda.getName());
				// The description is HTML, so it is flattened to plain text for the calendar app.
				intent.putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(agenda.getDesc()).toString());
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
				intent.putExtra(CalendarContract.Events.ALL_DAY, false);
				intent.putExtra(CalendarContract.Events.EVENT_LOCATION, agenda.getLocation());
				startActivity(intent);
			}
		});

		//region Open Room Button
		GradientDrawable gradientDrawable = new GradientDrawable();
		// Border and fill both use the event color, with 5px corners.
		gradientDrawable.setStroke(2, PreferencesNorralix.getColor(getContext()));
		gradientDrawable.setColor(PreferencesNorralix.getColor(getContext()));
		gradientDrawable.setCornerRadius(5);
		open_room_layout.setBackground(gradientDrawable);
		// Hidden by default. It is shown when there is somewhere to go: an active non-empty outer
		// URL, a non-zero room, or non-empty streaming content.
		open_room_layout.setVisibility(View.GONE);
		if((agenda.getUrl_out_activated() == 1 && !agenda.getUrl_out().equals("")) || agenda.getRoom() != 0 || !agenda.getStreaming_content().equals("")){
			open_room_layout.setVisibility(View.VISIBLE);
		}
		//endregion

		//region Populamos el título
		agendaName.setText(agenda.getName());
		//endregion
		
		//region Populamos la fecha / hora
		if(agenda.getNo_end_time() == 1){
			agendaDate.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
		}else{
			if(agenda.getTimeStartLocal(getActivity()).equals(agenda.getTimeEndLocal(getActivity()))){
				agendaDate.setText(parseFecha(agenda.getTimeStartLocal(getActivity())));
			}else{
				agendaDate.setText(parseFecha(agenda.getTimeStartLocal(getActivity())) + " - " + parseFecha(agenda.getTimeEndLocal(getActivity())));
			}
		}
		//endregion
		
		//region Populamos la location
		if(agenda.getLocation().equals("")){
			agendaLocationLayout.setVisibility(View.GONE);
		}else{
			agendaLocation.setText(agenda.getLocation());
		}
		//endregion

		//region Populamos las categories
		ArrayList<CatAgenda> agendaArrayListCats = new ArrayList<>();
		// The categories text looks like "[3, 7]". Brackets are stripped and the rest is split on
		// commas into "3" and " 7", each trimmed before parsing. An empty "[]" leaves one empty
		// piece, which is skipped.
		String string_cats = agenda.getCategories().replace("[", "").replace("]", "").trim();
		String[] cats = string_cats.split(",");
		ArrayList<CatAgenda> categories = catAgendaDAOImplem.select(eventDatabase);
		// The outer loop runs over the database categories, so the chips follow database order
		// rather than the order in the session's list.
		for(CatAgenda cat : categories){
			for(String c: cats) {
				if(!c.equals("")){
					if (Integer.parseInt(c.trim()) == cat.getId()) {
						agendaArrayListCats.add(cat);
					}
				}
			}
		}

		if(agendaArrayListCats.isEmpty()){
			agendaCatsRecyclerView.setVisibility(View.GONE);
		}else{
			AgendaPopupCatAdapter agendaPopupCatAdapter = new AgendaPopupCatAdapter(getContext(), agendaArrayListCats);
			agendaCatsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			agendaCatsRecyclerView.setAdapter(agendaPopupCatAdapter);
		}
		//endregion
		
		//region Populamos la descripcion
		if(agenda.getDesc().equals("")){
			agendaDescLayout.setVisibility(View.GONE);
		}else{
			// Lets links in the HTML description be tapped. API 24 and up use
			// FROM_HTML_MODE_COMPACT; older versions use the single-argument fromHtml.
			agendaDesc.setMovementMethod(LinkMovementMethod.getInstance());
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				agendaDesc.setText(Html.fromHtml(agenda.getDesc(), Html.FROM_HTML_MODE_COMPACT));
			} else {
				agendaDesc.setText(Html.fromHtml(agenda.getDesc()));
			}
		}
		//endregion

		//region Cargamos los speakers
		final ArrayList<Speaker> agendaArrayListSpeakers = new ArrayList<Speaker>();

		// Ids come as text such as "12,5", and each piece goes straight to Integer.parseInt
		// without trimming. A lookup that returns id 0 counts as not found and is dropped.
		if(!agenda.getList_speakers().equals("")) {
			String[] ids = agenda.getList_speakers().split(",");
			for (String id : ids) {
				int x = Integer.parseInt(id);
				Speaker speaker = speakersDAOImplem.selectSpeaker(eventDatabase,x);
				if(speaker.getId()!=0) {
					agendaArrayListSpeakers.add(speaker);
				}
			}
		}

		if(agendaArrayListSpeakers.isEmpty()){
			agendaSpeakers.setVisibility(View.GONE);
		}else{
			AgendaPopupSpeakersAdapter agendaPopupSpeakersAdapter = new AgendaPopupSpeakersAdapter(getContext(), agendaArrayListSpeakers, new AgendaPopupSpeakersAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(Speaker speaker) {
					// Records an interaction for the tapped speaker's id before navigating.
					new AccesPageAPI(getContext(), 48).addInteractionContent(speaker.getId());

					// The detail screen pages through the whole list, so the tapped speaker's
					// index is found by id. The first match wins, and 0 is the fallback.
					int id = speaker.getId();
					int posicion = 0;

					for(int i = 0; i < agendaArrayListSpeakers.size(); i++){
						if(agendaArrayListSpeakers.get(i).getId() == id){
							posicion = i;
							break;
						}
					}

					Intent detailSpeaker = new Intent(getActivity(), DetailSpeakerActivity.class);
					Bundle b = new Bundle();
					// The list travels as a Serializable extra; the empty Bundle adds no further
					// extras.
					detailSpeaker.putExtra("listaSpeakers", (Serializable) agendaArrayListSpeakers);
					detailSpeaker.putExtra("indexSpeaker", posicion);
					detailSpeaker.putExtras(b);
					startActivity(detailSpeaker);
				}
			});
			agendaSpeakersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			agendaSpeakersRecyclerView.setAdapter(agendaPopupSpeakersAdapter);
		}
		//endregion

		//region Cargamos los sponsors
		final ArrayList<Sponsor> agendaArrayListSponsors = new ArrayList<Sponsor>();

		// Uses the same id parsing and id-0 skipping as the speakers section.
		if(!agenda.getList_sponsors().equals("")) {
			String[] ids = agenda.getList_sponsors().split(",");
			for (String id : ids) {
				int x = Integer.parseInt(id);
				Sponsor sponsor = sponsorDAOImplem.selectSponsor(eventDatabase,x);
				if(sponsor.getId()!=0) {
					agendaArrayListSponsors.add(sponsor);
				}
			}
		}

		if(agendaArrayListSponsors.isEmpty()){
			agendaSponsors.setVisibility(View.GONE);
		}else{
			AgendaPopupSponsorsAdapter agendaPopupSponsorsAdapter = new AgendaPopupSponsorsAdapter(getContext(), agendaArrayListSponsors, new AgendaPopupSponsorsAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(Sponsor sponsor) {
					new AccesPageAPI(getContext(), 53).addInteractionContent(sponsor.getId());

					int id = sponsor.getId();
					int posicion = 0;

					// With no break, duplicate ids resolve to the last matching index.
					for(int i = 0; i < agendaArrayListSponsors.size(); i++){
						if(agendaArrayListSponsors.get(i).getId() == id){
							posicion = i;
						}
					}

					Intent detailSponsor= new Intent(getContext(), DetailSponsorActivity.class);
					Bundle b = new Bundle();
					detailSponsor.putExtra("listaSponsors", (Serializable) agendaArrayListSponsors);
					detailSponsor.putExtra("indexSponsor", posicion);
					detailSponsor.putExtras(b);
					startActivity(detailSponsor);
				}
			});
			agendaSponsorsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			agendaSponsorsRecyclerView.setAdapter(agendaPopupSponsorsAdapter);
		}
		//endregion

		//region Cargamos los moderators
		final ArrayList<Speaker> agendaArrayListModerators = new ArrayList<Speaker>();

		// Moderators are Speaker records from the same table. They use the speakers adapter and
		// open the same speaker detail screen.
		if(!agenda.getList_moderators().equals("")) {
			String[] ids = agenda.getList_moderators().split(",");

			for (String id : ids) {
				int x = Integer.parseInt(id);
				Speaker speaker = speakersDAOImplem.selectSpeaker(eventDatabase,x);
				if(speaker.getId()!=0) {
					agendaArrayListModerators.add(speaker);
				}
			}
		}

		if(agendaArrayListModerators.isEmpty()){
			agendaModerators.setVisibility(View.GONE);
		}else{
			AgendaPopupSpeakersAdapter agendaPopupModeratorsAdapter = new AgendaPopupSpeakersAdapter(getContext(), agendaArrayListModerators, new AgendaPopupSpeakersAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(Speaker speaker) {
					new AccesPageAPI(getContext(), 48).addInteractionContent(speaker.getId());

					int id = speaker.getId();
					int posicion = 0;

					for(int i = 0; i < agendaArrayListModerators.size(); i++){
						if(agendaArrayListModerators.get(i).getId() == id){
							posicion = i;
							break;
						}
					}

					Intent detailSpeaker = new Intent(getActivity(), DetailSpeakerActivity.class);
					Bundle b = new Bundle();
					detailSpeaker.putExtra("listaSpeakers", (Serializable) agendaArrayListModerators);
					detailSpeaker.putExtra("indexSpeaker", posicion);
					detailSpeaker.putExtras(b);
					startActivity(detailSpeaker);
				}
			});
			agendaModeratorsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			agendaModeratorsRecyclerView.setAdapter(agendaPopupModeratorsAdapter);
		}
		//endregion

		//region Cargamos los documentos
		final ArrayList<Document> agendaArrayListDocuments = new ArrayList<>();
		// Hidden until the observer below reports at least one document.
		documents_layout.setVisibility(View.GONE);

		// The observer is bound to this fragment's lifecycle. On every change to this event and
		// session's documents it replaces the list and builds a fresh adapter.
		documentViewModel.getAllAgenda(PreferencesNorralix.getIdEvent(getActivity()), agenda.getId()).observe(this, new Observer<List<Document>>() {
			@Override
			public void onChanged(@Nullable final List<Document> documentList) {
				agendaArrayListDocuments.clear();
				agendaArrayListDocuments.addAll(documentList);

				if(agendaArrayListDocuments.size() == 0){
					documents_layout.setVisibility(View.GONE);
				}else{
					documents_layout.setVisibility(View.VISIBLE);

					AgendaPopupDocumentsAdapter agendaPopupDocumentsAdapter = new AgendaPopupDocumentsAdapter(getContext(), agendaArrayListDocuments, new AgendaPopupDocumentsAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(Document d) {
							// A failure to start a viewer for the file URI is ignored, and the
							// click is recorded either way.
							try {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(d.getFile()));
								startActivity(browserIntent);
							} catch (Exception e) {
							}

							new AccesPageAPI(getActivity(), d.getId()).addClickDoc();
						}
					});
					documents_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
					documents_recyclerview.setAdapter(agendaPopupDocumentsAdapter);
				}
			}
		});
		//endregion

		alertDialog.show();
	}
	
	/**
	 * Keeps the hours and minutes of a colon-separated time, so "09:30:00" becomes "09:30". The
	 * input must hold at least one colon.
	 */
	public String parseFecha(String fecha){
		String[] fechaSeparada = fecha.split(":");
		fecha = fechaSeparada[0]+":"+fechaSeparada[1];
		return fecha;
	}

	// The categories text lists ids such as "[3, 7]"; each id is matched whole.
	private static boolean hasCategory(Agenda agenda, int idCat) {
		// Brackets and spaces are removed and a comma is added at each end, so "[3, 7]" becomes
		// ",3,7,". For idCat 7 the search term ",7," is found. A session with "[17]" gives ",17,",
		// which does not contain ",7,".
		return ("," + agenda.getCategories().replaceAll("[\\[\\] ]", "") + ",").contains("," + idCat + ",");
	}

	/**
	 * Wraps a Date in a Calendar using the device's default time zone.
	 */
	private Calendar toCalendar(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * Checks run in order. A paid session (price above 0) for an unregistered user shows the
	 * no-access message. Otherwise, a limited session for an unregistered user shows the full
	 * message when places left are 0 or fewer, and the register message otherwise. The session
	 * opens only when neither check applies.
	 */
	private void openAgenda(Agenda agenda){
		final Agenda A = agenda;

		if(A.getMy(getActivity()) == 0 && A.getPrice() > 0.0){
			String error_message = getActivity().getResources().getString(R.string.agenda_no_access);
			AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
			alerta.setCancelable(false);
			alerta.setTitle(agenda.getName()).setMessage(error_message).setPositiveButton("OK", null).show();
		}else if(A.getLimited() == 1 && A.getMy(getActivity()) == 0){
			String error_message = "";
			if(A.getAssistantsLeft() <= 0){
				error_message = getActivity().getResources().getString(R.string.agenda_limited_full_error);
			}else{
				error_message = getActivity().getResources().getString(R.string.agenda_limited_register_error);
			}
			AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
			alerta.setCancelable(false);
			alerta.setTitle(agenda.getName()).setMessage(error_message).setPositiveButton("OK", null).show();
		}else{
			// A non-zero room shows that room's stage fragment in content_map and keeps this
			// fragment on the back stack. Room 0 opens the stream detail screen with the agenda
			// passed as Serializable.
			if (A.getRoom() != 0) {
				MapAgendaStageFragment newFragment = MapAgendaStageFragment.newInstance(0, A.getRoom());
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				
				transaction.replace(R.id.content_map, newFragment);
				transaction.addToBackStack(null);

				// Commit the transaction
				transaction.commit();
			}else{
				Intent detailStream = new Intent(getActivity(), AgendaDetailStreamActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("agenda",A);
				detailStream.putExtras(b);
				startActivity(detailStream);
			}
		}  
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Refreshes only after loadAgendas has filled days and allAgendas, so a resume during the
		// download chain does nothing. Only the sessions are re-read; days and rooms stay as they
		// were.
		if(!days.isEmpty() && !allAgendas.isEmpty()) {
			allAgendas.clear();
			allAgendas.addAll(agendaDAOImplem.select(eventDatabase));
			updateData();
		}
	}
	
	/**
	 * First step of the refresh, run on every onCreateView. On success the rooms are stored by
	 * parseAgendaRooms, and both paths then continue the same way: if the agenda-open flag is set,
	 * loadAgendas reads the database at once; otherwise the spinner shows and the full chain
	 * starts with speed-meeting sessions.
	 */
	private void getAgendaRooms(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(isAdded() && getActivity()!=null) {
					new parseAgendaRooms().execute(response);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					if (PreferencesApp.getAgendaOpen(getActivity())) {
						loadAgendas();
					} else {
						spinKitView.setVisibility(View.VISIBLE);
						getSpeedMeetingSessions();
					}
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();

				params.put("action", "get_room_all");
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getContext())));
				params.put("token", PreferencesNorralix.getToken(getContext()));
				params.put("lang", Locale.getDefault().getLanguage());
				params.put("api_key", "YOUR_API_KEY");

				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * The local rooms object shadows the field, which this method never touches; the rooms only go
	 * to the database. results is an object keyed by arbitrary strings, and each value is one
	 * room.
	 */
	private void parseJSONgetAgendaRooms(String response) throws JSONException {
		JSONObject resultado = new JSONObject(response);

		int error = resultado.getInt("error");
			
		if(error == 0){
			JSONObject rooms = resultado.getJSONObject("results");
			Iterator<String> keys = rooms.keys();

			while( keys.hasNext() ) {
				String key = keys.next();
				JSONObject room = rooms.getJSONObject(key);
			
				AgendaRoom newRoom = new AgendaRoom();
				
				int id_room = room.getInt("id_room");
				String name = room.getString("name");
				int capacity = room.getInt("capacity");
				String image = room.getString("image");

				newRoom.setId_room(id_room);
				newRoom.setName(name);
				newRoom.setCapacity(capacity);
				newRoom.setImage(image);
				
				JSONArray content = room.getJSONArray("content");

				// The first content entry sets the default stream, and a later entry replaces it
				// only when its lang equals the device language. With entries en then es, a
				// Spanish device uses es, while a French device keeps en.
				for(int i=0;i<content.length();i++){
					JSONObject object = content.getJSONObject(i);
					String lang = object.getString("lang");
					String streaming_content = object.getString("streaming_content");

					if(i==0){
						newRoom.setStreaming_content(streaming_content);
					}else if(lang.equals(Locale.getDefault().getLanguage())) {
						newRoom.setStreaming_content(streaming_content);
					}
				}

				agendaRoomDAOImplem.insert(newRoom, eventDatabase);
			}
		}
	}

	/**
	 * Routes AgendaAPI replies: agenda_get goes to parseAgenda and cat_agenda_get to
	 * parseCatAgenda, each in a background task. An error on either request ends the chain in
	 * loadAgendas with whatever the database already holds.
	 */
	void initVolleyCallback() {
		mResultCallback = new IResult() {
			@Override
			public void notifySuccess(String requestType, final String response) throws JSONException {
				switch (requestType) {
					case "cat_agenda_get":
						if(isAdded() && getActivity()!=null) {
							new parseCatAgenda().execute(response);
						}
						break;
					case "agenda_get":
						if(isAdded() && getActivity()!=null) {
							new parseAgenda().execute(response);
						}
						break;
				}
			}

			@Override
			public void notifyError(String requestType, VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();

				}
			}
		};
	}
	
	/**
	 * Chain step after boards. Success goes to parseSpeakers, failure to loadAgendas.
	 */
	private void getSpeakers(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(isAdded() && getActivity()!=null) {
					new parseSpeakers().execute(response);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();

				params.put("action", "speaker_get_all_static");
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getContext())));
				params.put("token", PreferencesNorralix.getToken(getContext()));
				params.put("lang", Locale.getDefault().getLanguage());

				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * Each speaker gets its array position as the second constructor argument. A non-zero error
	 * inserts nothing, and parseSpeakers has already emptied the table by then.
	 */
	private void parseJSONgetSpeakers(String response) throws JSONException {
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		
		if(error == 0){
			JSONArray results = resultado.getJSONArray("results");
						
			for(int i = 0; i < results.length(); i++){				
				JSONObject speaker = results.getJSONObject(i);
				Speaker s = new Speaker(speaker,i);
				speakersDAOImplem.insert(s, eventDatabase);
			}
		}
	}
	
	/**
	 * Chain step after speakers; parseSponsors leads on to exhibitors.
	 */
	private void getSponsors(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(isAdded() && getActivity()!=null) {
					new parseSponsors().execute(response);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();

				params.put("action", "sponsor_get_all_static");
				params.put("token", PreferencesNorralix.getToken(getContext()));
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getContext())));
				params.put("os", "android");
				params.put("lang", Locale.getDefault().getLanguage());
				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * error_name and total are read before the error check, so a reply lacking either one throws,
	 * and the caller logs it with nothing inserted. Sponsor categories get a 1-based order from
	 * their array position, so the third entry gets order 3.
	 */
	private void parseJSONgetSponsors(String response) throws JSONException {
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");
		int totales = resultado.getInt("total");
		
		if(error == 0){
			JSONArray sponsors = resultado.getJSONArray("results");
			JSONArray cat_sponsors = resultado.getJSONArray("categories");
						
			for(int i = 0; i < sponsors.length(); i++){				
				JSONObject sponsor = sponsors.getJSONObject(i);
				
				Sponsor s = new Sponsor(sponsor,i);

				sponsorDAOImplem.insert(s, eventDatabase);
			}
			
			for(int i = 0; i < cat_sponsors.length(); i++){				
				JSONObject cat_sponsor = cat_sponsors.getJSONObject(i);
				
				int id = cat_sponsor.getInt("id");
				String name = cat_sponsor.getString("name");
				String color = cat_sponsor.getString("color");
				int columns = cat_sponsor.getInt("columns");
				
				CatSponsor2 cats = new CatSponsor2();
				cats.setId(id);
				cats.setName(name);
				cats.setColumns(columns);
				cats.setColor(color);
				cats.setOrder(i+1);

				catSponsor2DAOImplem.insert(cats, eventDatabase);
			}
			
		}		
	}
	
	/**
	 * Chain step after sponsors; parseExhibitors leads on to documents.
	 */
	private void getExhibitors(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(getActivity() != null && isAdded()) {
					new parseExhibitors().execute(response);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();

				params.put("action", "exhibitor_get_all");
				params.put("api_key", "YOUR_API_KEY");
				params.put("token", PreferencesNorralix.getToken(getContext()));
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getContext())));
				params.put("os", "android");
				params.put("lang", Locale.getDefault().getLanguage());

				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * Product categories are stored first, then exhibitors, then exhibitor categories. Each
	 * Exhibitor is built from the whole reply plus the product and attendee DAOs, and one with
	 * hidden equal to 1 is not stored.
	 */
	private void parseJSONgetExhibitors(String response) throws JSONException {
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");
		
		if(error == 0){
			JSONArray exhibitors = resultado.getJSONArray("results");
			JSONArray cat_exhibitors = resultado.getJSONArray("categories");
			JSONArray product_cats = resultado.getJSONArray("categories_product");
			
			for(int i = 0; i < product_cats.length(); i++){
				JSONObject product_cat = product_cats.getJSONObject(i);
				
				ExhibitorProductCat epc = new ExhibitorProductCat(product_cat,i);

				productCatDAOImplem.insert(epc, eventDatabase);
			}
						
			for(int i = 0; i < exhibitors.length(); i++){				
				JSONObject exhibitor = exhibitors.getJSONObject(i);
				Exhibitor e = new Exhibitor(resultado,exhibitor,i, productDAOImplem,attendeeDAOImplem, eventDatabase, getActivity());

				if(e.getHidden() != 1) {
					exhibitorDAOImplem.insert(e, eventDatabase);
				}
			}
			
			for(int i = 0; i < cat_exhibitors.length(); i++){				
				JSONObject cat_exhibitor = cat_exhibitors.getJSONObject(i);

				CatExhibitor ce = new CatExhibitor(cat_exhibitor,i);
				catExhibitorDAOImplem.insert(ce, eventDatabase);
			}
			
		}		
	}
	
	/**
	 * Chain step after exhibitors. On success the event's stored documents are replaced, and
	 * agendaAPI.getAgenda continues the chain through mResultCallback even when parsing failed.
	 */
	private void getDocuments(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				if(isAdded() && getActivity()!=null) {
					try {
						// Runs on the main thread, unlike the other parsers, which run inside
						// AsyncTasks.
						documentViewModel.deleteAllEvent(PreferencesNorralix.getIdEvent(getActivity()));
						parseJSONgetDocuments(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					agendaAPI.getAgenda();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();

				params.put("action", "meetmap_get_documents");
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
				params.put("token", PreferencesNorralix.getToken(getActivity()));
				params.put("lang", Locale.getDefault().getLanguage());
				params.put("os", "android");

				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * Documents are gathered first and inserted with one insertAll call. A non-zero error inserts
	 * nothing after the delete done by the caller.
	 */
	private void parseJSONgetDocuments(String response) throws JSONException {
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");
		
		if(error == 0){
			ArrayList<Document> documentArrayList = new ArrayList<>();

			JSONArray results = resultado.getJSONArray("results");
			
			for(int i = 0; i < results.length(); i++){				
				JSONObject document = results.getJSONObject(i);
				Document d = new Document(document,i,getActivity());

				documentArrayList.add(d);
			}

			documentViewModel.insertAll(documentArrayList);
		}
	}
	
	/**
	 * Chain step after the meetings. The boards table is emptied on the main thread, then
	 * parseBoardsTask parses in the background and starts getSpeakers.
	 */
	private void getNewBoards(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(isAdded() && getActivity()!=null) {
					boardsDAOImplem.delete(eventDatabase);
					new parseBoardsTask().execute(response);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();
				params.put("action", "board_get_channels");
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
				params.put("token", PreferencesNorralix.getToken(getActivity()));
				params.put("os", "android");
				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * Runs in a background task, so the error toast is posted to the UI thread. Each Board gets
	 * the shared last-messages object and its array index.
	 */
	private void parseJSONgetNewBoards(String response) throws JSONException {
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");
		int total = resultado.getInt("total");
		
		if(error == 0){
			JSONArray results = resultado.getJSONArray("results");
			JSONObject last_messages = resultado.getJSONObject("last");

			for(int i = 0; i < results.length(); i++){
				JSONObject board = results.getJSONObject(i);

				Board b = new Board(board,last_messages,null,null, getActivity(),i);

				boardsDAOImplem.insert(b, eventDatabase);
			}
		}else{
			getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),error_name,Toast.LENGTH_SHORT).show());
		}
	}
	
	/**
	 * Runs inside parseAgenda after the agenda and slot tables were emptied. Each Agenda is built
	 * with its array position and the slot DAO.
	 */
	public void parseJsongetAgenda(String response) throws JSONException, ParseException {		
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");
		
		if(error == 0){
			JSONArray results = resultado.getJSONArray("results");			
		
			for(int i = 0; i < results.length(); i++){				
				JSONObject agenda = results.getJSONObject(i);
				Agenda a = new Agenda(agenda,i, eventDatabase, agendaSlotDAOImplem, getActivity());
				agendaDAOImplem.insert(a, eventDatabase);
			}
			
		}		
	}
	
	/**
	 * Runs inside parseCatAgenda after the category table was emptied; each CatAgenda gets its
	 * array position.
	 */
	public void parseJsongetCategoriesAgenda(String response) throws JSONException {		
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");
		
		if(error == 0){
			JSONArray results = resultado.getJSONArray("results");		
		
			for(int i = 0; i < results.length(); i++){				
				JSONObject agenda = results.getJSONObject(i);
				CatAgenda ca = new CatAgenda(agenda,i);
				catAgendaDAOImplem.insert(ca, eventDatabase);
			}
		}		
	}
	
	/**
	 * Start of the long download chain, taken only while the agenda-open flag is unset. Users with
	 * multiple roles send the multi-role action name.
	 */
	private void getSpeedMeetingSessions(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(isAdded() && getActivity()!=null) {
					new parseSpeedMeetingSessions().execute(response);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();
				if(PreferencesNorralix.getMultiRol(getActivity())){
					params.put("action", "mm_get_sessions_multi");
				}else {
					params.put("action", "mm_get_sessions");
				}
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
				params.put("token", PreferencesNorralix.getToken(getActivity()));
				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * A non-zero error adds nothing, so the shared list stays empty after the clear.
	 */
	private void parseJSONgetSpeedMeetingSessions(String response) throws JSONException{
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");		
		
		if(error == 0){
			JSONArray results = resultado.getJSONArray("results");
		
			for(int i = 0; i < results.length(); i++){
				JSONObject session = results.getJSONObject(i);
				SPSession s = new SPSession(session,getActivity());

				// Sessions go into a static list on MapNorralixActivity, which is shared beyond
				// this fragment. parseSpeedMeetingSessions clears it first.
				MapNorralixActivity.meeting_sessions.add(s);
			}
		}
		
	}
	
	/**
	 * Chain step after sessions. my_meetings is cleared on the main thread before parsing, and
	 * getNewBoards runs even if parsing failed.
	 */
	private void getSpeedMeetingList(){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/api/index.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(isAdded() && getActivity()!=null) {
					try {
						MapNorralixActivity.my_meetings.clear();
						parseJSONgetSpeedMeetingList(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getNewBoards();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded() && getActivity()!=null) {
					loadAgendas();
				}
			}
		}){
			@Override
			protected Map<String,String> getParams() {

				Map<String,String> params = new HashMap<String, String>();
				params.put("action", "mm_get_meetings");
				params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
				params.put("token", PreferencesNorralix.getToken(getActivity()));
				return params;
			}
		};
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(sr);
	}
	
	/**
	 * Each result becomes a SpeedMeeting appended to the static my_meetings list.
	 */
	private void parseJSONgetSpeedMeetingList(String response) throws JSONException{
		JSONObject resultado = new JSONObject(response);
		
		int error = resultado.getInt("error");
		String error_name = resultado.getString("error_name");		
		
		if(error == 0){
			JSONArray results = resultado.getJSONArray("results");
		
			for(int i = 0; i < results.length(); i++){
				JSONObject meeting = results.getJSONObject(i);
				
				SpeedMeeting m = new SpeedMeeting(meeting);
				MapNorralixActivity.my_meetings.add(m);
			}
		}		
	}
	
	//region Load agendas
	public void loadAgendas(){
		// Rebuilds all state from the database and redraws. Days are collected in the sessions'
		// start order, each date only once. That order decides what the date arrows step through.
		if(isAdded() && getActivity()!=null) {
			// The header appears and the spinner goes away even when the database is empty;
			// updateData then shows the empty page.
			headerView.setVisibility(View.VISIBLE);
			spinKitView.setVisibility(View.GONE);
			allAgendas.clear();
			allAgendas.addAll(agendaDAOImplem.select(eventDatabase));
			rooms.clear();
			rooms.addAll(agendaRoomDAOImplem.select(eventDatabase));
			// Replaces the list instance rather than refilling it, then syncs the filter item if
			// the menu already exists.
			catAgendaArrayList = catAgendaDAOImplem.select(eventDatabase);
			if(myMenu!=null) {
				myMenu.findItem(R.id.menu_agenda_filter).setVisible(catAgendaArrayList.size() == 0 ? false : true);
			}
			Collections.sort(allAgendas,new SortAgenda());
			days.clear();
			for(Agenda agenda : allAgendas){
				if(!days.contains(agenda.getDate())){
					days.add(agenda.getDate());
				}
			}
			updateData();
		}
	}
	//endregion
	
	public void updateData(){
		// Dates are stored as yyyy-MM-dd and shown as the full weekday name plus dd/MM, in the
		// device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE dd/MM");
		agendas.clear();

		// With no days or no rooms there is nothing to index, so the header is hidden and the
		// empty page shown.
		if(days.isEmpty() || rooms.isEmpty()){
			headerView.setVisibility(View.GONE);
			emptyPage.setVisibility(View.VISIBLE);
		}else {
			//region date_text
			try {
				// If the stored day fails to parse, the previous date text stays on screen.
				Date date = sdf.parse(days.get(day_selected));
				date_text.setText(sdf2.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// With a single day both arrows are hidden, since index 0 is both the first and the
			// last.
			date_left.setVisibility(day_selected == 0 ? View.INVISIBLE : View.VISIBLE);
			date_right.setVisibility(day_selected == days.size() - 1 ? View.INVISIBLE : View.VISIBLE);
			//endregion

			//region room_text
			AgendaRoom room = rooms.get(room_selected);
			room_text.setText(room.getName());
			room_left.setVisibility(room_selected == 0 ? View.INVISIBLE : View.VISIBLE);
			room_right.setVisibility(room_selected == rooms.size() - 1 ? View.INVISIBLE : View.VISIBLE);
			//endregion

			//region agendas
			String day = days.get(day_selected);
			// A session must match the day and the room, and then the only_my and category
			// filters; with both set it must pass both. For example, idCatAgenda 7 keeps a session
			// with "[3, 7]" and drops one with "[17]".
			for (Agenda agenda : allAgendas) {
				if (agenda.getDate().equals(day)) {
					if (room.getId_room() == agenda.getRoom()) {
						if(only_my){
							if(agenda.getMy(getActivity()) != 0) {
								if(idCatAgenda != 0) {
									if (hasCategory(agenda, idCatAgenda)) {
										agendas.add(agenda);
									}
								}else{
									agendas.add(agenda);
								}
							}
						}else{
							if(idCatAgenda != 0) {
								if (hasCategory(agenda, idCatAgenda)) {
									agendas.add(agenda);
								}
							}else{
								agendas.add(agenda);
							}
						}
					}
				}
			}
			agendaRoomAdapter.notifyDataSetChanged();

			// The empty page shows while the header stays visible, so the arrows remain usable on
			// a day or room with no sessions.
			if (agendas.isEmpty()) {
				emptyPage.setVisibility(View.VISIBLE);
			} else {
				emptyPage.setVisibility(View.GONE);
			}
			//endregion
		}
	}
	
	//region Class
	private class parseCatAgenda extends AsyncTask<String, String, String>{
		/**
		 * Last step of the chain: categories are replaced in the background. onPostExecute then
		 * sets the agenda-open flag, so later openings skip the chain, and loads everything from
		 * the database.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			try {
				catAgendaDAOImplem.delete(eventDatabase);
				parseJsongetCategoriesAgenda(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The fragment may detach while the task runs, so the flag and the reload happen only
			// while it is still attached. Otherwise the flag stays unset and the next opening
			// downloads again.
			if(isAdded() && getActivity()!=null) {
				PreferencesApp.setAgendaOpen(getActivity(),true);
				loadAgendas();
			}
		}
	}
	
	/**
	 * Replaces the agenda and slot tables, then asks AgendaAPI for categories, whose reply comes
	 * back through mResultCallback.
	 */
	private class parseAgenda extends AsyncTask<String, String, String>{				
		@Override
		protected String doInBackground(String... arg0) {
			try {
				agendaDAOImplem.delete(eventDatabase);
				agendaSlotDAOImplem.delete(eventDatabase);
				parseJsongetAgenda(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}			
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(isAdded() && getActivity()!=null) {
				agendaAPI.getCategoriesAgenda();

			}
		}
	}
	
	/**
	 * Parses boards in the background, then continues the chain with getSpeakers.
	 */
	public class parseBoardsTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... arg0) {
			try {
				parseJSONgetNewBoards(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(isAdded() && getActivity()!=null) {
				getSpeakers();
			}
		}
	}
	
	/**
	 * Empties the speaker table and parses the new speakers, then moves on to sponsors.
	 */
	private class parseSpeakers extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... arg0) {
			try {
				speakersDAOImplem.delete(eventDatabase);
				parseJSONgetSpeakers(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(isAdded() && getActivity()!=null) {
				getSponsors();
			}
		}
	}
	
	/**
	 * Empties sponsors and their categories before parsing, then moves on to exhibitors.
	 */
	private class parseSponsors extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... arg0) {
			try {
				sponsorDAOImplem.delete(eventDatabase);
				catSponsor2DAOImplem.delete(eventDatabase);
				parseJSONgetSponsors(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(isAdded() && getActivity()!=null) {
				getExhibitors();
			}
		}
	}
	
	/**
	 * Clears exhibitors, their categories, products and product categories before parsing;
	 * documents come next.
	 */
	private class parseExhibitors extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... arg0) {
			try {
				exhibitorDAOImplem.delete(eventDatabase);
				catExhibitorDAOImplem.delete(eventDatabase);
				productDAOImplem.delete(eventDatabase);
				productCatDAOImplem.delete(eventDatabase);
				parseJSONgetExhibitors(arg0[0]);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(isAdded() && getActivity()!=null) {
				getDocuments();
			}
		}
	}
	
	/**
	 * Replaces the room table in the background. onPostExecute then chooses between loadAgendas
	 * and the full download chain, the same way as the request's error path.
	 */
	private class parseAgendaRooms extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... arg0) {
			try {
				agendaRoomDAOImplem.delete(eventDatabase);
				parseJSONgetAgendaRooms(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(isAdded() && getActivity()!=null) {
				if (PreferencesApp.getAgendaOpen(getActivity())) {
					loadAgendas();
				} else {
					spinKitView.setVisibility(View.VISIBLE);
					getSpeedMeetingSessions();
				}
			}
		}
	}

	/**
	 * Clears the shared session list in the background before parsing, then fetches the user's
	 * meetings.
	 */
	public class parseSpeedMeetingSessions extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... arg0) {
			MapNorralixActivity.meeting_sessions.clear();
			try {
				parseJSONgetSpeedMeetingSessions(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(isAdded() && getActivity()!=null) {
				getSpeedMeetingList();

			}
		}
	}
	//endregion
}
