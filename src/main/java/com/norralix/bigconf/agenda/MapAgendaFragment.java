/*
 * Loads the sessions from EventDatabase into the static agendas list, collects the distinct day
 * strings and gives the pager one page per string, with the day as the page argument and as the
 * tab title. The statics my, idCatAgenda and show_meetings hold the filters. The menu and
 * FilterAgendaActivity's result set them, and every change calls loadPages again. The refresh runs
 * in a fixed order: getAgenda, then on success the session tables are replaced and
 * getCategoriesAgenda is called, and only the categories answer rebuilds the menu and the pages.
 */
package com.norralix.bigconf.agenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.norralix.bigconf.R;
import com.norralix.bigconf.api.AgendaAPI;
import com.norralix.bigconf.api.IResult;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import primaveraspro2016.norralix.com.emptypage.EmptyPage;

/**
 * The agenda by day: one MapAgendaItemFragment page per local date of the sessions (one page with
 * every day when the event's layout_agenda is 2). The pages read the public statics below. The
 * stored sessions show at once; then sessions and categories are fetched again and the pages rebuilt.
 */
public class MapAgendaFragment extends Fragment {

    /**
     * These fields are static so the page fragments can reach the pager and the sessions. They
     * last as long as the process, not as long as this fragment.
     */
    public static ViewPager viewPager;
    /**
     * Only loadPages fills this list, and it clears and refills the same list object. Any holder
     * of the reference therefore sees the new sessions.
     */
    public static ArrayList<Agenda> agendas = new ArrayList<>();
    /** 1 = only the user's sessions. */
    public static int my;
    /** 0 = every category. */
    public static int idCatAgenda;
    /** 1 = the user's meetings show among the sessions. */
    public static int show_meetings;
    /**
     * True when the event's layout_agenda is 2. Every session then falls on one page with the day
     * "", and the tabs are hidden.
     */
    public static boolean type_webinar;
    /**
     * Page index kept across adapter rebuilds. Because it is static, it also carries over to a new
     * instance of this fragment.
     */
    public static int currItem;

