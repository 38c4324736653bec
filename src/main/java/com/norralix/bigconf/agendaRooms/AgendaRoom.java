/*
 * Holds one room as plain fields with getters and setters. The strings start as "", so reads
 * return "" until a setter stores something else.
 */
package com.norralix.bigconf.agendaRooms;

/** A room of the event (table AgendaRoom), with the stream chosen for the device language. */
public class AgendaRoom {
    private int id_room;
    private String name = "";
    private int capacity;
    private String image = "";
    /**
     * AgendaRoomDAOImplem.select fills this from the table's streaming_content column.
     */
    private String streaming_content = "";

    public int getId_room() {
        return id_room;
    }

    public void setId_room(int id_room) {
        this.id_room = id_room;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStreaming_content() {
        return streaming_content;
    }

    public void setStreaming_content(String streaming_content) {
        this.streaming_content = streaming_content;
    }
}
