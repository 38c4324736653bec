/*
 * Models one event's configuration as a mutable bean of ints used as 0/1 flags and modes, plus
 * strings for texts, URLs, colours and dates. The JSON constructor reads the server object in a
 * fixed order. It copies values into fields, picks localized texts by the device language, and
 * writes several values into PreferencesNorralix as it goes. Map points and home modules are
 * stored as single encoded strings, which mapPointArrayList and getHomeModuleArrayList later
 * decode back into lists. The COLUMN_* constants name the stored columns, and the constructor also
 * uses many of them as JSON keys.
 */
package com.norralix.bigconf.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norralix.bigconf.api.ParseLocalTime;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.homeTV.HomeTV;
import com.norralix.bigconf.singleton.GsonSingleton;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come either from the empty constructor, where every field keeps its declared default,
 * or from the JSON constructor. The JSON constructor overwrites most fields and leaves the rest at
 * those defaults.
 */
public class Meetmap {
    /**
     * Read from "id" early in the JSON constructor but assigned only near the end, after the other
     * required keys have been read.
     */
    private int id;
    /**
     * The JSON constructor always resets this to 0, whatever the server sends.
     */
    private int joined;
    private int admin;
    /**
     * Defaults to "" so later length or content checks work before any value is set. The JSON
     * constructor sets it from "title" first and may then replace it with a non-empty localized
     * "event_name" text.
     */
    private String title = "";
    private String subtitle = "";
    /**
     * Holds the base "description" value, or the entry of "descriptions" whose lang matches the
     * device language.
     */
    private String description = "";
    private String eventCode = "";
    private String web = "";
    private String location = "";
    /**
     * Stays "" until filled. The JSON constructor may set it from localized "event_city" and only
     * falls back to the plain "city" key while it is still empty.
     */
    private String city = "";
    private String address = "";
    /**
     * Besides this field, the JSON constructor writes the same colour string into two preference
     * classes.
     */
    private String color;
    private int dateDisabled;
    private int closed;
    private String logo = "";
    /**
     * The JSON constructor also stores this value with PreferencesNorralix.setAppLogo, not the
     * logo field.
     */
    private String logo_color;
    private String logo_ball;
    private String background;
    private int permsAgenda;
    private int permsAgendaRating;
    private int permsBoards;
    private int permsMessages;
    private int permsSponsors;
    private int permsSpeakers;
    private int permsGallery;
    private int permsMapExhibitor;
    private int permsListExhibitor;
    private String urlPeriscope;
    private String urlLinkedin;
    private String urlTwitter;
    private String urlFacebook;
    private String urlInstagram;
    private String urlYoutube;
    private int permsPeriscope;
    private int permsFacebook;
    private int permsNetwork;
    private int permsYoutube;
    private int permsInstagram;
    /**
     * Derived from "access_type" in the JSON constructor. It becomes 1 only for access_type 2 and
     * stays 0 for every other value.
     */
    private int join_mode;
    /**
     * Encoded list of points that the JSON constructor builds from the "map_points" array and
     * mapPointArrayList decodes. It keeps the empty-string default only when nothing has set it.
     */
    private String map_points;
    /**
     * Derived from "access_type". It becomes 1 only for access_type 1, and is reset to 0 whenever
     * that key is present.
     */
    private int permsAccessCode;
    private String accessCode;
    private int permsNotis;
    private int permsSurveys;
    private int permsCompanies;
    private int permsDelegates;
    private int permsMeeting;
    private int permsMeetingSlots;
    private int permsPolls;
    private int permsQA;
    private int permsHome;
    private int permsBadge;
    private int permsScanner;
    private int permsDocuments;
    private int permsContact;
    private String contact_text = "";
    private int permsTwitter;
    private String dateStart;
    private String dataEnd;
    /**
     * Starts at 1, and the JSON constructor also forces it to 1, so only a later setter call can
     * change it.
     */
    private int dynamic_join = 1;
    /**
     * Raw string of "force_update_android"; this class does not interpret it.
     */
    private String forceUpdate = "";
    private int explore_map_hide;

    private String wifi_name;
    private String wifi_pass;

    /**
     * Defaults to 1. The JSON constructor reads no key for it, so a parsed object keeps 1 unless a
     * setter changes it.
     */
    private int layout = 1;

    private int stands_pro = 0;
    private int meetings_stand_activated = 0;
    private int agenda_all_in = 0;

    private int login_linkedin = 0;
    private int autocomplete_linkedin = 0;

    private int utc_notice_activated = 0;
    private String utc_notice_text = "";

    private int terms_text_activated = 0;
    private String terms_text = "";

    private int custom_policy = 0;
    private String url_policy = "";

    private int gdpr_table_activated = 0;
    /**
     * JSON text of an object, not a parsed structure. It is filled only when gdpr_table_activated
     * is 1 and otherwise stays "".
     */
    private String gdpr_table = "";

    private String streaming_platform = "";
    /**
     * First set from the plain "streaming_content" key. A non-empty localized text from contents
     * then replaces it.
     */
    private String streaming_content = "";
    private int streaming_activated = 0;

    /**
     * These four flags come together from the JSON. Each is also mirrored into preferences as a
     * boolean that is true only when the value is exactly 1.
     */
    private int use_node_chat = 0;
    private int use_node_stage_channel = 0;
    private int use_node_stage_polls = 0;
    private int use_node_stage_qa = 0;

    private int attendee_status_active = 0;

    private int show_meetings_agenda = 0;
    private int hidden_dates = 0;

    //COVERPAGE
    private int enable_coverpage = 0;
    private int enable_video_coverpage = 0;
    private int show_home_title = 0;
    private int show_home_desc = 0;
    private int show_home_dates = 0;
    private int enable_shading_layer = 0;
    private int app_layout = 0;
    private String image_coverpage = "";
    private String description_coverpage = "";

    //HOME
    private String home_modules = "";
    private int enable_bill = 0;
    private int meetings_tech = 0;
    private int payment_test = 0;
    private int layout_agenda = 0;
    private int show_connection = 0;
    private int unique_login = 0;

    /**
     * Decodes home_modules, the JSON text written by the JSON constructor, back into HomeTV
     * objects using the shared Gson instance. Gson yields null for an empty string, so the ""
     * default becomes an empty list instead of null. Each call parses again and returns a new
     * list, so changes to that list do not affect the stored string.
     */
    public ArrayList<HomeTV> getHomeModuleArrayList(){
        Gson gson = GsonSingleton.getInstance();
        ArrayList<HomeTV> homeTVList = gson.fromJson(getHome_modules(), new TypeToken<ArrayList<HomeTV>>(){}.getType());
        if (homeTVList == null){
            homeTVList = new ArrayList<HomeTV>();
        }
        return homeTVList;
    }
    /**
     * Returns the serialized JSON form; use getHomeModuleArrayList for the objects themselves.
     */
    public String getHome_modules() {
        return home_modules;
    }

    public void setHome_modules(String home_modules) {
        this.home_modules = home_modules;
    }

