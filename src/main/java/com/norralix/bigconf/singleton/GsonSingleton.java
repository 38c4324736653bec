/*
 * Creates one shared Gson on first use. The method is synchronized, so concurrent first calls
 * still build only one instance.
 */
package com.norralix.bigconf.singleton;

import com.google.gson.Gson;

public class GsonSingleton {

    private static Gson gson;

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
