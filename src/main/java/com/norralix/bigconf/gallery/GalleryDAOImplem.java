/*
 * Reads and writes Gallery rows in the Gallery table, passing gallery_order as the second
 * constructor argument.
 */
package com.norralix.bigconf.gallery;

import com.norralix.bigconf.sqlite.EventTableDAO;

public class GalleryDAOImplem extends EventTableDAO<Gallery> {

    public GalleryDAOImplem() {
        super("Gallery", "gallery_order");
    }

    @Override
    protected Gallery newRow() {
        return new Gallery();
    }
}
