package com.norralix.bigconf.dao;

import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agenda.AgendaSlotDAOImplem;
import com.norralix.bigconf.agendaRooms.AgendaRoomDAOImplem;

/** Hands out the stores of the event database. */
public class DAOFactory {

    public AgendaDAOImplem createAgendaDAOImplem() {
        return new AgendaDAOImplem();
    }

    public AgendaSlotDAOImplem createAgendaSlotDAOImplem() {
        return new AgendaSlotDAOImplem();
    }

    public AgendaRoomDAOImplem createAgendaRoomDAOImplem() {
        return new AgendaRoomDAOImplem();
    }

    public BoardsDAOImplem createBoardsDAOImplem() {
        return new BoardsDAOImplem();
    }

    public CatAgendaDAOImplem createCatAgendaDAOImplem() {
        return new CatAgendaDAOImplem();
    }

    public MeetmapDAOImplem createMeetmapDAO() {
        return new MeetmapDAOImplem();
    }

    public MenuDAOImplem createMenuDAOImplem() {
        return new MenuDAOImplem();
    }
}
