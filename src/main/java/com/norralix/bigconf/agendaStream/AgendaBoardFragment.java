/*
 * Reads its board and session from the fragment arguments. It first draws that board's stored
 * messages, then asks the server for them, stores what comes back and draws again. Sending a
 * message posts the text and stores the single message returned the same way, so the list is
 * always drawn from the local table rather than from the answers. A reaction is emitted on the
 * shared socket and reported to the host activity when the host implements onReactionSentListener.
 */
package com.norralix.bigconf.agendaStream;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nkzawa.socketio.client.Socket;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.api.IndexAPI;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.dao.BoardMessagesDAOImplem;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.Board;
import com.norralix.bigconf.model.BoardMessage;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.SocketInstance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat tab of a session: the messages of its board, a box to send one and the reaction
 * buttons. While shown, it reloads the messages when its board's badge event arrives.
 */
public class AgendaBoardFragment extends StreamTabFragment {

    public interface onReactionSentListener {
        void reactionSent(String type);
    }

    private final BoardMessagesDAOImplem messagesDAO = new BoardMessagesDAOImplem();
    private final AttendeeDAOImplem attendeeDAO = new AttendeeDAOImplem();
    private Board board;
    private Agenda agenda;
    private LinearLayout list;

    /**
     * The board and session travel as Serializable arguments, so they come back with the fragment
     * when it is recreated.
     */
    public static AgendaBoardFragment newInstance(Board board, int type, Agenda agenda) {
        AgendaBoardFragment fragment = new AgendaBoardFragment();
        Bundle args = new Bundle();
        args.putSerializable("board", board);
        args.putSerializable("agenda", agenda);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_board, container, false);
        board = (Board) getArguments().getSerializable("board");
        agenda = (Agenda) getArguments().getSerializable("agenda");
        list = view.findViewById(R.id.board_messages);
        // The board id as text, used both in the send request and in the badge event name.
        String idBoard = String.valueOf(board.getId());

        EditText box = view.findViewById(R.id.board_message);
        view.findViewById(R.id.board_send).setOnClickListener(v -> {
            // The text is trimmed, so blank or whitespace-only input is not sent.
            String message = box.getText().toString().trim();
            if (!message.isEmpty()) {
                IndexAPI.post(getContext(), answer -> {
                    // The box is cleared inside the answer handler, after the server has replied.
                    box.setText("");
                    // The one returned message is wrapped in an array so it goes through keep like
                    // a full reload.
                    keep(new JSONArray().put(answer.getJSONObject("results")));
                }, "action", "board_send_message", "board", idBoard, "message", message);
            }
        });
        ViewGroup reactions = view.findViewById(R.id.board_reactions);
        // Each child of the reactions group needs a String tag naming its reaction type; the tag
        // is sent as it is.
        for (int i = 0; i < reactions.getChildCount(); i++) {
            reactions.getChildAt(i).setOnClickListener(v -> react((String) v.getTag()));
        }
        // Stored messages show before the request completes.
        show();
        reload();
        // For example, event 7 and board 12 give "stage_board_badge_updated_7_12"; when that event
        // arrives, the messages are reloaded.
        listen("stage_board_badge_updated_" + PreferencesNorralix.getIdEvent(getContext()) + "_" + idBoard);
        return view;
    }

    @Override
    protected void reload() {
        // Fetches the board's whole message list and stores it through keep.
        IndexAPI.post(getContext(), answer -> keep(answer.getJSONArray("results")),
                "action", "board_get_messages", "board", String.valueOf(board.getId()));
    }

    private void keep(JSONArray messages) throws JSONException {
        // The answer can come after the view is gone, in which case nothing is stored or drawn.
        if (getView() == null) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            // Messages are stored first and then read back by show, so the table decides what is
            // listed, not this answer.
            messagesDAO.insert(new BoardMessage(messages.getJSONObject(i)), EventDatabase.getInstance(getContext()));
        }
        show();
    }

    private void show() {
        Context ctx = getContext();
        EventDatabase db = EventDatabase.getInstance(ctx);
        // The list is rebuilt from scratch on every call.
        list.removeAllViews();
        for (BoardMessage message : messagesDAO.selectBoard(db, board.getId())) {
            Attendee user = attendeeDAO.selectAttendee(db, message.getUser());
            TextView text = new TextView(ctx);
            // When the attendee found has id 0, the message shows alone; otherwise it is prefixed
            // with the name, last name and a colon.
            text.setText(user.getId() == 0 ? message.getMessage()
                    : user.getName(ctx) + " " + user.getLastName(ctx) + ": " + message.getMessage());
            list.addView(text);
        }
    }

    private void react(String type) {
        Socket socket = SocketInstance.getInstance();
        try {
            // Without a socket instance nothing is emitted, but the host is still told below.
            if (socket != null) {
                // The payload carries the event id, the session id and the reaction type.
                socket.emit("room_reaction", new JSONObject().put("event", PreferencesNorralix.getIdEvent(getContext()))
                        .put("agenda", agenda.getId()).put("type", type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a host activity that implements the listener is told; any other host gets no call.
        if (getActivity() instanceof onReactionSentListener) {
            ((onReactionSentListener) getActivity()).reactionSent(type);
        }
    }
}
