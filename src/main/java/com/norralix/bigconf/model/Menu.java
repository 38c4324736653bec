/*
 * Builds a menu entry from a JSON object, taking its position in the list from the caller's index.
 * getId_nav maps the content key to a navigation id through a fixed switch. It recomputes that id
 * on every call, so a later setContent changes the screen the entry resolves to.
 */
package com.norralix.bigconf.model;

import com.norralix.bigconf.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the event's menu (table menu). Its content key ("agenda", "speakers" …) names the
 * screen it opens, and so its navigation id.
 */
public class Menu {
    private int id;
    private String title = "";
    private String icon = "";
    private int social;
    private int athome;
    private int location;
    private int id_page;
    private String content = "";
    private int order;

    public Menu() {
    }

    /**
     * Each json.getX throws JSONException when its key is missing or of the wrong type, so one
     * absent field rejects the whole entry. The order is the index unchanged.
     */
    public Menu(JSONObject json, int index) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        icon = json.getString("icon");
        social = json.getInt("social");
        athome = json.getInt("athome");
        location = json.getInt("location");
        id_page = json.getInt("id_page");
        content = json.getString("content");
        order = index;
    }

    /** The R.id.nav_* of the screen that content names, 0 for a content no screen has. */
    public int getId_nav() {
        // content must not be null here, because a switch on a null String throws
        // NullPointerException. Matching is exact and case-sensitive, so "Agenda" gives 0.
        switch (content) {
            case "home": return R.id.nav_home;
            case "agenda": return R.id.nav_agenda;
            case "favorites": return R.id.nav_favorites;
            case "speakers": return R.id.nav_speakers;
            case "sponsors": return R.id.nav_sponsors;
            // Keys and ids do not always share a name. For example, "exhibitors" opens
            // nav_exhibition_list and "explore" opens nav_explorar.
            case "exhibitors": return R.id.nav_exhibition_list;
            case "explore": return R.id.nav_explorar;
            case "videos": return R.id.nav_videos;
            case "gallery": return R.id.nav_gallery;
            case "messages": return R.id.nav_messages;
            case "board": return R.id.nav_board;
            case "meetings": return R.id.nav_meetings;
            case "meetings_slots": return R.id.nav_meetings_slots;
            case "1to1": return R.id.nav_1to1;
            case "network": return R.id.nav_network;
            // An unknown key such as "news" ends here and gives 0.
            default: return 0;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSocial() {
        return social;
    }

    public void setSocial(int social) {
        this.social = social;
    }

    public int getAtHome() {
        return athome;
    }

    public void setAtHome(int athome) {
        this.athome = athome;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getId_page() {
        return id_page;
    }

    public void setId_page(int id_page) {
        this.id_page = id_page;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
