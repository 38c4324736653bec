/*
 * Maps a Meetmap to and from one row of its table through two static lists of Column entries, one
 * for integer columns and one for text columns. Each entry pairs a column name with a getter and a
 * setter given as method references. insert walks both lists to copy the object into
 * ContentValues, and selectMeetmapById walks the same lists to copy cursor values back into a new
 * Meetmap. Because both directions share the lists, a column added to one list is both written and
 * read with no other change, as long as the table really has that column. The class keeps no state
 * between calls; each call takes the EventDatabase to use.
 */
package com.norralix.bigconf.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.sqlite.EventDatabase;

import java.util.Arrays;
import java.util.List;

/** The Meetmap table: the event's settings, one row per event id. */
public class MeetmapDAOImplem {

    /**
     * Reads one property off a Meetmap; with a single abstract method it can be given as a method
     * reference such as Meetmap::getTitle.
     */
    private interface Getter<T> {
        T get(Meetmap meetmap);
    }

    /**
     * Writes one property onto a Meetmap, the counterpart of Getter, given as a method reference
     * such as Meetmap::setTitle.
     */
    private interface Setter<T> {
        void set(Meetmap meetmap, T value);
    }

    /** A table column with the Meetmap accessors of its value. */
    private static final class Column<T> {
        /**
         * The SQLite column name, used as the ContentValues key when writing and to find the
         * cursor index when reading, so it must match the table's column exactly.
         */
        final String name;
        final Getter<T> getter;
        final Setter<T> setter;

        Column(String name, Getter<T> getter, Setter<T> setter) {
            this.name = name;
            this.getter = getter;
            this.setter = setter;
        }
    }

