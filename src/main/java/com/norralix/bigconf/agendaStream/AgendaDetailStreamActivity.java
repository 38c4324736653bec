/*
 * Shows one agenda session as an optional embedded video player above a tabbed pager: an Info tab
 * always, plus chat, questions and polls tabs when the session enables them and has the matching
 * ids. onCreate reads the Agenda from the intent, builds the tabs, loads the player markup and
 * registers socket listeners. The tab index fields recorded there are what the socket handlers and
 * the tab view builder compare against to raise and clear red badges. Reactions that arrive over
 * the socket or are sent from the chat fragment float up over the player. Resume and pause each
 * post an access log entry, the options menu toggles the session as a favorite through a server
 * call, and onDestroy removes the socket listeners.
 */
package com.norralix.bigconf.agendaStream;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.material.tabs.TabLayout;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agenda.AgendaInteractiveMap;
import com.norralix.bigconf.api.PreferencesApp;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dao.BoardsDAOImplem;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.favorites.PreferencesFavs;
import com.norralix.bigconf.model.Board;
import com.norralix.bigconf.polls.MapNativePollsFragment;
import com.norralix.bigconf.polls.PollSession;
import com.norralix.bigconf.qas.NativeQAItemFragment;
import com.norralix.bigconf.qas.QANative;
import com.norralix.bigconf.singleton.VolleySingleton;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.SocketInstance;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the chat fragment's reaction listener, so reactions the user sends appear in the same
 * overlay as those received from the socket.
 */
public class AgendaDetailStreamActivity extends AppCompatActivity implements AgendaBoardFragment.onReactionSentListener
{
    private Agenda agendaSelected;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private DAOFactory daoFactory;
    private AgendaDAOImplem agendaDAOImplem;
    private BoardsDAOImplem boardsDAOImplem;
    private EventDatabase eventDatabase;
    private Menu menu;
    /**
     * WebView that hosts the stream iframe; it is hidden together with reactions and
     * constraintLayout whenever there is nothing to play.
     */
    private MediaWebView streaming_youtube;
    /**
     * Set true only once a player iframe is loaded; the keyboard listener uses it to decide
     * whether the player may be shown again.
     */
    private boolean stream_exists = false;
    /**
     * True when a chat tab was added, which always puts the chat at pager position 1 because it is
     * the first tab after Info.
     */
    private boolean chat_exists = false;
    private ConstraintLayout constraintLayout;
    private RelativeLayout reactions;
    /**
     * Unread counters per tab; only whether a counter is above zero matters, because getTabView
     * shows or hides a dot and never prints the number.
     */
    int badge_chat = 0;
    int badge_qa = 0;
    int badge_poll = 0;
    /**
     * Pager positions of the optional tabs, or -1 when a tab was not added; -1 never equals a real
     * position, so badge increments and badge display are skipped for absent tabs.
     */
    int index_chat = -1;
    int index_qa = -1;
    int index_poll = -1;

    @Override
    public void onResume() {
        super.onResume();

        // Logs an access with type "0" on every resume; agendaSelected must already be set, which
        // onCreate does before the first resume.
        addInteraccion("0");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs type "1" on pause, so each visible stretch of the screen is bracketed by a "0"
        // entry and a "1" entry.
        addInteraccion("1");
    }

    /**
     * Posts an access record as a JSON body through the shared Volley queue; page "5" and the
     * session id in content identify this screen, the reply is ignored and failures only print a
     * stack trace.
     */
    public void addInteraccion(String type){
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "io_access_set");
        params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
        params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
        params.put("type", type);
        params.put("device", "android");
        params.put("os", "android");
        params.put("page", "5");
        params.put("content", String.valueOf(agendaSelected.getId()));

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://apilog.events.example/index.php", parameters,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_agenda_detail_stream);

        // Applies the stored app language only when one was saved; an empty value keeps the device
        // locale.
        if (!PreferencesNorralix.getAppLang(AgendaDetailStreamActivity.this).equals("")){
            PreferencesApp.setLocale(AgendaDetailStreamActivity.this, PreferencesNorralix.getAppLang(AgendaDetailStreamActivity.this));
        }

