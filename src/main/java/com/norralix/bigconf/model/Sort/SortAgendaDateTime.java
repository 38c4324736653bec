/*
 * Orders Agenda items by calling compareTo on their date_time values; a null date_time on the
 * first item throws NullPointerException.
 */
package com.norralix.bigconf.model.Sort;

import com.norralix.bigconf.agenda.Agenda;

import java.util.Comparator;

/** Sessions and meetings by their date_time. */
public class SortAgendaDateTime implements Comparator<Agenda> {
    @Override
    public int compare(Agenda a, Agenda b) {
        return a.getDate_time().compareTo(b.getDate_time());
    }
}
