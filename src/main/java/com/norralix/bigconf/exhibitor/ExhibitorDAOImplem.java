/*
 * Binds EventTableDAO to the exhibitor table, ordered by the sort position that Exhibitor sets
 * from its list index.
 */
package com.norralix.bigconf.exhibitor;

import com.norralix.bigconf.sqlite.EventTableDAO;

public class ExhibitorDAOImplem extends EventTableDAO<Exhibitor> {

    public ExhibitorDAOImplem() {
        super("exhibitor", "sort");
    }

    @Override
    protected Exhibitor newRow() {
        return new Exhibitor();
    }
}
