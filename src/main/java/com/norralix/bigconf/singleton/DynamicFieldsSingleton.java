package com.norralix.bigconf.singleton;

import android.content.Context;

import com.norralix.bigconf.dynamicJoin.Join;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.sqlite.EventTableDAO;

import java.util.List;

/** The user's join fields, read from the dynamicJoin table of the event's database on each call. */
public class DynamicFieldsSingleton {

    private static final EventTableDAO<Join> JOINS = new EventTableDAO<Join>("dynamicJoin", null) {
        @Override
        protected Join newRow() {
            return new Join();
        }
    };

    public static List<Join> getInstance(Context ctx) {
        return JOINS.select(EventDatabase.getInstance(ctx));
    }
}