    /**
     * Columns written as Integer values and read back with Cursor.getInt. The type parameter ties
     * each entry to a getter and setter of that type, so moving an entry into TEXT_COLUMNS without
     * changing its accessors does not compile. Both methods look columns up by name, so the order
     * of entries does not matter. Arrays.asList gives a fixed-size list, so entries can only be
     * added here in the source.
     */
    private static final List<Column<Integer>> INT_COLUMNS = Arrays.asList(
            new Column<Integer>(Meetmap.COLUMN_ID, Meetmap::getId, Meetmap::setId),
            new Column<Integer>(Meetmap.COLUMN_JOINED, Meetmap::getJoined, Meetmap::setJoined),
            new Column<Integer>(Meetmap.COLUMN_EXPLORE_MAP_HIDE, Meetmap::getExplore_map_hide, Meetmap::setExplore_map_hide),
            new Column<Integer>(Meetmap.COLUMN_DATA_DISABLE, Meetmap::getDateDisabled, Meetmap::setDateDisabled),
            new Column<Integer>(Meetmap.COLUMN_CLOSED, Meetmap::getClosed, Meetmap::setClosed),
            new Column<Integer>(Meetmap.COLUMN_DYNAMIC_JOIN, Meetmap::getDynamic_join, Meetmap::setDynamic_join),
            new Column<Integer>(Meetmap.COLUMN_LAYOUT, Meetmap::getLayout, Meetmap::setLayout),
            new Column<Integer>(Meetmap.COLUMN_ENABLE_COVERPAGE, Meetmap::getEnable_coverpage, Meetmap::setEnable_coverpage),
            new Column<Integer>(Meetmap.COLUMN_ENABLE_VIDEO_COVERPAGE, Meetmap::getEnable_video_coverpage, Meetmap::setEnable_video_coverpage),
            new Column<Integer>(Meetmap.COLUMN_SHOW_HOME_TITLE, Meetmap::getShow_home_title, Meetmap::setShow_home_title),
            new Column<Integer>(Meetmap.COLUMN_SHOW_HOME_DESC, Meetmap::getShow_home_desc, Meetmap::setShow_home_desc),
            new Column<Integer>(Meetmap.COLUMN_SHOW_HOME_DATES, Meetmap::getShow_home_dates, Meetmap::setShow_home_dates),
            new Column<Integer>(Meetmap.COLUMN_ENABLE_SHADING_LAYER, Meetmap::getEnable_shading_layer, Meetmap::setEnable_shading_layer),
            new Column<Integer>(Meetmap.COLUMN_APP_LAYOUT, Meetmap::getApp_layout, Meetmap::setApp_layout),
            new Column<Integer>(Meetmap.COLUMN_SHOW_HIDDEN_DATES, Meetmap::getHidden_dates, Meetmap::setHidden_dates),
            new Column<Integer>(Meetmap.COLUMN_SHOW_MEETINGS_AGENDA, Meetmap::getShow_meetings_agenda, Meetmap::setShow_meetings_agenda),
            new Column<Integer>(Meetmap.COLUMN_UNIQUE_LOGIN, Meetmap::getUnique_login, Meetmap::setUnique_login),
            new Column<Integer>(Meetmap.COLUMN_SHOW_CONNECTION, Meetmap::getShow_connection, Meetmap::setShow_connection),
            new Column<Integer>(Meetmap.COLUMN_USE_NODE_CHAT, Meetmap::getUse_node_chat, Meetmap::setUse_node_chat),
            new Column<Integer>(Meetmap.COLUMN_USE_NODE_STAGE_CHANNEL, Meetmap::getUse_node_stage_channel, Meetmap::setUse_node_stage_channel),
            new Column<Integer>(Meetmap.COLUMN_USE_NODE_STAGE_POLLS, Meetmap::getUse_node_stage_polls, Meetmap::setUse_node_stage_polls),
            new Column<Integer>(Meetmap.COLUMN_USE_NODE_STAGE_QA, Meetmap::getUse_node_stage_qa, Meetmap::setUse_node_stage_qa),
            new Column<Integer>(Meetmap.COLUMN_TERMS_ACTIVATED, Meetmap::getTerms_text_activated, Meetmap::setTerms_text_activated),
            new Column<Integer>(Meetmap.COLUMN_CUSTOM_POLICY, Meetmap::getCustom_policy, Meetmap::setCustom_policy),
            new Column<Integer>(Meetmap.COLUMN_GDPR_TABLE_ACTIVATED, Meetmap::getGdpr_table_activated, Meetmap::setGdpr_table_activated),
            new Column<Integer>(Meetmap.COLUMN_STREAMING_ACTIVATED, Meetmap::getStreaming_activated, Meetmap::setStreaming_activated),
            new Column<Integer>(Meetmap.COLUMN_PERMS_ACCESS_CODE, Meetmap::getPermsAccessCode, Meetmap::setPermsAccessCode),
            new Column<Integer>(Meetmap.COLUMN_PERMS_TWITTER, Meetmap::getPermsTwitter, Meetmap::setPermsTwitter),
            new Column<Integer>(Meetmap.COLUMN_PERMS_INSTAGRAM, Meetmap::getPermsInstagram, Meetmap::setPermsInstagram),
            new Column<Integer>(Meetmap.COLUMN_PERMS_FACEBOOK, Meetmap::getPermsFacebook, Meetmap::setPermsFacebook),
            new Column<Integer>(Meetmap.COLUMN_PERMS_PERISCOPE, Meetmap::getPermsPeriscope, Meetmap::setPermsPeriscope),
            new Column<Integer>(Meetmap.COLUMN_PERMS_YOUTUBE, Meetmap::getPermsYoutube, Meetmap::setPermsYoutube),
            new Column<Integer>(Meetmap.COLUMN_STANDS_PRO, Meetmap::getStands_pro, Meetmap::setStands_pro),
            new Column<Integer>(Meetmap.COLUMN_MEETINGS_STAND_ACTIVATED, Meetmap::getMeetings_stand_activated, Meetmap::setMeetings_stand_activated),
            new Column<Integer>(Meetmap.COLUMN_ATTENDEE_STATUS_ACTIVE, Meetmap::getAttendee_status_active, Meetmap::setAttendee_status_active),
            new Column<Integer>(Meetmap.COLUMN_AGENDA_ALL_IN, Meetmap::getAgenda_all_in, Meetmap::setAgenda_all_in),
            new Column<Integer>(Meetmap.COLUMN_UTC_NOTICE_ACTIVATED, Meetmap::getUtc_notice_activated, Meetmap::setUtc_notice_activated),
            new Column<Integer>(Meetmap.COLUMN_LAYOUT_AGENDA, Meetmap::getLayout_agenda, Meetmap::setLayout_agenda),
            new Column<Integer>(Meetmap.COLUMN_PAYMENT_TEST, Meetmap::getPayment_test, Meetmap::setPayment_test),
            new Column<Integer>(Meetmap.COLUMN_MEETINGS_TECH, Meetmap::getMeetings_tech, Meetmap::setMeetings_tech),
            new Column<Integer>(Meetmap.COLUMN_ENABLE_BILL, Meetmap::getEnable_bill, Meetmap::setEnable_bill),
            new Column<Integer>(Meetmap.COLUMN_PERMS_MEETING, Meetmap::getPermsMeeting, Meetmap::setPermsMeeting),
            new Column<Integer>(Meetmap.COLUMN_PERMS_MEETING_SLOTS, Meetmap::getPermsMeetingSlots, Meetmap::setPermsMeetingSlots),
            new Column<Integer>(Meetmap.COLUMN_JOIN_MODE, Meetmap::getJoin_mode, Meetmap::setJoin_mode),
            new Column<Integer>(Meetmap.COLUMN_PERMS_POLLS, Meetmap::getPermsPolls, Meetmap::setPermsPolls),
            new Column<Integer>(Meetmap.COLUMN_PERMS_QA, Meetmap::getPermsQA, Meetmap::setPermsQA),
            new Column<Integer>(Meetmap.COLUMN_PERMS_HOME, Meetmap::getPermsHome, Meetmap::setPermsHome),
            new Column<Integer>(Meetmap.COLUMN_PERMS_COMPANIES, Meetmap::getPermsCompanies, Meetmap::setPermsCompanies),
            new Column<Integer>(Meetmap.COLUMN_PERMS_DELEGATES, Meetmap::getPermsDelegates, Meetmap::setPermsDelegates),
            new Column<Integer>(Meetmap.COLUMN_PERMS_NETWORK, Meetmap::getPermsNetwork, Meetmap::setPermsNetwork),
            new Column<Integer>(Meetmap.COLUMN_PERMS_NOTIS, Meetmap::getPermsNotis, Meetmap::setPermsNotis),
            new Column<Integer>(Meetmap.COLUMN_PERMS_AGENDA_RATING, Meetmap::getPermsAgendaRating, Meetmap::setPermsAgendaRating),
            new Column<Integer>(Meetmap.COLUMN_PERMS_CONTACT, Meetmap::getPermsContact, Meetmap::setPermsContact),
            new Column<Integer>(Meetmap.COLUMN_PERMS_AGENDA, Meetmap::getPermsAgenda, Meetmap::setPermsAgenda),
            new Column<Integer>(Meetmap.COLUMN_PERMS_BOARDS, Meetmap::getPermsBoards, Meetmap::setPermsBoards),
            new Column<Integer>(Meetmap.COLUMN_PERMS_MESSAGES, Meetmap::getPermsMessages, Meetmap::setPermsMessages),
            new Column<Integer>(Meetmap.COLUMN_PERMS_SPONSORS, Meetmap::getPermsSponsors, Meetmap::setPermsSponsors),
            new Column<Integer>(Meetmap.COLUMN_PERMS_GALLERY, Meetmap::getPermsGallery, Meetmap::setPermsGallery),
            new Column<Integer>(Meetmap.COLUMN_PERMS_DOCUMENTS, Meetmap::getPermsDocuments, Meetmap::setPermsDocuments),
            new Column<Integer>(Meetmap.COLUMN_PERMS_SURVEYS, Meetmap::getPermsSurveys, Meetmap::setPermsSurveys),
            new Column<Integer>(Meetmap.COLUMN_PERMS_MAP_EXHIBITOR, Meetmap::getPermsMapExhibitor, Meetmap::setPermsMapExhibitor),
            new Column<Integer>(Meetmap.COLUMN_PERMS_LIST_EXHIBITOR, Meetmap::getPermsListExhibitor, Meetmap::setPermsListExhibitor),
            new Column<Integer>(Meetmap.COLUMN_LOGIN_LINKEDIN, Meetmap::getLogin_linkedin, Meetmap::setLogin_linkedin),
            new Column<Integer>(Meetmap.COLUMN_AUTOCOMPLETE_LINKEDIN, Meetmap::getAutocomplete_linkedin, Meetmap::setAutocomplete_linkedin),
            new Column<Integer>(Meetmap.COLUMN_PERMS_SPEAKERS, Meetmap::getPermsSpeakers, Meetmap::setPermsSpeakers));

