/*
 * Shows the polls of one poll session as a question label followed by one button per answer.
 * reload fetches them with a poll_get post and refills the shared polls list. show rebuilds every
 * view from that list. A vote posts poll_vote and replaces only the voted poll with the first
 * result returned. onCreateView must run before any of this, since it assigns list and then
 * subscribes to a badge event named after the event id and the session id.
 */
package com.norralix.bigconf.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.agendaStream.StreamTabFragment;
import com.norralix.bigconf.api.IndexAPI;
import com.norralix.bigconf.api.PreferencesNorralix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The polls of a poll session: an answer button each while the user may vote, the results once
 * voted or closed. While shown, it reloads the polls when the session's badge event arrives.
 */
public class MapNativePollsFragment extends StreamTabFragment {

    private final ArrayList<Poll> polls = new ArrayList<>();
    private LinearLayout list;

    /**
     * Only the session goes into the arguments, where onCreateView and reload read it back.
     */
    public static MapNativePollsFragment newInstance(PollSession session, boolean stage) {
        MapNativePollsFragment fragment = new MapNativePollsFragment();
        Bundle args = new Bundle();
        args.putSerializable("session", session);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_native_polls, container, false);
        list = view.findViewById(R.id.polls_list);
        // list has to be assigned before reload, because show writes into it when the answer
        // arrives.
        reload();
        listen("stage_poll_badge_updated_" + PreferencesNorralix.getIdEvent(getContext()) + "_"
                + ((PollSession) getArguments().getSerializable("session")).getId());
        return view;
    }

    @Override
    protected void reload() {
        PollSession session = (PollSession) getArguments().getSerializable("session");
        // Each answer clears the shared polls list and refills it. When two reloads overlap, the
        // last answer to arrive decides what is shown.
        IndexAPI.post(getContext(), answer -> {
            JSONArray results = answer.getJSONArray("results");
            polls.clear();
            for (int i = 0; i < results.length(); i++) {
                polls.add(new Poll(results.getJSONObject(i)));
            }
            show();
        }, "action", "poll_get", "session", String.valueOf(session.getId()));
    }

    private void show() throws JSONException {
        // The answer can come after the view is gone. In that case polls is still updated but
        // nothing is drawn.
        if (getView() == null) {
            return;
        }
        list.removeAllViews();
        for (Poll poll : polls) {
            TextView question = new TextView(getContext());
            question.setText(poll.getQuestion());
            list.addView(question);
            // A poll counts as voted when my_vote is non-empty. Poll's getString gives "" for a
            // missing value, so a missing value means not voted.
            boolean voted = !poll.getMy_vote().isEmpty();
            JSONArray answers = poll.getAnswers();
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                int votes = answer.getInt("votes");
                Button button = new Button(getContext());
                // Results appear once the user has voted or the poll is closed. The percentage
                // uses integer division with the total clamped to at least 1. For example, 3 of 8
                // votes gives 3*100/8 = 37%, and a poll with 0 votes shows 0% instead of dividing
                // by zero.
                button.setText(voted || poll.getClosed() == 1 ? answer.getString("answer") + "  " + votes * 100 / Math.max(1, poll.getVotes())
                        + "% (" + votes + ")" : answer.getString("answer"));
                // A button is clickable only while the poll is open, and after a vote only when
                // one_vote is 0. With one_vote 1, a voted poll locks all its answers.
                button.setEnabled(poll.getClosed() == 0 && (!voted || poll.getOne_vote() == 0));
                String id = answer.getString("id");
                button.setOnClickListener(v -> IndexAPI.post(getContext(), result -> {
                    // EventRow defines no equals, so indexOf matches this exact object. If a
                    // reload replaced the list meanwhile, at is -1 and the vote result is dropped,
                    // though show still redraws.
                    int at = polls.indexOf(poll);
                    if (at >= 0) {
                        polls.set(at, new Poll(result.getJSONArray("results").getJSONObject(0)));
                    }
                    show();
                }, "action", "poll_vote", "poll", String.valueOf(poll.getId()), "answer", id));
                list.addView(button);
            }
        }
    }
}
