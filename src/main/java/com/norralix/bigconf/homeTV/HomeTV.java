package com.norralix.bigconf.homeTV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One section of the home screen, from an item of the event's "home_modules": its module name,
 * title, the join values it is shown to (comma-separated, "" = everyone) and whether the app
 * shows it.
 */
public class HomeTV {
    private String module = "";
    private String title = "";
    private String filters = "";
    private int app_visible = 1;
    private HomeTVType type = HomeTVType.EXPLORE;

    public HomeTV() {
    }

    public HomeTV(JSONObject json) throws JSONException {
        module = json.getString("module");
        title = json.optString("title", "");
        filters = json.optString("filters", "");
        app_visible = json.optInt("app_visible", 1);
    }

    public String getModule() {
        return module;
    }

    public String getTitle() {
        return title;
    }

    public String getFilters() {
        return filters;
    }

    public int getApp_visible() {
        return app_visible;
    }

    public HomeTVType getType() {
        return type;
    }

    public void setType(HomeTVType type) {
        this.type = type;
    }
}
