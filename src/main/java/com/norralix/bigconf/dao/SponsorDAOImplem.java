/*
 * Binds EventTableDAO to the "sponsor" table ordered by "sort"; newRow supplies blank Sponsor
 * objects, and selectSponsor reads one row by id.
 */
package com.norralix.bigconf.dao;

import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventTableDAO;

public class SponsorDAOImplem extends EventTableDAO<Sponsor> {

    public SponsorDAOImplem() {
        super("sponsor", "sort");
    }

    @Override
    protected Sponsor newRow() {
        return new Sponsor();
    }

    public Sponsor selectSponsor(EventDatabase eventDatabase, int id) {
        return selectById(eventDatabase, id);
    }
}
