/*
 * Hands the strings "interactive_map" and "imap_order" to the generic EventTableDAO and adds a
 * lookup of one map point by its idPoint. newRow supplies a blank InteractiveMapItem, which
 * selectPoint also returns when no point matches.
 */
package com.norralix.bigconf.agenda;

import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventTableDAO;

import java.util.ArrayList;

public class InteractiveMapDAOImplem extends EventTableDAO<InteractiveMapItem> {

    public InteractiveMapDAOImplem() {
        super("interactive_map", "imap_order");
    }

    @Override
    protected InteractiveMapItem newRow() {
        return new InteractiveMapItem();
    }

    /** The item of this point, or one with id 0. */
    public InteractiveMapItem selectPoint(EventDatabase eventDatabase, int idPoint) {
        // The id is passed as a bound argument. If several rows share it, the first row in the
        // returned order wins.
        ArrayList<InteractiveMapItem> rows = select(eventDatabase, "idPoint = ?", String.valueOf(idPoint));
        // Returning a blank row instead of null spares every caller a null check.
        return rows.isEmpty() ? newRow() : rows.get(0);
    }
}