    public int getEnable_coverpage() {
        return enable_coverpage;
    }

    public void setEnable_coverpage(int enable_coverpage) {
        this.enable_coverpage = enable_coverpage;
    }

    public int getEnable_video_coverpage() {
        return enable_video_coverpage;
    }

    public void setEnable_video_coverpage(int enable_video_coverpage) {
        this.enable_video_coverpage = enable_video_coverpage;
    }

    public int getShow_home_title() {
        return show_home_title;
    }

    public void setShow_home_title(int show_home_title) {
        this.show_home_title = show_home_title;
    }

    public int getShow_home_desc() {
        return show_home_desc;
    }

    public void setShow_home_desc(int show_home_desc) {
        this.show_home_desc = show_home_desc;
    }

    public int getShow_home_dates() {
        return show_home_dates;
    }

    public void setShow_home_dates(int show_home_dates) {
        this.show_home_dates = show_home_dates;
    }

    public int getEnable_shading_layer() {
        return enable_shading_layer;
    }

    public void setEnable_shading_layer(int enable_shading_layer) {
        this.enable_shading_layer = enable_shading_layer;
    }

    public int getApp_layout() {
        return app_layout;
    }

    public void setApp_layout(int app_layout) {
        this.app_layout = app_layout;
    }

    public String getImage_coverpage() {
        return image_coverpage;
    }

    public void setImage_coverpage(String image_coverpage) {
        this.image_coverpage = image_coverpage;
    }

    public String getDescription_coverpage() {
        return description_coverpage;
    }

    public void setDescription_coverpage(String description_coverpage) {
        this.description_coverpage = description_coverpage;
    }

    public int getHidden_dates() {
        return hidden_dates;
    }

    public void setHidden_dates(int hidden_dates) {
        this.hidden_dates = hidden_dates;
    }

    public int getShow_meetings_agenda() {
        return show_meetings_agenda;
    }

    public void setShow_meetings_agenda(int show_meetings_agenda) {
        this.show_meetings_agenda = show_meetings_agenda;
    }

    public int getEnable_bill() {
        return enable_bill;
    }

    public void setEnable_bill(int enable_bill) {
        this.enable_bill = enable_bill;
    }

    public int getMeetings_tech() {
        return meetings_tech;
    }

    public void setMeetings_tech(int meetings_tech) {
        this.meetings_tech = meetings_tech;
    }

    public int getPayment_test() {
        return payment_test;
    }

    public void setPayment_test(int payment_test) {
        this.payment_test = payment_test;
    }

    public int getLayout_agenda() {
        return layout_agenda;
    }

    public void setLayout_agenda(int layout_agenda) {
        this.layout_agenda = layout_agenda;
    }

    public int getShow_connection() {
        return show_connection;
    }

    public void setShow_connection(int show_connection) {
        this.show_connection = show_connection;
    }

    public int getUnique_login() {
        return unique_login;
    }

    public void setUnique_login(int unique_login) {
        this.unique_login = unique_login;
    }

    public int getUse_node_chat() {
        return use_node_chat;
    }

    public void setUse_node_chat(int use_node_chat) {
        this.use_node_chat = use_node_chat;
    }

    public int getUse_node_stage_channel() {
        return use_node_stage_channel;
    }

    public void setUse_node_stage_channel(int use_node_stage_channel) {
        this.use_node_stage_channel = use_node_stage_channel;
    }

    public int getUse_node_stage_polls() {
        return use_node_stage_polls;
    }

    public void setUse_node_stage_polls(int use_node_stage_polls) {
        this.use_node_stage_polls = use_node_stage_polls;
    }

    public int getUse_node_stage_qa() {
        return use_node_stage_qa;
    }

    public void setUse_node_stage_qa(int use_node_stage_qa) {
        this.use_node_stage_qa = use_node_stage_qa;
    }

    public int getAttendee_status_active() {
        return attendee_status_active;
    }

    public void setAttendee_status_active(int attendee_status_active) {
        this.attendee_status_active = attendee_status_active;
    }

    public int getAgenda_all_in() {
        return agenda_all_in;
    }

    public void setAgenda_all_in(int agenda_all_in) {
        this.agenda_all_in = agenda_all_in;
    }

    public int getMeetings_stand_activated() {
        return meetings_stand_activated;
    }

    public void setMeetings_stand_activated(int meetings_stand_activated) {
        this.meetings_stand_activated = meetings_stand_activated;
    }

    public int getStands_pro() {
        return stands_pro;
    }

    public void setStands_pro(int stands_pro) {
        this.stands_pro = stands_pro;
    }

    public int getTerms_text_activated() {
        return terms_text_activated;
    }

    public void setTerms_text_activated(int terms_text_activated) {
        this.terms_text_activated = terms_text_activated;
    }

    public String getTerms_text() {
        return terms_text;
    }

    public void setTerms_text(String terms_text) {
        this.terms_text = terms_text;
    }

    public int getCustom_policy() {
        return custom_policy;
    }

    public void setCustom_policy(int custom_policy) {
        this.custom_policy = custom_policy;
    }

    public String getUrl_policy() {
        return url_policy;
    }

    public void setUrl_policy(String url_policy) {
        this.url_policy = url_policy;
    }

    public int getGdpr_table_activated() {
        return gdpr_table_activated;
    }

    public void setGdpr_table_activated(int gdpr_table_activated) {
        this.gdpr_table_activated = gdpr_table_activated;
    }

    public String getGdpr_table() {
        return gdpr_table;
    }

    public void setGdpr_table(String gdpr_table) {
        this.gdpr_table = gdpr_table;
    }

    public int getUtc_notice_activated() {
        return utc_notice_activated;
    }

    public void setUtc_notice_activated(int utc_notice_activated) {
        this.utc_notice_activated = utc_notice_activated;
    }

    public String getUtc_notice_text() {
        return utc_notice_text;
    }

    public void setUtc_notice_text(String utc_notice_text) {
        this.utc_notice_text = utc_notice_text;
    }

    public String getStreaming_platform() {
        return streaming_platform;
    }

    public void setStreaming_platform(String streaming_platform) {
        this.streaming_platform = streaming_platform;
    }

    public String getStreaming_content() {
        return streaming_content;
    }

    public void setStreaming_content(String streaming_content) {
        this.streaming_content = streaming_content;
    }

    public int getStreaming_activated() {
        return streaming_activated;
    }

