/*
 * Binds EventTableDAO to the catExhibitor table, ordered by the cat_exhi_order position that
 * CatExhibitor sets from its list index.
 */
package com.norralix.bigconf.exhibitor;

import com.norralix.bigconf.sqlite.EventTableDAO;

public class CatExhibitorDAOImplem extends EventTableDAO<CatExhibitor> {

    public CatExhibitorDAOImplem() {
        super("catExhibitor", "cat_exhi_order");
    }

    @Override
    protected CatExhibitor newRow() {
        return new CatExhibitor();
    }
}
