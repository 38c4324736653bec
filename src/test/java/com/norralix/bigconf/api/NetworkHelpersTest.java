/*
 * Tests for the network helpers against a local ApiServer. AgendaAPI sends event and token from
 * preferences to the API path and reports each answer to an IResult by request type: a JSON body
 * arrives as success and an empty body as error. AccesPageAPI sends its page log to /index.php.
 * VolleySingleton.rewrite swaps a URL's scheme and host for the bigconf.server system property
 * when that property is set.
 */
package com.norralix.bigconf.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norralix.bigconf.ApiServer;
import com.norralix.bigconf.singleton.VolleySingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void agendaAnswersReachTheCallerByRequestTypeAndErrorsToo() throws Exception {
        // These preference values must show up as the event and token parameters of the request.
        PreferencesNorralix.setIdEvent(ctx, 42);
        PreferencesNorralix.setToken(ctx, "token-ana");
        List<String> calls = new ArrayList<>();
        IResult result = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                calls.add("ok " + requestType + " " + response);
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                calls.add("error " + requestType);
            }
        };
        // try-with-resources closes the server even when an assertion fails.
        try (ApiServer server = new ApiServer()) {
            // The empty body for cat_agenda_get is what makes that call end in notifyError.
            server.answer("agenda_get", "{\"error\":0}").answer("cat_agenda_get", "");
            AgendaAPI api = new AgendaAPI(result, ctx);
            api.getAgenda();
            // Each call is awaited before the next starts, so calls holds results in issue order.
            ApiServer.idleUntil(() -> calls.size() == 1);
            api.getCategoriesAgenda();
            ApiServer.idleUntil(() -> calls.size() == 2);

            assertEquals("ok agenda_get {\"error\":0}", calls.get(0));
            assertEquals("error cat_agenda_get", calls.get(1));
            Map<String, String> sent = server.request("agenda_get");
            assertEquals("/api/index.php", sent.get("path"));
            assertEquals("42", sent.get("event"));
            assertEquals("token-ana", sent.get("token"));

            // 9 is the content id, which comes back as the content parameter of the log request.
            new AccesPageAPI(ctx, 9).addClickDoc();
            ApiServer.idleUntil(() -> server.request("/index.php") != null);
            assertEquals("9", server.request("/index.php").get("content"));
        }
    }

    @Test
    public void urlsGoOutUnchangedWithoutTheServerSetting() {
        String url = "https://api.events.example/api/index.php?x=1";
        assertEquals(url, VolleySingleton.rewrite(url));
        System.setProperty("bigconf.server", "http://127.0.0.1:9");
        try {
            assertEquals("http://127.0.0.1:9/api/index.php?x=1", VolleySingleton.rewrite(url));
        } finally {
            // Cleared in finally so that later tests get unchanged URLs again.
            System.clearProperty("bigconf.server");
        }
    }
}
