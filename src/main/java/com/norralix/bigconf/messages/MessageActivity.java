/*
 * Shows the stored conversation with one attendee and keeps it in step with the server through
 * IndexAPI. Both the chat_get refresh and each chat_send answer are written into the messages
 * table, and showMessages then reloads the list from that table. The table is therefore the only
 * source the adapter reads.
 */
package com.norralix.bigconf.messages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.agendaPopup.DetailItem;
import com.norralix.bigconf.api.IndexAPI;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventRow;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The 1-to-1 chat with the attendee "idUser" ("name", "urlImage"): the stored conversation, refreshed with
 * chat_get, and a box that sends with chat_send. Both answers are kept in the messages table.
 */
public class MessageActivity extends AppCompatActivity {

    private final MessagesDAOImplem messagesDAO = new MessagesDAOImplem();
    /**
     * Holds what showMessages last read from the table. The inner adapter reads it, so it is
     * refilled in place rather than replaced.
     */
    private final ArrayList<EventRow> messages = new ArrayList<>();
    private final MessagesAdapter adapter = new MessagesAdapter();
    private EventDatabase eventDatabase;
    private int idUser;
    private RecyclerView list;
    private EditText box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Bundle extras = getIntent().getExtras();
        idUser = extras.getInt("idUser");
        ((TextView) findViewById(R.id.message_name)).setText(extras.getString("name"));
        DetailItem.image(findViewById(R.id.message_image), extras.getString("urlImage", ""));
        eventDatabase = EventDatabase.getInstance(this);

        list = findViewById(R.id.message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Makes the list fill from the bottom, so a short chat sits near the input box, as chats
        // usually do.
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        box = findViewById(R.id.message_text);
        findViewById(R.id.message_send).setOnClickListener(v -> {
            // Trimmed text that ends up empty is not sent.
            String text = box.getText().toString().trim();
            if (!text.isEmpty()) {
                IndexAPI.post(this, answer -> {
                    // The answer's "results" object is the sent message. It is stored first so the
                    // reload includes it, and only then is the box cleared.
                    messagesDAO.insert(answer.getJSONObject("results"), eventDatabase);
                    box.setText("");
                    showMessages();
                }, "action", "chat_send", "user", String.valueOf(idUser), "message", text);
            }
        });

        // Shows the stored messages at once, before the chat_get request answers.
        showMessages();
        IndexAPI.post(this, answer -> {
            JSONArray results = answer.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                // Stores every message the server returns, then reloads the whole conversation
                // from the table.
                messagesDAO.insert(results.getJSONObject(i), eventDatabase);
            }
            showMessages();
        }, "action", "chat_get", "user", String.valueOf(idUser));
    }

    private void showMessages() {
        messages.clear();
        // The order is whatever selectChat returns for this user_chat.
        messages.addAll(messagesDAO.selectChat(eventDatabase, idUser));
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, the last row.
        list.scrollToPosition(messages.size() - 1);
    }

    private class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EventRow message = messages.get(position);
            View row = holder.itemView;
            ((LinearLayout) row).setGravity(message.getString("sender").equals("me") ? Gravity.END : Gravity.START);
            ((TextView) row.findViewById(R.id.item_message_text)).setText(message.getString("message"));
            ((TextView) row.findViewById(R.id.item_message_date)).setText(message.getString("date"));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
