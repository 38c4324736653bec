package com.norralix.bigconf.homeTV;

/** The kinds of section the home screen shows. */
public enum HomeTVType {
    HEADER, EXPLORE, EXHIBITORS, SPEAKERS, SPONSORS, ATTENDEES, VIDEOS, PHOTOS, AGENDA
}
