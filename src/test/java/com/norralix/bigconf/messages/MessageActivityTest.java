/*
 * Runs MessageActivity against a local ApiServer that answers the chat_get and chat_send actions
 * and records each request. The conversation with user 3 loads asynchronously, so the test waits
 * on the adapter's item count before reading rows. It then sends a blank and a padded message,
 * checking that only the trimmed non-blank one is posted, that the input box is cleared and that
 * the sent message is appended.
 */
package com.norralix.bigconf.messages;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.ApiServer;
import com.norralix.bigconf.R;
import com.norralix.bigconf.api.PreferencesNorralix;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void conversationShowsOldestFirstAndOnlyNonEmptyMessagesAreSent() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferencesNorralix.setIdEvent(ctx, 42);
        PreferencesNorralix.setToken(ctx, "token-ana");
        try (ApiServer server = new ApiServer()) {
            // chat_get lists the utc 200 reply before the utc 100 question; the expected first row
            // "Shall we meet?" shows the list is ordered oldest first by utc.
            server.answer("chat_get", ApiServer.ok(new JSONArray().put(row(6, "me", "Sure, after lunch.", 200))
                            .put(row(7, "other", "Shall we meet?", 100))))
                    .answer("chat_send", ApiServer.ok(row(8, "me", "See you", 300)));
            Intent intent = new Intent(ctx, MessageActivity.class).putExtra("idUser", 3).putExtra("name", "Carla")
                    .putExtra("urlImage", "").putExtra("detail", "detailActivity");
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.message_list);
            // Loading happens off the test thread, so waiting on the item count avoids reading an
            // empty list.
            ApiServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
            // The idUser extra travels to the server as the user parameter, as the string "3".
            assertEquals("3", server.request("chat_get").get("user"));
            assertEquals("Shall we meet?", shown(list, 0));

            EditText box = activity.findViewById(R.id.message_text);
            View send = activity.findViewById(R.id.message_send);
            // Whitespace only: this click must send nothing, which the single chat_send count
            // below confirms.
            box.setText("   ");
            send.performClick();
            box.setText(" See you ");
            send.performClick();
            ApiServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);

            assertEquals(1, server.requests.stream().filter(r -> "chat_send".equals(r.get("action"))).count());
            // The spaces around " See you " are trimmed before sending.
            assertEquals("See you", server.request("chat_send").get("message"));
            assertEquals("3", server.request("chat_send").get("user"));
            assertEquals("", box.getText().toString());
            assertEquals("Sure, after lunch.", shown(list, 1));
            assertEquals("See you", shown(list, 2));
        }
    }

    private static JSONObject row(int id, String sender, String message, int utc) throws Exception {
        // chat_to is 3 for messages from "me" and 1 otherwise; every row belongs to the chat with
        // user 3.
        return new JSONObject().put("id", id).put("chat_to", sender.equals("me") ? 3 : 1).put("sender", sender)
                .put("message", message).put("utc", utc).put("date", "2031-03-10 10:0" + id + ":00").put("type", 0)
                .put("user_chat", 3).put("file", "");
    }

    private static String shown(RecyclerView list, int position) {
        // Measured and laid out on each call so rows added since the last layout are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_message_text);
        return text.getText().toString();
    }
}
