/*
 * Holds an agenda category read from a JSON object, with its position in the list taken from the
 * caller's index rather than from the JSON.
 */
package com.norralix.bigconf.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** An agenda category (table catAgenda); its position in the list is cat_age_order. */
public class CatAgenda implements Serializable {
    private int id;
    private String name = "";
    private String color = "";
    private int order;

    public CatAgenda() {
    }

    /**
     * Throws JSONException when id, name or color is missing. The index is stored unchanged, so
     * passing 0 gives order 0, unlike CatSponsor2, which adds 1.
     */
    public CatAgenda(JSONObject json, int index) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        color = json.getString("color");
        order = index;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