        // Gives the profile box background a 2-pixel stroke in the event's main color.
        GradientDrawable drawable = (GradientDrawable)getResources().getDrawable(R.drawable.background_profile_box);
        drawable.setStroke(2, PreferencesNorralix.getColor(AgendaDetailStreamActivity.this));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable( PreferencesNorralix.getColor(AgendaDetailStreamActivity.this)));
        }

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        daoFactory = new DAOFactory();
        eventDatabase = EventDatabase.getInstance(this);
        agendaDAOImplem = daoFactory.createAgendaDAOImplem();
        boardsDAOImplem = daoFactory.createBoardsDAOImplem();

        stream_exists = false;
        chat_exists = false;

        setTitle("");

        // Every later step reads this Agenda, so the screen depends on the caller putting a
        // serializable Agenda under the "agenda" extra.
        agendaSelected = (Agenda) getIntent().getSerializableExtra("agenda");

        streaming_youtube = findViewById(R.id.detail_agenda_streaming_youtube);
        constraintLayout = findViewById(R.id.detail_agenda_streaming_layout);
        reactions = findViewById(R.id.detail_agenda_streaming_reactions);

        viewPager = findViewById(R.id.agenda_detail_view_pager);

        tabLayout = findViewById(R.id.agenda_detail_tabs);
        // Info is added first and always, so it sits at position 0, and each optional tab's
        // position equals the running total_tabs count right after it is added.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), getApplicationContext());


        adapter.addFragment(AgendaInfoFragment.newInstance(agendaSelected), "Info");
        int total_tabs = 0;

        // Clears any previously registered room first; the questions branch below overwrites it
        // with the session's questions id when that tab is added.
        PreferencesNorralix.registerSala(0, "", getApplicationContext());

        // A chat tab needs the channel enabled, a nonzero channel id and a matching board in the
        // local database; selectBoard returning id 0 means no board and no tab.
        if (agendaSelected.getChannel_activated() == 1 && agendaSelected.getChannel()!= 0){
            Board board = boardsDAOImplem.selectBoard(eventDatabase, agendaSelected.getChannel());
            if (board.getId() != 0) {
                chat_exists = true;
                adapter.addFragment(AgendaBoardFragment.newInstance(board, 0, agendaSelected), getResources().getString(R.string.detail_agenda_board));
                total_tabs += 1;
                // With chat, questions and polls all enabled, index_chat is 1, index_qa 2 and
                // index_poll 3; with only polls enabled, index_poll is 1.
                index_chat = total_tabs;
            }
        }

        if (agendaSelected.getQa_activated() == 1 && agendaSelected.getQa_session() != 0){
            PreferencesNorralix.registerSala(agendaSelected.getQa_session(), "", getApplicationContext());
            ArrayList<QANative> questions = new ArrayList<>();
            // The questions tab starts with an empty list; no questions are handed to the fragment
            // from here.
            adapter.addFragment(NativeQAItemFragment.newInstance(questions, 2), getResources().getString(R.string.detail_agenda_questions));
            total_tabs += 1;
            index_qa = total_tabs;
        }

        if (agendaSelected.getPoll_activated() == 1 && agendaSelected.getPoll_session() != 0) {
            PollSession session = new PollSession();
            session.setId(agendaSelected.getPoll_session());

            adapter.addFragment(MapNativePollsFragment.newInstance(session, true), getResources().getString(R.string.detail_agenda_polls));
            total_tabs += 1;
            index_poll = total_tabs;
        }

        // With only the Info tab there is nothing to switch between, so the tab strip is hidden.
        if (total_tabs == 0){
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Must run after setupWithViewPager, because that call creates the tabs whose custom views
        // are replaced here.
        setupTabLayout();

        tabLayout.setBackgroundColor(PreferencesNorralix.getColor(this));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a badged tab zeroes its counter and rebuilds the tab views so the dot
                // disappears; an index of -1 never matches a real position.
                if(tab.getPosition() == index_chat) {
                    badge_chat = 0;
                    setupTabLayout();
                }

                if(tab.getPosition() == index_qa) {
                    badge_qa = 0;
                    setupTabLayout();
                }

                if(tab.getPosition() == index_poll) {
                    badge_poll = 0;
                    setupTabLayout();
                }
                // Hides any soft keyboard left open from the previous tab, such as from the chat
                // input.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tabLayout.getApplicationWindowToken(), 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Disables the app cache and clears cached content, then starts from a blank page so
        // nothing earlier shows while the iframe is prepared.
        streaming_youtube.getSettings().setAppCacheEnabled(false);
        streaming_youtube.clearCache(true);
        streaming_youtube.loadUrl("about:blank");

        streaming_youtube.reload();
        streaming_youtube.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Plain http and https links return false so the WebView loads them itself; every
                // other scheme is handed to the system.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if(url.startsWith("intent://")) {
                        try {
                            Context context = view.getContext();
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                            if (intent != null) {
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                PackageManager packageManager = context.getPackageManager();
                                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                // An intent whose own scheme is http or https is not launched; its
                                // browser_fallback_url extra is loaded in the player instead.
                                if (intent != null && (intent.getScheme().equals("https") || intent.getScheme().equals("http"))) {
                                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                    view.loadUrl(fallbackUrl);
                                    return true;
                                }

                                // Launches the target app when one resolves, otherwise opens the
                                // fallback URL with whatever handles a view intent.
                                if (info != null) {
                                    context.startActivity(intent);
                                } else {
                                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                    context.startActivity(browserIntent);
                                }

                                return true;
                            }

                        } catch (Exception e) {
                            // Any failure while parsing or launching returns false, leaving the
                            // WebView to handle the URL.
                            return false;
                        }
                    }
                    else {
                        // Other non-web schemes are sent as a view intent; when no app receives it
                        // the error is only printed, and the link still counts as handled.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    return false;
                } else {
                    return false;
                }
            }
        });
        WebSettings webSettings =  streaming_youtube.getSettings();
        // JavaScript and DOM storage are turned on for the embedded players, which run inside an
        // iframe.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setAppCacheEnabled(false);
        // Chooses the player by platform: for "youtube" and "vimeo" the streaming content is a
        // video id appended to that platform's embed address, for "custom" it is the whole iframe
        // source. Empty content, an unknown platform or streaming turned off hides the player, the
        // reactions overlay and their container, and stream_exists stays false.
        if (agendaSelected.getStreaming_activated() == 1) {
            if (agendaSelected.getStreaming_platform().equals("youtube")) {
                if (!agendaSelected.getStreaming_content().equals("")) {
                    String video = "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"https://www.youtube.com/embed/" + agendaSelected.getStreaming_content() + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>";
                    String title = agendaSelected.getName();
                    // Loads the iframe markup directly from a string, with no base URL.
                    streaming_youtube.loadDataWithBaseURL(null, video, "text/html", "utf-8", null);
                    stream_exists = true;
                }
                else {
                    streaming_youtube.setVisibility(View.GONE);
                    reactions.setVisibility(View.GONE);
                    constraintLayout.setVisibility(View.GONE);
                }
            }
            else if (agendaSelected.getStreaming_platform().equals("vimeo")) {
                    if (!agendaSelected.getStreaming_content().equals("")) {
                        String video = "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"https://player.vimeo.com/video/" + agendaSelected.getStreaming_content() + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>";
                        String title = agendaSelected.getName();
                        streaming_youtube.loadDataWithBaseURL(null, video, "text/html", "utf-8", null);
                        stream_exists = true;
                    }
                    else {
                        streaming_youtube.setVisibility(View.GONE);
                        reactions.setVisibility(View.GONE);
                        constraintLayout.setVisibility(View.GONE);
                    }
            }
            else if (agendaSelected.getStreaming_platform().equals("custom")) {
                if (!agendaSelected.getStreaming_content().equals("")) {
                    String video = "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\"" + agendaSelected.getStreaming_content() + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>";
                    String title = agendaSelected.getName();
                    streaming_youtube.loadDataWithBaseURL(null, video, "text/html", "utf-8", null);
                    stream_exists = true;
                }
                else {
                    streaming_youtube.setVisibility(View.GONE);
                    reactions.setVisibility(View.GONE);
                    constraintLayout.setVisibility(View.GONE);
                }
            }
            else {
                streaming_youtube.setVisibility(View.GONE);
                reactions.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.GONE);
            }
        }
        else {
            streaming_youtube.setVisibility(View.GONE);
            reactions.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.GONE);
        }

        // Normalizes the stored color to bare hex digits whether or not it was saved with a
        // leading #.
        String color = PreferencesNorralix.getColorString(AgendaDetailStreamActivity.this);
        if (!color.contains("#"))
            color = "#" + color;
        color = color.replace("#", "");

        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        tabLayout.setSelectedTabIndicatorColor(PreferencesNorralix.getColor(this));
        // Unselected tab text gets alpha byte 80 in front of the color, roughly half opacity, and
        // selected text the opaque color; for a stored six-digit 336699 the colors are #80336699
        // and #336699.
        tabLayout.setTabTextColors(Color.parseColor("#80" + color), Color.parseColor("#" + color));

        final LinearLayout activityRootView = findViewById(R.id.rootAgendaDetailStreaming);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // r will be populated with the coordinates of your view that area still visible.
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                // Height of the window not visible to the app: with a 2000 px root and a visible
                // frame from 0 to 1200, heightDiff is 800, above the 500 px threshold, so the
                // keyboard is treated as open.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 500) { // if more than 500 pixels, its probably a keyboard...
                    // The player is hidden only while the chat tab, always position 1 when it
                    // exists, is selected, giving the chat input room above the keyboard.
                    if (chat_exists && tabLayout.getSelectedTabPosition() == 1 && stream_exists && streaming_youtube.getVisibility() == View.VISIBLE){
                        streaming_youtube.setVisibility(View.GONE);
                        reactions.setVisibility(View.GONE);
                        constraintLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Once the keyboard closes, a player that exists and was hidden is shown
                    // again; a player that never loaded stays hidden.
                    if (stream_exists && streaming_youtube.getVisibility() == View.GONE){
                        streaming_youtube.setVisibility(View.VISIBLE);
                        reactions.setVisibility(View.VISIBLE);
                        constraintLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Registered last because the handlers read the tab index fields set above.
        initSocketBadges();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen's socket listeners so the shared socket stops calling into a
        // destroyed activity.
        disconnectSocketBadges();
    }

    /**
     * Zeroes the counters and sets every tab index to -1, after which no socket event raises a
     * badge until indexes are assigned again.
     */
    public void resetBadges(){
        badge_chat = 0;
        badge_qa = 0;
        badge_poll = 0;
        index_chat = -1;
        index_qa = -1;
        index_poll = -1;
    }

    public void initSocketBadges(){
        // When no shared socket exists nothing is registered, so badges and remote reactions never
        // arrive.
        Socket socket = SocketInstance.getInstance();
        if (socket != null){
            // Reactions
            socket.off("room_reaction_received_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getId());
            // runOnUiThread moves handling to the main thread, where views may be touched; the
            // isFinishing check drops events that arrive while the activity is closing.
            socket.on("room_reaction_received_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getId(), args -> runOnUiThread(() -> {

                    if (isFinishing()) {
                        return;
                    }
                    String data = String.valueOf(args[0]);

                    try {
                        // The first argument is read as JSON text and only its type field is used;
                        // malformed payloads are printed and ignored.
                        JSONObject dataJson = new JSONObject(data);

                        if (dataJson.has("type"))
                            addReaction(dataJson.getString("type"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }));

            socket.off("stage_board_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getChannel());
            socket.on("stage_board_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getChannel(), args -> runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                // A chat badge is counted only when the chat tab exists and is not the page on
                // screen, since the user is already looking at the current page.
                if (index_chat != -1 && index_chat != viewPager.getCurrentItem()) {
                    badge_chat++;
                    setupTabLayout();
                }
            }));

            socket.off("stage_qa_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getQa_session());
            socket.on("stage_qa_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getQa_session(), args -> runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (index_qa != -1 && index_qa != viewPager.getCurrentItem()) {
                    badge_qa++;
                    setupTabLayout();
                }
            }));

            socket.off("stage_poll_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getPoll_session());
            socket.on("stage_poll_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getPoll_session(), args -> runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (index_poll != -1 && index_poll != viewPager.getCurrentItem()) {
                    badge_poll++;
                    setupTabLayout();
                }
            }));
        }
    }

    /**
     * Uses the same name construction as initSocketBadges, so agendaSelected must still hold the
     * ids it had when the listeners were added.
     */
    public void disconnectSocketBadges(){
        Socket socket = SocketInstance.getInstance();
        if (socket != null){
            socket.off("room_reaction_received_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getId());
            socket.off("stage_board_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getChannel());
            socket.off("stage_qa_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getQa_session());
            socket.off("stage_poll_badge_updated_" + PreferencesNorralix.getIdEvent(getApplicationContext()) + "_" + agendaSelected.getPoll_session());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // In picture-in-picture the tabs, pages and action bar are hidden; INVISIBLE keeps their
        // space in the layout, so the pager area stays reserved.
        if (isInPictureInPictureMode) {
            tabLayout.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        else {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
        }
    }

    @Override
    public void onUserLeaveHint() {
    }

    /**
     * WebChromeClient that moves a page's fullscreen video view onto the window's decor view and
     * restores the window afterwards.
     */
    private class ChromeClient extends WebChromeClient {
        // This class is used to set video full screen
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        ChromeClient() {}

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // Returns no poster when no fullscreen view is showing; otherwise decodes a fixed
            // drawable resource id.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Undoes onShowCustomView: removes the fullscreen view, restores the saved system UI flags
         * and orientation, then tells the WebView the view is gone and drops the callback; it
         * relies on onShowCustomView having stored that callback first.
         */
        @Override
        public void onHideCustomView()
        {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // A second show request while a view is already up is turned into a hide instead.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Saves the current system UI flags and requested orientation before changing them, so
            // onHideCustomView can restore both.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies a fixed set of system UI visibility flags to the decor view while the custom
            // view is shown.
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and, from Lollipop on, also removes its task from recents;
        // returning true keeps the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_menu = item.getItemId();

        // The up arrow closes the screen the same way the back key does.
        if (id_menu == android.R.id.home) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            else {
                finish();
            }
            return true;
        }

        // Both bookmark items toggle: when getMy returns 1 the request removes the favorite,
        // otherwise it adds it.
        if (id_menu == R.id.item_agenda_bookmark_activated){
            if (agendaSelected.getMy(getApplicationContext()) == 1)
                changeFav(0);
            else
                changeFav(1);
        }

        if (id_menu == R.id.item_agenda_bookmark){
            if (agendaSelected.getMy(getApplicationContext()) == 1)
                changeFav(0);
            else
                changeFav(1);
        }

        // Opens the interactive map screen with the session's map id.
        if (id_menu == R.id.item_agenda_location) {
            Intent intent = new Intent(AgendaDetailStreamActivity.this, AgendaInteractiveMap.class);
            intent.putExtra("imap", agendaSelected.getImap());
            startActivity(intent);
        }

        if (id_menu == R.id.item_agenda_add_calendar) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();

            // Start and end are expected as yyyy-MM-dd HH:mm:ss; both are assigned only after both
            // parse, so if either fails, begin and end both stay at the current time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String start = agendaSelected.getDateStartLocal(getApplicationContext());
            String end = agendaSelected.getDateEndLocal(getApplicationContext());

            try {
                Date startDate = format.parse(start);
                Date endDate = format.parse(end);

                startTime = toCalendar(startDate);
                endTime = toCalendar(endDate);
            }
            catch (ParseException e){
                e.printStackTrace();
            }

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("title", agendaSelected.getName());
            // Html.fromHtml turns the stored HTML description into plain text for the calendar
            // entry.
            intent.putExtra("description", Html.fromHtml(agendaSelected.getDesc()).toString());
            intent.putExtra("beginTime", startTime.getTimeInMillis());
            intent.putExtra("endTime", endTime.getTimeInMillis());
            intent.putExtra("allDay", false);
            intent.putExtra("eventLocation", agendaSelected.getLocation());
            startActivity(intent);
        }

        // Only the home item returns early; every other item falls through to the default handling
        // after its action.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps a Date in a Calendar using the default time zone and locale.
     */
    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_agenda_bookmark, menu);
        // Kept so parseChangeFav can later switch the bookmark items.
        this.menu = menu;

        // Both bookmark items start hidden and only a successful changeFav shows one of them; the
        // calendar item is hidden as well.
        MenuItem item_agenda_fav_set = menu.findItem(R.id.item_agenda_bookmark_activated);
        item_agenda_fav_set.setVisible(false);

        MenuItem item_agenda_fav_unset = menu.findItem(R.id.item_agenda_bookmark);
        item_agenda_fav_unset.setVisible(false);

        // The map item is offered only when the session has a nonzero map id.
        if (agendaSelected.getImap() == 0 )
            menu.findItem(R.id.item_agenda_location).setVisible(false);
        else
            menu.findItem(R.id.item_agenda_location).setVisible(true);

        MenuItem item_add_to_calendar = menu.findItem(R.id.item_agenda_add_calendar);
        item_add_to_calendar.setVisible(false);

        return true;
    }

    /**
     * Posts the favorite change as form parameters; fav is 1 to add and 0 to remove. Success is
     * judged in parseChangeFav, and a network failure only shows the no-internet toast.
     */
    public void changeFav(int fav){
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://apiv1.events.example/api/favorites.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parseChangeFav(response, fav);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "set");
                params.put("os", "android");
                params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("type", "session");
                params.put("set", String.valueOf(fav));
                params.put("content", String.valueOf(agendaSelected.getId()));
                return params;
            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
    }

    /**
     * Expects a root object holding error.code and error.message; a missing key throws
     * JSONException, which changeFav's listener prints. Code 0 shows the item for the new state,
     * hides the other and updates the local favorites to match; any other code shows the server's
     * message.
     */
    public void parseChangeFav(String response, int fav) throws JSONException, IOException {
        JSONObject jsonRootObject = new JSONObject(response);

        int code = jsonRootObject.getJSONObject("error").getInt("code");
        String message = jsonRootObject.getJSONObject("error").getString("message");

        if (code == 0) {
            if (fav == 0){
                menu.findItem(R.id.item_agenda_bookmark_activated).setVisible(false);
                menu.findItem(R.id.item_agenda_bookmark).setVisible(true);
                PreferencesFavs.deleteFavoriteSession(getApplicationContext(), agendaSelected.getId());
            }
            else {
                menu.findItem(R.id.item_agenda_bookmark_activated).setVisible(true);
                menu.findItem(R.id.item_agenda_bookmark).setVisible(false);
                PreferencesFavs.addFavoriteSession(getApplicationContext(), agendaSelected.getId());
            }
        }
        else {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /***FRAGMENTS *****************************************************************************************************************************************************************************************************************************************************************************************************************/

    private class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Pages and titles live in two parallel lists filled together by addFragment, so one index
         * gives both a page and its title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private Context context;

        /**
         * Starts from empty lists; the caller adds every page before setting the adapter on the
         * pager.
         */
        ViewPagerAdapter(FragmentManager manager, Context context_here) {
            super(manager);

            mFragmentList.clear();
            mFragmentTitleList.clear();

            context = context_here;

            if (manager.getFragments() != null) {
                manager.getFragments().clear();
            }
        }

        /**
         * Builds a tab view showing the title in the event color and a red rounded dot visible
         * only when this position is a present tab with a counter above zero. A new view is
         * inflated on every call, so setupTabLayout can call it again to refresh badges.
         */
        public View getTabView(final int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.fragment_map_agenda_stage_tab, null);

            TextView textView = v.findViewById(R.id.agenda_stage_tab);
            LinearLayout badge = v.findViewById(R.id.agenda_stage_badge);


            textView.setText(mFragmentTitleList.get(position));
            textView.setTextColor(PreferencesNorralix.getColor(context));

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.RED);
            shape.setCornerRadius(100);
            badge.setBackground(shape);
            badge.setVisibility(View.GONE);
            if (index_chat == position && badge_chat > 0)
                badge.setVisibility(View.VISIBLE);
            if (index_qa == position && badge_qa > 0)
                badge.setVisibility(View.VISIBLE);
            if (index_poll == position && badge_poll > 0)
                badge.setVisibility(View.VISIBLE);
            return v;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Empties both lists together, keeping them the same length.
         */
        void clearFragments(){
            mFragmentTitleList.clear();
            mFragmentList.clear();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Replaces every tab's custom view with a freshly built one so badge dots follow the current
     * counters; called after each counter change.
     */
    public void setupTabLayout(){
        for (int i = 0; i < tabLayout.getTabCount(); i++ ) {
            tabLayout.getTabAt(i).setCustomView(null);
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public void reactionSent(String type) {
        addReaction(type);
    }

    /**
     * Adds one floating reaction bubble to the overlay: it starts at the bottom right, rises by
     * the overlay height less 74 dp over 2 seconds, fades in over 200 ms, starts fading out at 1.5
     * s and is removed at 2 s.
     */
    void addReaction(String type){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // A random right margin of 0 to 179 pixels spreads simultaneous bubbles sideways.
        int random = new Random().nextInt(180);
        params.rightMargin = random;

        LayoutInflater vi = LayoutInflater.from(getApplicationContext());
        final View view = vi.inflate(R.layout.reaction_layout, reactions, false);
        view.setLayoutParams(params);
        int random_id = new Random().nextInt(10000);
        view.setId(random_id);

        ImageView image = view.findViewById(R.id.reaction_image);
        LinearLayout background = view.findViewById(R.id.reaction_background);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(200);

        // Each known type picks an icon and a background color; any other type returns before the
        // view is added, so unknown reactions show nothing.
        switch (type) {
            case "thumbs":
                image.setImageResource(R.drawable.ic_reaction_thumbs);
                shape.setColor(Color.parseColor("#2d86dd"));
                break;
            case "hands":
                image.setImageResource(R.drawable.ic_reaction_hands);
                shape.setColor(Color.parseColor("#41c36e"));
                break;
            case "heart":
                image.setImageResource(R.drawable.ic_reaction_heart);
                shape.setColor(Color.parseColor("#ee5253"));
                break;
            case "smile":
                image.setImageResource(R.drawable.ic_reaction_smile);
                shape.setColor(Color.parseColor("#feca57"));
                break;
            case "lightbulb":
                image.setImageResource(R.drawable.ic_reaction_light);
                shape.setColor(Color.parseColor("#deb8dc"));
                break;
            default:
                return;
        }

        image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

        background.setBackground(shape);

        // Starts fully transparent so the fade-in below controls when the bubble appears.
        view.setAlpha(0);

        reactions.addView(view);

        float pixels = convertDpToPx(getApplicationContext(), 74);
        // Moves from the bottom up to 74 dp below the overlay's top; for a 600 px overlay at
        // density 2 the bubble travels -600 + 148 = -452 px.
        Animation animation = new TranslateAnimation(0, 0, 0, -reactions.getHeight() + pixels);
        animation.setDuration(2000);
        // setFillAfter keeps the bubble at its end position until it is removed instead of
        // snapping back.
        animation.setFillAfter(true);
        view.startAnimation(animation);

        view.animate().alpha(1).setDuration(200);
        // These handlers are created on the main thread and post there; the fade-out is skipped if
        // the activity is finishing.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        view.animate().alpha(0).setDuration(500);
                    }
                }, 1500);

        // Removes the bubble when the rise ends at 2000 ms, so the overlay does not collect
        // finished views.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        view.setVisibility(View.GONE);
                        reactions.removeView(view);
                    }
                }, 2000);

    }

    /**
     * Multiplies by the display density; 74 dp at density 2.0 gives 148 px.
     */
    public float convertDpToPx(Context context, float dp) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }
}
