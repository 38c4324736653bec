package com.norralix.bigconf.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A board (chat channel, table board); its position in the list is board_order. */
public class Board implements Serializable {
    private int id;
    private String name = "";
    private String color = "";
    private int order;

    public Board() {
    }

    /**
     * Reads one board of board_get_channels. The response's "last" object and the two arguments
     * the callers pass as null are not needed for the stored columns.
     */
    public Board(JSONObject json, JSONObject last, Object unused1, Object unused2, Context ctx, int index) throws JSONException {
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