    private final DAOFactory daoFactory = new DAOFactory();
    private final AgendaDAOImplem agendaDAOImplem = daoFactory.createAgendaDAOImplem();
    private final AgendaSlotDAOImplem agendaSlotDAOImplem = daoFactory.createAgendaSlotDAOImplem();
    private final CatAgendaDAOImplem catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();
    private EventDatabase eventDatabase;
    private AgendaAPI agendaAPI;
    /**
     * The event's show_meetings_agenda flag, fixed in onCreate. Unlike show_meetings, the filter
     * never changes it. It decides whether the filter screen shows the meetings checkbox.
     */
    private int showMeetingsAgenda;
    private TabLayout tabLayout;
    private EmptyPage emptyPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The event read here resets show_meetings and type_webinar each time the fragment is
        // created, even though those fields are static.
        eventDatabase = EventDatabase.getInstance(getActivity());
        Meetmap event = daoFactory.createMeetmapDAO().selectMeetmapById(eventDatabase, PreferencesNorralix.getIdEvent(getActivity()));
        showMeetingsAgenda = event.getShow_meetings_agenda();
        show_meetings = showMeetingsAgenda;
        type_webinar = event.getLayout_agenda() == 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_agenda, container, false);
        viewPager = view.findViewById(R.id.map_agenda_pager);
        tabLayout = view.findViewById(R.id.map_agenda_tabs);
        emptyPage = view.findViewById(R.id.map_agenda_empty);
        // The tabs are tied to the pager before any adapter is set, so each setAdapter in
        // loadPages refreshes the tab titles.
        tabLayout.setupWithViewPager(viewPager);
        // The stored sessions show before the network answers, and stay if it never does.
        loadPages();
        agendaAPI = new AgendaAPI(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) throws JSONException {
                // The answer can arrive after the fragment has left its activity, when
                // getActivity() would return null.
                if (!isAdded()) {
                    return;
                }
                JSONObject json = new JSONObject(response);
                // Any non-zero error code leaves the stored data unchanged.
                if (json.getInt("error") != 0) {
                    return;
                }
                JSONArray results = json.getJSONArray("results");
                // Any request type other than agenda_get is handled as the categories answer.
                if (requestType.equals("agenda_get")) {
                    // Sessions and slots are both emptied before the refill, so rows the server no
                    // longer sends do not linger. Each Agenda below is built with the slot DAO.
                    agendaDAOImplem.delete(eventDatabase);
                    agendaSlotDAOImplem.delete(eventDatabase);
                    for (int i = 0; i < results.length(); i++) {
                        agendaDAOImplem.insert(new Agenda(results.getJSONObject(i), i, eventDatabase, agendaSlotDAOImplem, getActivity()), eventDatabase);
                    }
                    // Categories are requested only after the sessions are stored, so the rebuild
                    // below sees both.
                    agendaAPI.getCategoriesAgenda();
                } else {
                    catAgendaDAOImplem.delete(eventDatabase);
                    for (int i = 0; i < results.length(); i++) {
                        catAgendaDAOImplem.insert(new CatAgenda(results.getJSONObject(i), i), eventDatabase);
                    }
                    // The menu is rebuilt because the filter item shows only when categories
                    // exist.
                    getActivity().invalidateOptionsMenu();
                    loadPages();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                if (isAdded()) {
                    // The same short message shows for either failed request.
                    Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        }, getActivity());
        // Starts the chain: sessions first, then categories.
        agendaAPI.getAgenda();
        return view;
    }

    /** Rebuilds the pages from the stored sessions and the filters, staying on the current page. */
    private void loadPages() {
        // On the first call there is no adapter yet, so currItem keeps its static value, which may
        // come from an earlier instance.
        if (viewPager.getAdapter() != null) {
            currItem = viewPager.getCurrentItem();
        }
        agendas.clear();
        agendas.addAll(agendaDAOImplem.select(eventDatabase));
        final ArrayList<String> days = new ArrayList<>();
        for (Agenda agenda : agendas) {
            // Days keep the order in which their first session appears in the stored list. For
            // example, sessions on Mon, Mon, Tue give [Mon, Tue] and two pages. With type_webinar
            // every session maps to "", which gives one page.
            String day = type_webinar ? "" : agenda.getDateLocal(getActivity());
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        tabLayout.setVisibility(type_webinar ? View.GONE : View.VISIBLE);
        // With no sessions there are no pages, and the empty page shows instead.
        emptyPage.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is made on each rebuild. It captures this call's days list, so later
        // rebuilds never change the list it serves. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps
        // only the visible page resumed.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // The page's only argument is its day string; it reads the sessions and filters
                // from the statics.
                args.putString("name", days.get(position));
                MapAgendaItemFragment page = new MapAgendaItemFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return days.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return AgendaRowHolder.dayTitle(days.get(position));
            }
        });
        // Returns to the saved page. If there are now fewer days, ViewPager clamps the index to
        // the last page.
        viewPager.setCurrentItem(currItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_agenda, menu);
        // Only one of the two toggles is visible: the one that switches to the other mode.
        menu.findItem(R.id.menu_agenda_my).setVisible(my == 0);
        menu.findItem(R.id.menu_agenda_all).setVisible(my == 1);
        // The category table is read on every menu build. With no categories, the filter cannot be
        // opened.
        menu.findItem(R.id.menu_agenda_filter).setVisible(!catAgendaDAOImplem.select(eventDatabase).isEmpty());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_agenda_my || id == R.id.menu_agenda_all) {
            // "my" stores 1 and "all" stores 0. The menu is rebuilt to swap the toggle, and the
            // pages are rebuilt with the new filter.
            my = id == R.id.menu_agenda_my ? 1 : 0;
            getActivity().invalidateOptionsMenu();
            loadPages();
            return true;
        } else if (id == R.id.menu_agenda_filter) {
            Intent intent = new Intent(getActivity(), FilterAgendaActivity.class);
            intent.putExtra("show_meetings", show_meetings == 1);
            intent.putExtra("cat_selected", idCatAgenda);
            // The checkbox is hidden unless the event itself shows meetings in its agenda.
            intent.putExtra("hide_meetings", showMeetingsAgenda != 1);
            // Request code 4 is the one onActivityResult checks.
            startActivityForResult(intent, 4);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // When there is no catSelected extra, "all" is stored as 0; otherwise only the
            // returned category's id is kept.
            idCatAgenda = data.hasExtra("catSelected") ? ((CatAgenda) data.getSerializableExtra("catSelected")).getId() : 0;
            // The checkbox answer becomes 1 or 0. When the checkbox was hidden, it returns the
            // value that was sent in, unchanged.
            show_meetings = data.getBooleanExtra("show_meetings", false) ? 1 : 0;
            loadPages();
        }
    }
}
