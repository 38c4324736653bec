/*
 * Builds a radio group with an "all" button first and then one button per category stored in the
 * event database; each category button keeps its CatAgenda as its tag. Apply reads the checked
 * button's tag to choose between returning a category and returning none.
 */
package com.norralix.bigconf.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.norralix.bigconf.R;
import com.norralix.bigconf.dao.DAOFactory;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.sqlite.EventDatabase;

/**
 * Picks the agenda category to filter by ("cat_selected" is the current one, 0 = all) and, unless
 * "hide_meetings", whether meetings show ("show_meetings"). Apply answers OK with "catSelected"
 * (a CatAgenda) or without it for all categories, and with "show_meetings".
 */
public class FilterAgendaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_agenda);
        final RadioGroup categories = findViewById(R.id.filter_agenda_categories);
        final CheckBox meetings = findViewById(R.id.filter_agenda_meetings);
        // If the caller sends neither extra, the checkbox starts unchecked and visible.
        meetings.setChecked(getIntent().getBooleanExtra("show_meetings", false));
        meetings.setVisibility(getIntent().getBooleanExtra("hide_meetings", false) ? View.GONE : View.VISIBLE);

        // "all" is checked first. A category whose id matches the selected one then takes the
        // check, because a RadioGroup keeps one checked child. If no id matches, for example 0,
        // "all" stays checked.
        int selected = getIntent().getIntExtra("cat_selected", 0);
        RadioButton all = new RadioButton(this);
        all.setText(R.string.filter_agenda_all);
        categories.addView(all);
        all.setChecked(true);
        for (CatAgenda cat : new DAOFactory().createCatAgendaDAOImplem().select(EventDatabase.getInstance(this))) {
            RadioButton button = new RadioButton(this);
            button.setText(cat.getName());
            // The tag is how apply gets the category back. The "all" button has no tag, so its
            // getTag() returns null.
            button.setTag(cat);
            categories.addView(button);
            button.setChecked(cat.getId() == selected);
        }

        findViewById(R.id.filter_agenda_apply).setOnClickListener(v -> {
            Intent data = new Intent().putExtra("show_meetings", meetings.isChecked());
            // The checked button is found by id. A null tag means "all" was chosen, and then no
            // catSelected extra is sent.
            CatAgenda cat = (CatAgenda) categories.findViewById(categories.getCheckedRadioButtonId()).getTag();
            if (cat != null) {
                data.putExtra("catSelected", cat);
            }
            // Only this button sends RESULT_OK. Leaving with Back gives no OK result, so
            // MapAgendaFragment keeps its filters.
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
