/*
 * Drives FilterAgendaActivity with one stored category. apply() opens the activity with a
 * preselection, picks a radio row, presses apply and returns the result intent, which the test
 * reads for the chosen category.
 */
package com.norralix.bigconf.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norralix.bigconf.R;
import com.norralix.bigconf.dao.CatAgendaDAOImplem;
import com.norralix.bigconf.model.CatAgenda;
import com.norralix.bigconf.sqlite.EventDatabase;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterAgendaActivityTest {

    /**
     * Row 0 is the all-categories entry and row 1 is the single stored category. The preselected
     * row is therefore 0 for catSelected 0 and 1 otherwise. The activity must finish with
     * RESULT_OK.
     */
    private static Intent apply(int catSelected, int row) {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent start = new Intent(ctx, FilterAgendaActivity.class).putExtra("cat_selected", catSelected).putExtra("hide_meetings", true);
        FilterAgendaActivity activity = Robolectric.buildActivity(FilterAgendaActivity.class, start).setup().get();
        RadioGroup categories = activity.findViewById(R.id.filter_agenda_categories);
        assertTrue(((RadioButton) categories.getChildAt(catSelected == 0 ? 0 : 1)).isChecked());
        categories.getChildAt(row).performClick();
        activity.findViewById(R.id.filter_agenda_apply).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void chosenCategoryIsReturnedAndAllCategoriesClearsTheFilter() throws JSONException {
        // The singleton is reset so the category lands in the database that the activity then
        // reads.
        EventDatabase.mInstance = null;
        new CatAgendaDAOImplem().insert(new CatAgenda(new JSONObject().put("id", 7).put("name", "Workshop").put("color", "#E53935"), 0),
                EventDatabase.getInstance(RuntimeEnvironment.getApplication()));

        // Picking row 1 returns the stored category 7 as a serialized CatAgenda.
        assertEquals(7, ((CatAgenda) apply(0, 1).getSerializableExtra("catSelected")).getId());
        // Choosing the all row while 7 was preselected returns no category extra at all.
        assertFalse(apply(7, 0).hasExtra("catSelected"));
    }
}
