/*
 * Each method builds and returns a new store with no caching, so two calls never share an
 * instance. BoardsDAOImplem and CatAgendaDAOImplem have no state beyond a constant table name and
 * take the EventDatabase on every call. For these two, a fresh instance behaves the same as a
 * shared one. The factory has no fields and needs no setup.
 */
package com.norralix.bigconf.dao;

import com.norralix.bigconf.agenda.AgendaDAOImplem;
import com.norralix.bigconf.agenda.AgendaSlotDAOImplem;
import com.norralix.bigconf.agendaRooms.AgendaRoomDAOImplem;
import com.norralix.bigconf.exhibitor.CatExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor.ExhibitorDAOImplem;
import com.norralix.bigconf.exhibitor2.ProductCatDAOImplem;
import com.norralix.bigconf.exhibitor2.ProductDAOImplem;
import com.norralix.bigconf.gallery.GalleryDAOImplem;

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

    /**
     * Returns SpeakersDAOImplem, the same store that AgendaInfoFragment builds directly to look up
     * speaker names.
     */
    public SpeakersDAOImplem createSpeakerDAOImplem() {
        return new SpeakersDAOImplem();
    }

    public SponsorDAOImplem createSponsorDAOImplem() {
        return new SponsorDAOImplem();
    }

    public CatSponsor2DAOImplem createCatSponsor2DAOImplem() {
        return new CatSponsor2DAOImplem();
    }

    /**
     * Returns the attendee store, whose onlyAttendees leaves out deactivated users, speakers,
     * sponsors, exhibitors and organizers.
     */
    public AttendeeDAOImplem createAttendeeDAO() {
        return new AttendeeDAOImplem();
    }

    public ExhibitorDAOImplem createExhibitorDAOImplem() {
        return new ExhibitorDAOImplem();
    }

    public CatExhibitorDAOImplem createCatExhibitorDAOImplem() {
        return new CatExhibitorDAOImplem();
    }

    public ProductDAOImplem createProductDAOImplem() {
        return new ProductDAOImplem();
    }

    public ProductCatDAOImplem createProductCatDAOImplem() {
        return new ProductCatDAOImplem();
    }

    public GalleryDAOImplem createGalleryDAOImplem() {
        return new GalleryDAOImplem();
    }
}
