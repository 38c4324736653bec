package com.norralix.bigconf.model.Sort;

import com.norralix.bigconf.agenda.Agenda;

import java.util.Comparator;

/** Sessions by date, then start time ("yyyy-MM-dd", "HH:mm:ss" compare as text). */
public class SortAgenda implements Comparator<Agenda> {
    @Override
    public int compare(Agenda a, Agenda b) {
        return (a.getDate() + " " + a.getTime_start()).compareTo(b.getDate() + " " + b.getTime_start());
    }
}
