/*
 * Sends one access record per call to the access log as a JSON POST. The id passed to the
 * constructor is fixed. addInteraction and addInteractionContent log it as a page with type "0"
 * and content "0" or the given content id. addClickDoc logs it as a document, with type "2", page
 * "document" and the id as content. Each record also carries the stored event id and token.
 */
package com.norralix.bigconf.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norralix.bigconf.singleton.VolleySingleton;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs what the user opens to the access log ("io_access_set"): a page, a content of a page, or a
 * document (the id given to the constructor is then the document's).
 */
public class AccesPageAPI {

    private final Context ctx;
    private final int page;

    public AccesPageAPI(Context ctx, int page) {
        this.ctx = ctx;
        this.page = page;
    }

    public void addInteraction() {
        send("0", String.valueOf(page), "0");
    }

    public void addInteractionContent(int content) {
        send("0", String.valueOf(page), String.valueOf(content));
    }

    /**
     * For id 7 this sends page "document" and content "7".
     */
    public void addClickDoc() {
        send("2", "document", String.valueOf(page));
    }

    private void send(String type, String page, String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "io_access_set");
        params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(ctx)));
        params.put("token", PreferencesNorralix.getToken(ctx));
        params.put("type", type);
        params.put("device", "android");
        params.put("os", "android");
        params.put("page", page);
        params.put("content", content);
        // Both listeners are null, so the answer and any failure are dropped and the caller never
        // learns the outcome.
        VolleySingleton.getInstance(ctx).addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                "https://apilog.events.example/index.php", new JSONObject(params), null, null));
    }
}
