/*
 * Lists the Q&A questions of a session and posts new ones. onCreateView draws the questions passed
 * in the arguments at once, then calls reload. reload fetches qa_get for the session and replaces
 * the list's contents before redrawing. Sending posts qa_send and reloads once the server answers.
 * The session id is read from PreferencesNorralix when the view is created and is reused by every
 * request.
 */
package com.norralix.bigconf.qas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.agendaStream.StreamTabFragment;
import com.norralix.bigconf.api.IndexAPI;
import com.norralix.bigconf.api.PreferencesNorralix;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The questions of the session registered with PreferencesNorralix.registerSala, and a box to ask
 * one. While shown, it reloads the questions when the session's badge event arrives.
 */
public class NativeQAItemFragment extends StreamTabFragment {

    private ArrayList<QANative> questions;
    private LinearLayout list;
    private String session;

    /**
     * Only the questions are kept in the arguments; the session comes from preferences, not from
     * here.
     */
    public static NativeQAItemFragment newInstance(ArrayList<QANative> questions, int type) {
        NativeQAItemFragment fragment = new NativeQAItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("questions", questions);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_native_qa, container, false);
        questions = (ArrayList<QANative>) getArguments().getSerializable("questions");
        list = view.findViewById(R.id.qa_list);
        // The session is captured once as a string. Every post and the badge event name use this
        // value, even if the stored id changes later.
        session = String.valueOf(PreferencesNorralix.getSalaId(getContext()));

        EditText box = view.findViewById(R.id.qa_question);
        CheckBox anonymous = view.findViewById(R.id.qa_anonymous);
        view.findViewById(R.id.qa_send).setOnClickListener(v -> {
            // The text is trimmed, so a question of only spaces is never sent.
            String question = box.getText().toString().trim();
            if (!question.isEmpty()) {
                IndexAPI.post(getContext(), answer -> {
                    // The box is cleared only after the server answers, and reload is skipped when
                    // the fragment is no longer attached.
                    box.setText("");
                    if (isAdded()) {
                        reload();
                    }
                }, "action", "qa_send", "session", session, "question", question, "anonymous", anonymous.isChecked() ? "1" : "0");
            }
        });
        // Drawing the argument list first shows something before qa_get answers.
        show();
        reload();
        listen("stage_qa_badge_updated_" + PreferencesNorralix.getIdEvent(getContext()) + "_" + session);
        return view;
    }

    @Override
    protected void reload() {
        IndexAPI.post(getContext(), answer -> {
            // The answer may arrive after the view is destroyed. Returning here leaves questions
            // unchanged and draws nothing.
            if (getView() == null) {
                return;
            }
            JSONArray results = answer.getJSONArray("results");
            questions.clear();
            for (int i = 0; i < results.length(); i++) {
                questions.add(new QANative(results.getJSONObject(i)));
            }
            show();
        }, "action", "qa_get", "session", session);
    }

    private void show() {
        list.removeAllViews();
        for (QANative question : questions) {
            TextView text = new TextView(getContext());
            // For example, "Why?" from "Guest" with state 0 shows "Why? - Guest" followed by the
            // pending label. An empty name drops the " - " part.
            text.setText(question.getQuestion() + (question.getName().isEmpty() ? "" : " - " + question.getName())
                    + (question.getState() == 0 ? " " + getString(R.string.stream_question_pending) : ""));
            list.addView(text);
        }
    }
}
