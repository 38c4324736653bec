package com.norralix.bigconf.model;

/** A place of the event shown on its map. */
public class MapPoint {
    private String name;
    private String address;
    private double lat;
    private double lng;

    public MapPoint(String name, String address, double lat, double lng) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }
}
