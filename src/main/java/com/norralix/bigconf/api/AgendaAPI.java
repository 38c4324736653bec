/*
 * Posts a form request whose action param names what to load, and reports back through IResult
 * using that action as the request type. The raw response string goes to notifySuccess, and the
 * caller does the parsing.
 */
package com.norralix.bigconf.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.bigconf.singleton.VolleySingleton;

import org.json.JSONException;

import java.util.Map;

/** Loads the event's sessions ("agenda_get") and their categories ("cat_agenda_get"). */
public class AgendaAPI {

    private final IResult result;
    private final Context ctx;

    public AgendaAPI(IResult result, Context ctx) {
        this.result = result;
        this.ctx = ctx;
    }

    public void getAgenda() {
        post("agenda_get");
    }

    public void getCategoriesAgenda() {
        post("cat_agenda_get");
    }

    private void post(final String action) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A JSONException from the caller's parsing is wrapped in a
                            // VolleyError, so parse failures and network failures both end in
                            // notifyError.
                            result.notifySuccess(action, response);
                        } catch (JSONException e) {
                            result.notifyError(action, new VolleyError(e));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        result.notifyError(action, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so event, token and language are
                // read at send time. The body holds action plus event, token, lang and os.
                return IndexAPI.params(ctx, "action", action);
            }
        };
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);
    }
}
