/*
 * Wraps the shared form request used by the API helpers. params builds the body. post sends it,
 * parses the answer as JSON and calls the listener only when error is 0. Results may throw
 * JSONException, which post catches.
 */
package com.norralix.bigconf.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.norralix.bigconf.R;
import com.norralix.bigconf.singleton.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A form POST to index.php with the given params plus event, token, lang and os; an answer with
 * error 0 goes to the listener, any other shows its error_name.
 */
public class IndexAPI {

    /**
     * Called with the parsed answer on success. Any JSONException it throws is caught by post and
     * only printed.
     */
    public interface Results {
        void onResults(JSONObject answer) throws JSONException;
    }

    /** The given params plus event, token, lang and os. */
    public static Map<String, String> params(Context ctx, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        // Reads keyValues as key, value pairs, so ("action", "agenda_get") puts action=agenda_get.
        // An odd count makes keyValues[i + 1] throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The fixed keys are put after the caller's keys, so they overwrite any caller key with
        // the same name.
        params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(ctx)));
        params.put("token", PreferencesNorralix.getToken(ctx));
        // The language follows the default Locale, which PreferencesApp.setLocale changes.
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("os", "android");
        return params;
    }

    public static void post(Context ctx, Results results, String... keyValues) {
        // The callbacks keep only the application context, so the pending request holds no
        // activity.
        Context app = ctx.getApplicationContext();
        // The body is built once here, so preference changes made later do not reach this request.
        Map<String, String> params = params(app, keyValues);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                response -> {
                    try {
                        JSONObject answer = new JSONObject(response);
                        // A missing "error" key throws JSONException, which is only printed, and
                        // no toast is shown.
                        if (answer.getInt("error") == 0) {
                            results.onResults(answer);
                        } else {
                            Toast.makeText(app, answer.getString("error_name"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(app, app.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleySingleton.getInstance(app).addToRequestQueue(request);
    }
}