    /**
     * Columns written as String values and read back with Cursor.getString. The same entry drives
     * both directions, so its getter and setter must refer to the same Meetmap property; otherwise
     * a saved value would load into a different field.
     */
    private static final List<Column<String>> TEXT_COLUMNS = Arrays.asList(
            new Column<String>(Meetmap.COLUMN_TITLE, Meetmap::getTitle, Meetmap::setTitle),
            new Column<String>(Meetmap.COLUMN_SUBTITLE, Meetmap::getSubtitle, Meetmap::setSubtitle),
            new Column<String>(Meetmap.COLUMN_DESC, Meetmap::getDescription, Meetmap::setDescription),
            new Column<String>(Meetmap.COLUMN_EVENT_CODE, Meetmap::getEventCode, Meetmap::setEventCode),
            new Column<String>(Meetmap.COLUMN_WEB, Meetmap::getWeb, Meetmap::setWeb),
            new Column<String>(Meetmap.COLUMN_LOCATION, Meetmap::getLocation, Meetmap::setLocation),
            new Column<String>(Meetmap.COLUMN_CITY, Meetmap::getCity, Meetmap::setCity),
            new Column<String>(Meetmap.COLUMN_ADDRESS, Meetmap::getAddress, Meetmap::setAddress),
            new Column<String>(Meetmap.COLUMN_COLOR, Meetmap::getColor, Meetmap::setColor),
            new Column<String>(Meetmap.COLUMN_DATA_START, Meetmap::getDateStart, Meetmap::setDateStart),
            new Column<String>(Meetmap.COLUMN_DATA_END, Meetmap::getDataEnd, Meetmap::setDataEnd),
            new Column<String>(Meetmap.COLUMN_LOGO, Meetmap::getLogo, Meetmap::setLogo),
            new Column<String>(Meetmap.COLUMN_LOGO_COLOR, Meetmap::getLogo_color, Meetmap::setLogo_color),
            new Column<String>(Meetmap.COLUMN_BACKGROUND, Meetmap::getBackground, Meetmap::setBackground),
            new Column<String>(Meetmap.COLUMN_LOGO_BALL, Meetmap::getLogo_ball, Meetmap::setLogo_ball),
            new Column<String>(Meetmap.COLUMN_MAP_POINTS, Meetmap::getMap_points, Meetmap::setMap_points),
            new Column<String>(Meetmap.COLUMN_IMAGE_COVERPAGE, Meetmap::getImage_coverpage, Meetmap::setImage_coverpage),
            new Column<String>(Meetmap.COLUMN_DESCRIPTION_COVERPAGE, Meetmap::getDescription_coverpage, Meetmap::setDescription_coverpage),
            new Column<String>(Meetmap.COLUMN_HOME_MODULES, Meetmap::getHome_modules, Meetmap::setHome_modules),
            new Column<String>(Meetmap.COLUMN_TERMS_TEXT, Meetmap::getTerms_text, Meetmap::setTerms_text),
            new Column<String>(Meetmap.COLUMN_URL_POLICY, Meetmap::getUrl_policy, Meetmap::setUrl_policy),
            new Column<String>(Meetmap.COLUMN_GDPR_TABLE, Meetmap::getGdpr_table, Meetmap::setGdpr_table),
            new Column<String>(Meetmap.COLUMN_STREAMING_CONTENT, Meetmap::getStreaming_content, Meetmap::setStreaming_content),
            new Column<String>(Meetmap.COLUMN_STREAMING_PLATFORM, Meetmap::getStreaming_platform, Meetmap::setStreaming_platform),
            new Column<String>(Meetmap.COLUMN_URL_LINKEDIN, Meetmap::getUrlLinkedin, Meetmap::setUrlLinkedin),
            new Column<String>(Meetmap.COLUMN_CONTACT_TEXT, Meetmap::getContact_text, Meetmap::setContact_text),
            new Column<String>(Meetmap.COLUMN_ACCESS_CODE, Meetmap::getAccessCode, Meetmap::setAccessCode),
            new Column<String>(Meetmap.COLUMN_URL_TWITTER, Meetmap::getUrlTwitter, Meetmap::setUrlTwitter),
            new Column<String>(Meetmap.COLUMN_URL_INSTAGRAM, Meetmap::getUrlInstagram, Meetmap::setUrlInstagram),
            new Column<String>(Meetmap.COLUMN_URL_FACEBOOK, Meetmap::getUrlFacebook, Meetmap::setUrlFacebook),
            new Column<String>(Meetmap.COLUMN_URL_PERISCOPE, Meetmap::getUrlPeriscope, Meetmap::setUrlPeriscope),
            new Column<String>(Meetmap.COLUMN_URL_YOUTUBE, Meetmap::getUrlYoutube, Meetmap::setUrlYoutube),
            new Column<String>(Meetmap.COLUMN_UTC_NOTICE_TEXT, Meetmap::getUtc_notice_text, Meetmap::setUtc_notice_text),
            new Column<String>(Meetmap.COLUMN_FORCE_UPDATE, Meetmap::getForceUpdate, Meetmap::setForceUpdate),
            new Column<String>(Meetmap.COLUMN_WIFI_NAME, Meetmap::getWifi_name, Meetmap::setWifi_name),
            new Column<String>(Meetmap.COLUMN_WIFI_PASS, Meetmap::getWifi_pass, Meetmap::setWifi_pass));