    public void setStreaming_activated(int streaming_activated) {
        this.streaming_activated = streaming_activated;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getLogin_linkedin() {
        return login_linkedin;
    }

    public void setLogin_linkedin(int login_linkedin) {
        this.login_linkedin = login_linkedin;
    }

    public int getAutocomplete_linkedin() {
        return autocomplete_linkedin;
    }

    public void setAutocomplete_linkedin(int autocomplete_linkedin) {
        this.autocomplete_linkedin = autocomplete_linkedin;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getWifi_pass() {
        return wifi_pass;
    }

    public void setWifi_pass(String wifi_pass) {
        this.wifi_pass = wifi_pass;
    }

    public String getLogo_color() {
        return logo_color;
    }

    public void setLogo_color(String logo_color) {
        this.logo_color = logo_color;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getPermsContact() {
        return permsContact;
    }

    public void setPermsContact(int permsContact) {
        this.permsContact = permsContact;
    }

    public int getPermsDocuments() {
        return permsDocuments;
    }

    public void setPermsDocuments(int permsDocuments) {
        this.permsDocuments = permsDocuments;
    }

    public int getPermsSurveys() {
        return permsSurveys;
    }

    public void setPermsSurveys(int permsSurveys) {
        this.permsSurveys = permsSurveys;
    }

    public int getPermsTwitter() {
        return permsTwitter;
    }

    public void setPermsTwitter(int permsTwitter) {
        this.permsTwitter = permsTwitter;
    }

    public int getPermsInstagram() {
        return permsInstagram;
    }

    public void setPermsInstagram(int permsInstagram) {
        this.permsInstagram = permsInstagram;
    }

    public String getLogo_ball() {
        return logo_ball;
    }

    public void setLogo_ball(String logo_ball) {
        this.logo_ball = logo_ball;
    }

    public String getUrlLinkedin() {
        return urlLinkedin;
    }

    public void setUrlLinkedin(String urlLinkedin) {
        this.urlLinkedin = urlLinkedin;
    }

    public String getUrlTwitter() {
        return urlTwitter;
    }

    public void setUrlTwitter(String urlTwitter) {
        this.urlTwitter = urlTwitter;
    }

    public String getUrlFacebook() {
        return urlFacebook;
    }

    public void setUrlFacebook(String urlFacebook) {
        this.urlFacebook = urlFacebook;
    }

    public String getUrlInstagram() {
        return urlInstagram;
    }

    public void setUrlInstagram(String urlInstagram) {
        this.urlInstagram = urlInstagram;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getDateDisabled() {
        return dateDisabled;
    }

    public void setDateDisabled(int dateDisabled) {
        this.dateDisabled = dateDisabled;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getPermsAgenda() {
        return permsAgenda;
    }

    public void setPermsAgenda(int permsAgenda) {
        this.permsAgenda = permsAgenda;
    }

    public int getPermsBoards() {
        return permsBoards;
    }

    public void setPermsBoards(int permsBoards) {
        this.permsBoards = permsBoards;
    }

    public int getPermsMessages() {
        return permsMessages;
    }

    public void setPermsMessages(int permsMessages) {
        this.permsMessages = permsMessages;
    }

    public int getPermsSponsors() {
        return permsSponsors;
    }

    public void setPermsSponsors(int permsSponsors) {
        this.permsSponsors = permsSponsors;
    }

    public int getPermsSpeakers() {
        return permsSpeakers;
    }

    public void setPermsSpeakers(int permsSpeakers) {
        this.permsSpeakers = permsSpeakers;
    }

    public int getPermsGallery() {
        return permsGallery;
    }

    public void setPermsGallery(int permsGallery) {
        this.permsGallery = permsGallery;
    }

    public int getPermsMapExhibitor() {
        return permsMapExhibitor;
    }

    public void setPermsMapExhibitor(int permsMapExhibitor) {
        this.permsMapExhibitor = permsMapExhibitor;
    }

    public int getPermsListExhibitor() {
        return permsListExhibitor;
    }

    public void setPermsListExhibitor(int permsListExhibitor) {
        this.permsListExhibitor = permsListExhibitor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlPeriscope() {
        return urlPeriscope;
    }

    public void setUrlPeriscope(String urlPeriscope) {
        this.urlPeriscope = urlPeriscope;
    }

    public int getPermsPeriscope() {
        return permsPeriscope;
    }

    public void setPermsPeriscope(int permsPeriscope) {
        this.permsPeriscope = permsPeriscope;
    }

    public int getPermsFacebook() {
        return permsFacebook;
    }

    public void setPermsFacebook(int permsFacebook) {
        this.permsFacebook = permsFacebook;
    }

    public int getPermsNetwork() {
        return permsNetwork;
    }

    public void setPermsNetwork(int permsNetwork) {
        this.permsNetwork = permsNetwork;
    }

    public String getUrlYoutube() {
        return urlYoutube;
    }

    public void setUrlYoutube(String urlYoutube) {
        this.urlYoutube = urlYoutube;
    }

    public int getPermsYoutube() {
        return permsYoutube;
    }

    public void setPermsYoutube(int permsYoutube) {
        this.permsYoutube = permsYoutube;
    }

    public int getPermsAccessCode() {
        return permsAccessCode;
    }

    public void setPermsAccessCode(int permsAccessCode) {
        this.permsAccessCode = permsAccessCode;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getContact_text() {
        return contact_text;
    }

    public void setContact_text(String contact_text) {
        this.contact_text = contact_text;
    }

    public int getPermsAgendaRating() {
        return permsAgendaRating;
    }

    public void setPermsAgendaRating(int permsAgendaRating) {
        this.permsAgendaRating = permsAgendaRating;
    }

    public int getPermsNotis() {
        return permsNotis;
    }

    public void setPermsNotis(int permsNotis) {
        this.permsNotis = permsNotis;
    }

    public int getPermsCompanies() {
        return permsCompanies;
    }

    public void setPermsCompanies(int permsCompanies) {
        this.permsCompanies = permsCompanies;
    }

    public int getPermsDelegates() {
        return permsDelegates;
    }

    public void setPermsDelegates(int permsDelegates) {
        this.permsDelegates = permsDelegates;
    }

    public int getPermsHome() {
        return permsHome;
    }

    public void setPermsHome(int permsHome) {
        this.permsHome = permsHome;
    }

    public int getPermsBadge() {
        return permsBadge;
    }

    public void setPermsBadge(int permsBadge) {
        this.permsBadge = permsBadge;
    }

    public int getPermsScanner() {
        return permsScanner;
    }

    public void setPermsScanner(int permsScanner) {
        this.permsScanner = permsScanner;
    }

    public int getJoin_mode() {
        return join_mode;
    }

    public void setJoin_mode(int join_mode) {
        this.join_mode = join_mode;
    }

    public int getPermsPolls() {
        return permsPolls;
    }

    public void setPermsPolls(int permsPolls) {
        this.permsPolls = permsPolls;
    }

    public int getPermsQA() {
        return permsQA;
    }

    public void setPermsQA(int permsQA) {
        this.permsQA = permsQA;
    }

    public String getMap_points() {
        return map_points;
    }

    public void setMap_points(String map_points) {
        this.map_points = map_points;
    }

    /**
     * Decodes map_points into MapPoint objects each time it is called, by splitting on the entry
     * separator and then on the field separator. Java's split drops trailing empty strings, so the
     * trailing "@--@" the constructor appends adds no empty entry. For "Gatel--lMain
     * 1l--l40.1l--l-3.7@--@" it gives one point: Gate, Main 1, 40.1, -3.7. An empty map_points
     * splits into one empty entry whose index 1 is missing, so the result is an empty list.
     * Decoding assumes no name or address contains either separator.
     */
    public ArrayList<MapPoint> mapPointArrayList() {

        // Created before the try so the points added before an exception are still returned.
        ArrayList<MapPoint> mapPointArrayList = new ArrayList<MapPoint>();
        try {
            // Entries: name l--l address l--l lat l--l lng, separated by @--@
            String[] arrayMapPoints = map_points.split("@--@");
            // split always returns at least one element, so this check passes for any non-null
            // string.
            if (arrayMapPoints.length > 0) {
                for (String items : arrayMapPoints) {
                    // Entries with fewer than four fields throw ArrayIndexOutOfBoundsException
                    // here or below, which stops the loop. Entries after the broken one are not
                    // read.
                    String[] itemsArray = items.split("l--l");
                    String name = itemsArray[0];
                    String address = itemsArray[1];
                    // Only the index exception is caught. A coordinate that is not a number throws
                    // NumberFormatException out of this method.
                    double lat = Double.parseDouble(itemsArray[2]);
                    double lng = Double.parseDouble(itemsArray[3]);
                    mapPointArrayList.add(new MapPoint(name, address, lat, lng));
                }
            }
        } catch (ArrayIndexOutOfBoundsException e){
            // incomplete entry: return the points parsed so far
        }
        // Points appear in the same order as in the server's "map_points" array.
        return mapPointArrayList;
    }

    public int getPermsMeeting() {
        return permsMeeting;
    }

    public void setPermsMeeting(int permsMeeting) {
        this.permsMeeting = permsMeeting;
    }

    public int getPermsMeetingSlots() {
        return permsMeetingSlots;
    }

    public void setPermsMeetingSlots(int permsMeeting) {
        this.permsMeetingSlots = permsMeeting;
    }

    public int getDynamic_join() {
        return dynamic_join;
    }

    public void setDynamic_join(int dynamic_join) {
        this.dynamic_join = dynamic_join;
    }

    public int getExplore_map_hide() {
        return explore_map_hide;
    }

    public void setExplore_map_hide(int explore_map_hide) {
        this.explore_map_hide = explore_map_hide;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDataEnd() {
        return dataEnd;
    }

    public void setDataEnd(String dataEnd) {
        this.dataEnd = dataEnd;
    }

    /**
     * Leaves every field at its declared default, for example layout 1, dynamic_join 1 and the
     * text fields "". It writes nothing to preferences.
     */
    public Meetmap() {
    }

    /**
     * Passes the raw dateStart string and the context to ParseLocalTime.changeDateToLocal and
     * returns its result unchanged. The stored field itself is never modified.
     */
    public String getDateStartLocal(Context context) {
        return ParseLocalTime.changeDateToLocal(context, getDateStart());
    }
    /**
     * Same as getDateStartLocal but for dataEnd, which the JSON constructor fills from the
     * "date_end" key.
     */
    public String getDateEndLocal(Context context) {
        return ParseLocalTime.changeDateToLocal(context, getDataEnd());
    }

    /**
     * Builds the event from the server JSON and also writes several values into
     * PreferencesNorralix as a side effect. Keys read with get* and no has() check are required. A
     * missing key throws JSONException, and any preference writes already made before the throw
     * stay written. org.json converts between number and string forms on getInt and getString, so
     * "1" and 1 read the same way.
     */
    public Meetmap(JSONObject jsonNorralix, Context ctx) throws JSONException{
        //NODE
        if (jsonNorralix.has(COLUMN_USE_NODE_CHAT)) {
            // Only use_node_chat is checked with has(). Once it is present, the three stage keys
            // are required, and a missing one throws before any of the four preference writes run.
            setUse_node_chat(jsonNorralix.getInt(COLUMN_USE_NODE_CHAT));
            setUse_node_stage_channel(jsonNorralix.getInt(COLUMN_USE_NODE_STAGE_CHANNEL));
            setUse_node_stage_polls(jsonNorralix.getInt(COLUMN_USE_NODE_STAGE_POLLS));
            setUse_node_stage_qa(jsonNorralix.getInt(COLUMN_USE_NODE_STAGE_QA));
            // Comparing with 1 means any other value, such as 0 or 2, is stored as false.
            PreferencesNorralix.setNodeChats(ctx, getUse_node_chat()==1);
            PreferencesNorralix.setNodeChannels(ctx, getUse_node_stage_channel()==1);
            PreferencesNorralix.setNodePolls(ctx, getUse_node_stage_polls()==1);
            PreferencesNorralix.setNodeQA(ctx, getUse_node_stage_qa()==1);
        }

        //Status
        if (jsonNorralix.has(COLUMN_ATTENDEE_STATUS_ACTIVE))
            setAttendee_status_active(jsonNorralix.getInt(COLUMN_ATTENDEE_STATUS_ACTIVE));

        // Optional flags like this one keep their field default of 0 when the key is absent.
        if (jsonNorralix.has(COLUMN_SHOW_MEETINGS_AGENDA))
            setShow_meetings_agenda(jsonNorralix.getInt(COLUMN_SHOW_MEETINGS_AGENDA));
        if (jsonNorralix.has(COLUMN_SHOW_HIDDEN_DATES))
            setHidden_dates(jsonNorralix.getInt(COLUMN_SHOW_HIDDEN_DATES));

        //COVERPAGE

        if (jsonNorralix.has(COLUMN_ENABLE_COVERPAGE))
            setEnable_coverpage(jsonNorralix.getInt(COLUMN_ENABLE_COVERPAGE));

        if (jsonNorralix.has(COLUMN_ENABLE_VIDEO_COVERPAGE))
            setEnable_video_coverpage(jsonNorralix.getInt(COLUMN_ENABLE_VIDEO_COVERPAGE));

        if (jsonNorralix.has(COLUMN_SHOW_HOME_TITLE))
            setShow_home_title(jsonNorralix.getInt(COLUMN_SHOW_HOME_TITLE));

        if (jsonNorralix.has(COLUMN_SHOW_HOME_DESC))
            setShow_home_desc(jsonNorralix.getInt(COLUMN_SHOW_HOME_DESC));

        if (jsonNorralix.has(COLUMN_SHOW_HOME_DATES))
            setShow_home_dates(jsonNorralix.getInt(COLUMN_SHOW_HOME_DATES));

        if (jsonNorralix.has(COLUMN_ENABLE_SHADING_LAYER))
            setEnable_shading_layer(jsonNorralix.getInt(COLUMN_ENABLE_SHADING_LAYER));

        if (jsonNorralix.has(COLUMN_APP_LAYOUT))
            setApp_layout(jsonNorralix.getInt(COLUMN_APP_LAYOUT));

        if (jsonNorralix.has(COLUMN_IMAGE_COVERPAGE))
            setImage_coverpage(jsonNorralix.getString(COLUMN_IMAGE_COVERPAGE));

        if (jsonNorralix.has(COLUMN_DESCRIPTION_COVERPAGE))
            setDescription_coverpage(jsonNorralix.getString(COLUMN_DESCRIPTION_COVERPAGE));

        // These two flags are never kept in fields; they exist only as preference values.
        if (jsonNorralix.has("use_multirol"))
            PreferencesNorralix.setMultiRol(ctx, jsonNorralix.getInt("use_multirol")==1);

        if (jsonNorralix.has("use_multivideo"))
            PreferencesNorralix.setMultiVideo(ctx, jsonNorralix.getInt("use_multivideo")==1);

        if (jsonNorralix.has(COLUMN_UNIQUE_LOGIN))
            setUnique_login(jsonNorralix.getInt(COLUMN_UNIQUE_LOGIN));

        if (jsonNorralix.has(COLUMN_SHOW_CONNECTION))
            setShow_connection(jsonNorralix.getInt(COLUMN_SHOW_CONNECTION));

        // "utc" is required. It is written to preferences before "id" is read, so a JSON object
        // that lacks "id" still leaves the new utc value stored.
        PreferencesNorralix.setEventUTC(ctx, jsonNorralix.getString("utc"));

        // Held in a local variable until setId near the end; nothing in between reads the field.
        int id = jsonNorralix.getInt("id");
        String title = jsonNorralix.getString("title");
        setTitle(title);
        // Base description, which the "descriptions" loop below may replace.
        String description = jsonNorralix.getString("description");

        // Unlike the contents loops further down, this loop has no first-entry fallback. If no
        // entry's lang matches the device language, the plain "description" is kept.
        if (jsonNorralix.has("descriptions")) {
            JSONArray arrayPoints = jsonNorralix.getJSONArray("descriptions");
            for (int j = 0; j < arrayPoints.length(); j++) {
                JSONObject pointObj = arrayPoints.getJSONObject(j);
                String lang = pointObj.getString("lang");
                String desc = pointObj.getString("text");
                // Locale.getLanguage() returns a lowercase language code such as "en", so lang
                // values must use the same form to match. If several entries match, the last one
                // wins.
                if (lang.equals(Locale.getDefault().getLanguage())) {
                    description = desc;
                }
            }
        }

        // These three streaming keys are required. The plain values are set first so that
        // localized contents below can replace streaming_content.
        String streaming_platform = jsonNorralix.getString(COLUMN_STREAMING_PLATFORM);
        String streaming_content = jsonNorralix.getString(COLUMN_STREAMING_CONTENT);
        int streaming_activated = jsonNorralix.getInt(COLUMN_STREAMING_ACTIVATED);

        setStreaming_platform(streaming_platform);
        setStreaming_content(streaming_content);
        setStreaming_activated(streaming_activated);

        // Both preferences are cleared before contents is read, so a value stored by an earlier
        // parse does not remain when the new JSON lacks the matching key.
        PreferencesNorralix.setSMHelp(ctx, "");
        PreferencesNorralix.setAgendaButton(ctx, "");

        // Each sub-key of "contents" is optional. Every one except description_coverpage is
        // handled by a loop with the same selection rule.
        if (jsonNorralix.has("contents")){
            // optJSONObject returns null when "contents" is not an object, so each block below
            // checks for null instead of throwing.
            JSONObject contents = jsonNorralix.optJSONObject("contents");
            if (contents != null && contents.has("description_coverpage")) {
                JSONArray contentsArray = contents.getJSONArray("description_coverpage");
                String content = "";
                for (int x = 0; x < contentsArray.length(); x++) {
                    JSONObject arrayObj = contentsArray.getJSONObject(x);
                    String text = arrayObj.getString("text");
                    String eventLang = arrayObj.getString("lang");
                    // The first entry is a fallback, and a later entry whose lang matches the
                    // device language overwrites it. With device language "es" and entries
                    // [en:"Hello", es:"Hola"], x=0 sets "Hello" and x=1 sets "Hola". With device
                    // language "fr" the result stays "Hello".
                    if (x==0 || eventLang.equals(Locale.getDefault().getLanguage())) {
                        content = text;
                    }
                }
                // This is written without an emptiness check, so an empty array replaces the value
                // read from description_coverpage with "".
                setDescription_coverpage(content);
            }

            // Every entry here must have both "text" and "lang", or getString throws.
            if (contents != null && contents.has("m_help")) {
                JSONArray contentsArray = contents.getJSONArray("m_help");
                String content = "";
                for (int x = 0; x < contentsArray.length(); x++) {
                    JSONObject arrayObj = contentsArray.getJSONObject(x);
                    String text = arrayObj.getString("text");
                    String eventLang = arrayObj.getString("lang");
                    if (x==0 || eventLang.equals(Locale.getDefault().getLanguage())) {
                        content = text;
                    }
                }
                // An empty array stores "", the same value the reset above already wrote.
                PreferencesNorralix.setSMHelp(ctx, content);
            }

            // Uses the same selection rule as the help text, stored into the agenda-button
            // preference.
            if (contents != null && contents.has("btn_agenda_streaming")) {
                JSONArray contentsArray = contents.getJSONArray("btn_agenda_streaming");
                String content = "";
                for (int x = 0; x < contentsArray.length(); x++) {
                    JSONObject arrayObj = contentsArray.getJSONObject(x);
                    String text = arrayObj.getString("text");
                    String eventLang = arrayObj.getString("lang");
                    if (x==0 || eventLang.equals(Locale.getDefault().getLanguage())) {
                        content = text;
                    }
                }
                PreferencesNorralix.setAgendaButton(ctx, content);
            }

            // Entries without both "text" and "lang" are skipped rather than throwing. When entry
            // 0 is skipped, the fallback comes only from a matching entry later in the array.
            if (contents != null && contents.has("streaming_content")) {
                JSONArray contentsArray = contents.getJSONArray("streaming_content");
                String content = "";
                for (int x = 0; x < contentsArray.length(); x++) {
                    JSONObject arrayObj = contentsArray.getJSONObject(x);
                    // This has() guard means one malformed entry does not abort the constructor.
                    // It is present in this block and the next two.
                    if (arrayObj.has("text") && arrayObj.has("lang")) {
                        String text = arrayObj.getString("text");
                        String eventLang = arrayObj.getString("lang");
                        if (x==0 || eventLang.equals(Locale.getDefault().getLanguage())) {
                            content = text;
                        }
                    }
                }
                // An empty result keeps the streaming_content value read from the plain key.
                if (!content.isEmpty()) setStreaming_content(content);
            }
            // Localizes the event title, which was set from "title" above.
            if (contents != null && contents.has("event_name")) {
                JSONArray contentsArray = contents.getJSONArray("event_name");
                String content = "";
                for (int x = 0; x < contentsArray.length(); x++) {
                    JSONObject arrayObj = contentsArray.getJSONObject(x);
                    if (arrayObj.has("text") && arrayObj.has("lang")) {
                        String text = arrayObj.getString("text");
                        String eventLang = arrayObj.getString("lang");
                        if (x==0 || eventLang.equals(Locale.getDefault().getLanguage())) {
                            content = text;
                        }
                    }
                }
                // The "title" value survives unless a non-empty localized name is found.
                if (!content.isEmpty()) setTitle(content);
            }
            // A city set here takes priority over the plain "city" key, because the later
            // assignment only happens while city is still empty.
            if (contents != null &&  contents.has("event_city")) {
                JSONArray contentsArray = contents.getJSONArray("event_city");
                String content = "";
                for (int x = 0; x < contentsArray.length(); x++) {
                    JSONObject arrayObj = contentsArray.getJSONObject(x);
                    if (arrayObj.has("text") && arrayObj.has("lang")) {
                        String text = arrayObj.getString("text");
                        String eventLang = arrayObj.getString("lang");
                        if (x==0 || eventLang.equals(Locale.getDefault().getLanguage())) {
                            content = text;
                        }
                    }
                }
                // Leaving city "" on an empty result lets the plain "city" key fill it later.
                if (!content.isEmpty()) setCity(content);
            }
        }

        // The keys from here on are required and are read into locals first. A missing key throws
        // before the fields below are assigned.
        String web = jsonNorralix.getString("web");
        String city = jsonNorralix.getString("city");
        String color = jsonNorralix.getString("color");
        // The date strings are stored exactly as received. Conversion happens only on demand, in
        // getDateStartLocal and getDateEndLocal.
        String dateStart = jsonNorralix.getString("date_start");
        String dateEnd = jsonNorralix.getString("date_end");
        // Read as an int, so a numeric string such as "1" also works through org.json coercion.
        int closed = jsonNorralix.getInt("closed");
        String logo = jsonNorralix.getString("logo");
        String logo_color = jsonNorralix.getString("logo_color");
        String logo_ball = jsonNorralix.getString("logo_ball");
        String background = jsonNorralix.getString("background");

        // Optional; when it is absent the field keeps 0.
        if (jsonNorralix.has(COLUMN_AGENDA_ALL_IN))
            setAgenda_all_in(jsonNorralix.getInt(COLUMN_AGENDA_ALL_IN));
        // Runs whether or not the key exists, so an absent "agenda_all_in" stores 0 in
        // preferences.
        PreferencesNorralix.setAgendaAllIn(ctx, getAgenda_all_in());

        //VALORACIÓN AGENDA
        int perms_agenda_rating = jsonNorralix.getInt("perms_agenda_rating");
        String urlLinkedin = jsonNorralix.getString("url_linkedin");
        String urlTwitter = jsonNorralix.getString("url_twitter");
        String url_instagram = jsonNorralix.getString("url_instagram");
        String urlFacebook = jsonNorralix.getString("url_facebook");
        String urlYoutube = jsonNorralix.getString("url_youtube");
        // Kept as a string, not parsed as a number.
        String forceUpdate = jsonNorralix.getString("force_update_android");
        // Used only for the preference write further down; no field holds it.
        String qr_text = jsonNorralix.getString("qr_text");

        String wifi_name = jsonNorralix.getString(COLUMN_WIFI_NAME);
        String wifi_pass = jsonNorralix.getString(COLUMN_WIFI_PASS);
        int login_linkedin = jsonNorralix.getInt(COLUMN_LOGIN_LINKEDIN);
        int autocomplete_linkedin = jsonNorralix.getInt(COLUMN_AUTOCOMPLETE_LINKEDIN);

        int utc_notice_activated = jsonNorralix.getInt(COLUMN_UTC_NOTICE_ACTIVATED);
        String utc_notice_text = jsonNorralix.getString(COLUMN_UTC_NOTICE_TEXT);
        setUtc_notice_text(utc_notice_text);
        setUtc_notice_activated(utc_notice_activated);

        //STANDS PRO
        setStands_pro(jsonNorralix.getInt("product_stands_pro"));
        // These five ints are required and are assigned straight to fields, with no local
        // variables in between.
        setMeetings_stand_activated(jsonNorralix.getInt(COLUMN_MEETINGS_STAND_ACTIVATED));
        setLayout_agenda(jsonNorralix.getInt(COLUMN_LAYOUT_AGENDA));
        setPayment_test(jsonNorralix.getInt(COLUMN_PAYMENT_TEST));
        setMeetings_tech(jsonNorralix.getInt(COLUMN_MEETINGS_TECH));
        setEnable_bill(jsonNorralix.getInt(COLUMN_ENABLE_BILL));

        // Written only after every earlier required key has been read, so any failure above leaves
        // the previous QR text in place.
        PreferencesNorralix.setQRText(ctx, qr_text);

        // Location and address are optional and keep "" when absent.
        if (jsonNorralix.has(COLUMN_LOCATION))
            setLocation(jsonNorralix.getString(COLUMN_LOCATION));
        if (jsonNorralix.has(COLUMN_ADDRESS))
            setAddress(jsonNorralix.getString(COLUMN_ADDRESS));

        // The id read at the top is assigned here. joined is forced to 0 for every parsed event.
        setId(id);
        setJoined(0);

        // Either the plain description or the language-matched entry from "descriptions".
        setDescription(description);
        setWeb(web);
        // keep the localized city from "contents" if one was set
        if (getCity().isEmpty()) setCity(city);
        // The same colour is pushed to preferences at the end of the constructor, after all reads
        // have succeeded.
        setColor(color);
        // The end date comes from the "date_end" key and is stored in dataEnd.
        setDateStart(dateStart);
        setDataEnd(dateEnd);
        setClosed(closed);
        setLogo(logo);
        setLogo_color(logo_color);
        setBackground(background);
        setLogo_ball(logo_ball);

        setLayout(layout);

        //PERMISOS
        if (jsonNorralix.has("access_type")) {
            // Both values are reset first, so each access_type value gives one mapping: 1 gives
            // permsAccessCode 1 and join_mode 0, 2 gives join_mode 1 and permsAccessCode 0, and
            // any other value leaves both 0. Without the key, both keep whatever they held before.
            setJoin_mode(0);
            setPermsAccessCode(0);
            int access_type = jsonNorralix.getInt("access_type");
            if (access_type == 1) setPermsAccessCode(1);
            if (access_type == 2) setJoin_mode(1);
        }
        // Read earlier from "perms_agenda_rating", which is required.
        setPermsAgendaRating(perms_agenda_rating);

        setUrlTwitter(urlTwitter);
        setUrlInstagram(url_instagram);
        setUrlFacebook(urlFacebook);
        setUrlLinkedin(urlLinkedin);
        setUrlYoutube(urlYoutube);
        setForceUpdate(forceUpdate);

        setWifi_name(wifi_name);
        setWifi_pass(wifi_pass);

        setLogin_linkedin(login_linkedin);
        setAutocomplete_linkedin(autocomplete_linkedin);

        // The terms and policy keys are required, even when they are not activated.
        int terms_text_activated = jsonNorralix.getInt(COLUMN_TERMS_ACTIVATED);
        String terms_text  = jsonNorralix.getString(COLUMN_TERMS_TEXT);
        int custom_policy = jsonNorralix.getInt(COLUMN_CUSTOM_POLICY);
        String url_policy = jsonNorralix.getString(COLUMN_URL_POLICY);
        int gdpr_table_activated = jsonNorralix.getInt(COLUMN_GDPR_TABLE_ACTIVATED);

        // The table is required only when activated is exactly 1; otherwise gdpr_table stays ""
        // and neither "gdpr_table" nor "gdpr" is read.
        if (gdpr_table_activated == 1) {
            // getJSONObject requires an object here and throws on a string or an array. The object
            // is saved as JSON text.
            setGdpr_table(jsonNorralix.getJSONObject(COLUMN_GDPR_TABLE).toString());
            // Optional per-language tables. A match replaces the default table, and if several
            // match, the last one wins.
            if (jsonNorralix.has("gdpr")) {
                JSONArray arrayGDPRs = jsonNorralix.getJSONArray("gdpr");
                for (int j = 0; j < arrayGDPRs.length(); j++) {
                    JSONObject itemGDPR = arrayGDPRs.getJSONObject(j);
                    String langGDPR = itemGDPR.getString("lang");

                    JSONObject tableGDPR = itemGDPR.getJSONObject("table");
                    // Each item must still have "lang" and a "table" object even when it does not
                    // match, because both are read before the comparison.
                    if (langGDPR.equals(Locale.getDefault().getLanguage())) {
                        setGdpr_table(tableGDPR.toString());
                    }
                }
            }
        }

        // These fields are assigned after the GDPR block, so a throw there leaves them at their
        // previous values.
        setTerms_text_activated(terms_text_activated);
        setTerms_text(terms_text);
        setCustom_policy(custom_policy);
        setUrl_policy(url_policy);
        // Stored even when it is not 1, so callers can check it before using gdpr_table.
        setGdpr_table_activated(gdpr_table_activated);

        //MAPA DE EVENTO
        setDynamic_join(1);

        // "map_points" is required and must be an array. An empty array produces "", which
        // mapPointArrayList turns into an empty list.
        JSONArray pointsArray = jsonNorralix.getJSONArray("map_points");
        String convert = "";
        for (int i = 0; i < pointsArray.length(); i++) {
            JSONObject pointObj = pointsArray.getJSONObject(i);
            String name = pointObj.getString("name");
            String full_address = pointObj.getString("address");
            // The plain name and address are kept as fallbacks in case the localized ones come out
            // empty.
            String nameToSave = name;
            String fullAddressToSave = full_address;
            // When "content" is present, the names are cleared and chosen with the usual rule: the
            // first entry by default, replaced by an entry whose lang matches the device language.
            if (pointObj.has("content")) {
                JSONArray arrayPoints = pointObj.getJSONArray("content");
                nameToSave = "";
                fullAddressToSave = "";
                for (int j = 0; j < arrayPoints.length(); j++) {
                    JSONObject pointObj2 = arrayPoints.getJSONObject(j);
                    String lang = pointObj2.getString("lang");
                    // Name and address are taken from the same entry, so they always belong
                    // together.
                    if (j == 0 || lang.equals(Locale.getDefault().getLanguage())) {
                        nameToSave = pointObj2.getString("name");
                        fullAddressToSave = pointObj2.getString("address");
                    }
                }
                // If either localized value is empty, both revert to the plain pair. This avoids
                // mixing a localized name with the base address. An empty "content" array also
                // ends up here.
                if (nameToSave.equals("") || fullAddressToSave.equals("")) {
                    nameToSave = name;
                    fullAddressToSave = full_address;
                }
            }

            // "cords" is read as a string and parsed as its own JSON object. lat and lng stay
            // strings here; mapPointArrayList parses them as doubles.
            JSONObject cords = new JSONObject(pointObj.getString("cords"));
            String lat = cords.getString("lat");
            String lng = cords.getString("lng");
            // Each point becomes name, address, lat and lng joined by "l--l" and closed with
            // "@--@". This is the format mapPointArrayList splits.
            convert = convert + nameToSave + "l--l" + fullAddressToSave + "l--l" + lat + "l--l" + lng + "@--@";
        }
        // This replaces any earlier value entirely, so points from a previous parse never remain.
        setMap_points(convert);

        // Optional. When it is absent, home_modules keeps its "" default and
        // getHomeModuleArrayList returns an empty list.
        if (jsonNorralix.has("home_modules")) {
            Gson gson = new Gson();
            ArrayList<HomeTV> homeTVList = new ArrayList<HomeTV>();
            JSONArray arrayHomeTV = jsonNorralix.getJSONArray("home_modules");
            for (int i = 0; i < arrayHomeTV.length(); i++) {
                JSONObject homeTVObj = arrayHomeTV.getJSONObject(i);
                // Each array element is turned into a HomeTV by that class's JSON constructor. A
                // throw from it aborts the whole Meetmap constructor.
                HomeTV homeTV = new HomeTV(homeTVObj);
                homeTVList.add(homeTV);
            }
            // The list is stored as Gson JSON text and later read back by getHomeModuleArrayList
            // with the shared Gson instance. Both sides must agree on how HomeTV is serialized.
            setHome_modules(gson.toJson(homeTVList));
        }

        // These last writes run only after every required key has been read without error, so a
        // failed parse leaves the previous colour and logo preferences unchanged.
        PreferencesNorralix.setAppColor(color, ctx);
        // The color is written to two PreferencesNorralix classes in different packages. Both are
        // updated so they hold the same value.
        primaveraspro2016.norralix.com.emptypage.PreferencesNorralix.setAppColor(color, ctx);
        // Stores logo_color, not the logo field, as the app logo preference.
        PreferencesNorralix.setAppLogo(ctx, logo_color);
    }


    /**
     * The table name, under which the COLUMN_* names below are grouped.
     */
    public static final String TABLE_NAME = "Meetmap";

    /**
     * Several of these strings are also used as JSON keys in the constructor, so renaming one
     * changes which key is read from the server object.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_JOINED = "joined";
    public static final String COLUMN_JOIN_MODE = "join_mode";
    public static final String COLUMN_EVENT_CODE = "event_code";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_SUBTITLE = "subtitle";
    public static final String COLUMN_DESC = "description";
    public static final String COLUMN_WEB = "web";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_COLOR = "color";
    /**
     * The constructor reads the dates from the literal keys "date_start" and "date_end", not from
     * these constants.
     */
    public static final String COLUMN_DATA_START = "data_start";
    public static final String COLUMN_DATA_END = "data_end";
    public static final String COLUMN_DATA_DISABLE = "data_disable";
    public static final String COLUMN_CLOSED = "closed";
    public static final String COLUMN_LOGO = "logo";
    public static final String COLUMN_BACKGROUND = "background";

    public static final String COLUMN_PERMS_AGENDA = "perms_agenda";
    public static final String COLUMN_PERMS_AGENDA_RATING = "perms_agenda_rating";
    public static final String COLUMN_PERMS_BOARDS = "perms_boards";
    public static final String COLUMN_PERMS_MESSAGES = "perms_messages";
    public static final String COLUMN_PERMS_SPONSORS = "perms_sponsors";
    public static final String COLUMN_PERMS_SPEAKERS = "perms_speakers";
    public static final String COLUMN_PERMS_GALLERY = "perms_gallery";
    public static final String COLUMN_PERMS_MAP_EXHIBITOR = "perms_map_exhibitor";
    public static final String COLUMN_PERMS_LIST_EXHIBITOR = "perms_list_exhibitor";
    public static final String COLUMN_PERMS_NOTIS = "perms_notis";
    public static final String COLUMN_PERMS_SURVEYS = "perms_surveys";
    public static final String COLUMN_PERMS_COMPANIES = "perms_companies";
    public static final String COLUMN_PERMS_DELEGATES = "perms_delegates";
    public static final String COLUMN_PERMS_MEETING = "perms_meeting";
    public static final String COLUMN_PERMS_MEETING_SLOTS = "perms_meeting_slots";
    public static final String COLUMN_PERMS_POLLS = "perms_polls";
    public static final String COLUMN_PERMS_QA = "perms_qa";
    public static final String COLUMN_PERMS_HOME = "perms_home";
    public static final String COLUMN_PERMS_BADGE = "perms_badge";
    public static final String COLUMN_PERMS_SCANNER = "perms_scaner";
    public static final String COLUMN_PERMS_DOCUMENTS = "perms_documents";
    public static final String COLUMN_PERMS_CONTACT = "perms_contact";
    public static final String COLUMN_CONTACT_TEXT = "contact_text";

    public static final String COLUMN_PERMS_ACCESS_CODE = "perms_access_code";
    public static final String COLUMN_ACCESS_CODE = "access_code";
    /**
     * The same string is the column name here and the JSON array key in the constructor, although
     * the constructor uses the literal.
     */
    public static final String COLUMN_MAP_POINTS = "map_points";
    public static final String COLUMN_DYNAMIC_JOIN = "dynamic_join";
    public static final String COLUMN_EXPLORE_MAP_HIDE = "explore_map_hide";

    public static final String COLUMN_URL_PERISCOPE = "url_periscope";
    public static final String COLUMN_URL_FACEBOOK = "url_facebook";
    public static final String COLUMN_URL_TWITTER = "url_twitter";
    public static final String COLUMN_URL_YOUTUBE = "url_youtube";
    public static final String COLUMN_URL_INSTAGRAM = "url_intagram";
    public static final String COLUMN_URL_LINKEDIN = "url_linkedin";
    public static final String COLUMN_PERMS_PERISCOPE = "perms_periscope";
    public static final String COLUMN_PERMS_FACEBOOK = "perms_facebook";
    public static final String COLUMN_PERMS_YOUTUBE = "perms_yotube";
    public static final String COLUMN_PERMS_INSTAGRAM = "perms_instagram";
    public static final String COLUMN_PERMS_TWITTER = "perms_twitter";

    public static final String COLUMN_PERMS_NETWORK = "perms_network";
    /**
     * Matches the literal key the constructor reads for forceUpdate.
     */
    public static final String COLUMN_FORCE_UPDATE = "force_update_android";

    public static final String COLUMN_WIFI_NAME = "wifi_name";
    public static final String COLUMN_WIFI_PASS = "wifi_pass";

    public static final String COLUMN_LOGO_COLOR = "logo_color";
    public static final String COLUMN_LOGO_BALL = "logo_ball";

    /**
     * The constructor reads no JSON key for layout.
     */
    public static final String COLUMN_LAYOUT = "layout";

    public static final String COLUMN_STANDS_PRO = "stantds_pro";
    public static final String COLUMN_MEETINGS_STAND_ACTIVATED = "meetings_stand_activated";

    public static final String COLUMN_LOGIN_LINKEDIN = "login_linkedin";
    public static final String COLUMN_AUTOCOMPLETE_LINKEDIN = "autocomplete_linkedin";

    public static final String COLUMN_UTC_NOTICE_ACTIVATED = "utc_notice_activated";
    public static final String COLUMN_UTC_NOTICE_TEXT = "utc_notice_text";

    public static final String COLUMN_TERMS_TEXT = "terms_text";
    public static final String COLUMN_TERMS_ACTIVATED = "terms_text_activated";
    public static final String COLUMN_CUSTOM_POLICY = "custom_policy";
    public static final String COLUMN_URL_POLICY = "url_policy";
    public static final String COLUMN_GDPR_TABLE_ACTIVATED = "gdpr_table_activated";
    /**
     * Read with getJSONObject only when gdpr_table_activated is 1.
     */
    public static final String COLUMN_GDPR_TABLE = "gdpr_table";
    public static final String COLUMN_PAYMENT_TEST = "payment_test";
    public static final String COLUMN_STREAMING_PLATFORM = "streaming_platform";
    public static final String COLUMN_STREAMING_CONTENT = "streaming_content";
    public static final String COLUMN_STREAMING_ACTIVATED = "streaming_activated";

    /**
     * Only this key is checked with has(). Once it is present, the other three node keys must be
     * present too.
     */
    public static final String COLUMN_USE_NODE_CHAT = "use_node_chat";
    public static final String COLUMN_USE_NODE_STAGE_CHANNEL = "use_node_stage_channel";
    public static final String COLUMN_USE_NODE_STAGE_POLLS = "use_node_stage_polls";
    public static final String COLUMN_USE_NODE_STAGE_QA = "use_node_stage_qa";
    public static final String COLUMN_ATTENDEE_STATUS_ACTIVE = "attendee_status_active";
    public static final String COLUMN_AGENDA_ALL_IN = "agenda_all_in";

    public static final String COLUMN_SHOW_MEETINGS_AGENDA = "show_meetings_agenda";
    public static final String COLUMN_SHOW_HIDDEN_DATES = "hidden_dates";

    public static final String COLUMN_ENABLE_COVERPAGE = "enable_coverpage";
    public static final String COLUMN_ENABLE_VIDEO_COVERPAGE = "enable_video_coverpage";
    public static final String COLUMN_SHOW_HOME_TITLE = "show_home_title";
    public static final String COLUMN_SHOW_HOME_DESC = "show_home_desc";
    public static final String COLUMN_SHOW_HOME_DATES = "show_home_dates";
    public static final String COLUMN_ENABLE_SHADING_LAYER = "enable_shading_layer";
    public static final String COLUMN_APP_LAYOUT = "app_layout";
    public static final String COLUMN_IMAGE_COVERPAGE = "image_coverpage";
    public static final String COLUMN_DESCRIPTION_COVERPAGE = "description_coverpage";
    /**
     * The constructor reads the "home_modules" array through the literal key and stores it as JSON
     * text in the home_modules field.
     */
    public static final String COLUMN_HOME_MODULES = "home_modules";

    public static final String COLUMN_ENABLE_BILL   = "enable_bill";
    public static final String COLUMN_MEETINGS_TECH = "meetings_tech";
    public static final String COLUMN_LAYOUT_AGENDA = "layout_agenda";
    public static final String COLUMN_SHOW_CONNECTION = "show_connection";
    public static final String COLUMN_UNIQUE_LOGIN = "unique_login";
}
