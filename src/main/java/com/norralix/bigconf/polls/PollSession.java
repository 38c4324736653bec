package com.norralix.bigconf.polls;

import java.io.Serializable;

/** The poll session of an agenda session, whose polls the polls tab shows. */
public class PollSession implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