    /** Inserts the event, or replaces the stored one with the same id. */
    public void insert(Meetmap meetmap, EventDatabase db) {
        // One ContentValues holds every column of both lists, so the whole row is written in a
        // single statement.
        ContentValues cv = new ContentValues();
        // ContentValues is keyed by name, so a column name that appeared twice across the two
        // lists would keep only the value of the last put.
        for (Column<Integer> column : INT_COLUMNS) {
            cv.put(column.name, column.getter.get(meetmap));
        }
        for (Column<String> column : TEXT_COLUMNS) {
            // Text values go in as String, and the column types declared by the table decide how
            // SQLite stores them.
            cv.put(column.name, column.getter.get(meetmap));
        }
        // With CONFLICT_REPLACE, SQLite deletes any stored row that clashes with the new one on a
        // unique or primary key before it inserts. Calling insert again for the same event
        // therefore overwrites all its columns instead of failing.
        db.getWritableDatabase().insertWithOnConflict(Meetmap.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The event with this id, or an empty Meetmap (id 0) when it is not stored. */
    public Meetmap selectMeetmapById(EventDatabase db, int idEvent) {
        // Created before the query so the method returns an object, never null, even when nothing
        // matches; its fields then keep Meetmap's own defaults.
        Meetmap meetmap = new Meetmap();
        // A null projection selects every column, which the name lookups below rely on. The id is
        // passed as a bound argument, so idEvent 42 becomes the string "42". Try-with-resources
        // closes the cursor on every exit, including an exception thrown by a lookup.
        try (Cursor c = db.getReadableDatabase().query(Meetmap.TABLE_NAME, null, Meetmap.COLUMN_ID + " = ?",
                new String[]{String.valueOf(idEvent)}, null, null, null)) {
            // Only the first matching row is read. When there is none, both loops are skipped and
            // the Meetmap created above comes back unchanged.
            if (c.moveToFirst()) {
                for (Column<Integer> column : INT_COLUMNS) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a listed column
                    // is absent from the result. A column added to the lists but not to the table
                    // therefore makes every call to this method fail, rather than being skipped.
                    column.setter.set(meetmap, c.getInt(c.getColumnIndexOrThrow(column.name)));
                }
                for (Column<String> column : TEXT_COLUMNS) {
                    // Text columns are copied the same way. Each index is looked up by name on
                    // every call, so the code never depends on column positions.
                    column.setter.set(meetmap, c.getString(c.getColumnIndexOrThrow(column.name)));
                }
            }
        }
        return meetmap;
    }
}
