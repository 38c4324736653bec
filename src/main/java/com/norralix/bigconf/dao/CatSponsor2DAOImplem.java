/*
 * The catSponsor2 table, read through EventTableDAO in cat_spo_order order; newRow supplies a
 * fresh CatSponsor2 to the base class.
 */
package com.norralix.bigconf.dao;

import com.norralix.bigconf.model.CatSponsor2;
import com.norralix.bigconf.sqlite.EventTableDAO;

public class CatSponsor2DAOImplem extends EventTableDAO<CatSponsor2> {

    public CatSponsor2DAOImplem() {
        super("catSponsor2", "cat_spo_order");
    }

    @Override
    protected CatSponsor2 newRow() {
        return new CatSponsor2();
    }
}
