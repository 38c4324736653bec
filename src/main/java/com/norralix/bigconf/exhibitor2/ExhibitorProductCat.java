/*
 * Holds one product category, filled either from server JSON or through setters by
 * ProductCatDAOImplem. selected is not written to the table, so categories read back start
 * unselected.
 */
package com.norralix.bigconf.exhibitor2;

import org.json.JSONException;
import org.json.JSONObject;

/** A product category of the exhibitors (table product_cat); selected is the filter's state. */
public class ExhibitorProductCat {
    private int id;
    /**
     * Defaults to "", so a category built with the no-argument constructor has an empty name
     * rather than null until setName runs.
     */
    private String name = "";
    private int id_main_cat;
    private int index;
    private boolean selected;

    public ExhibitorProductCat() {
    }

    public ExhibitorProductCat(JSONObject json, int index) throws JSONException {
        // id and name are required, and JSONException is thrown when either is absent; a missing
        // id_main_cat becomes 0.
        this.id = json.getInt("id");
        this.name = json.getString("name");
        this.id_main_cat = json.optInt("id_main_cat", 0);
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId_main_cat() {
        return id_main_cat;
    }

    public void setId_main_cat(int id_main_cat) {
        this.id_main_cat = id_main_cat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
