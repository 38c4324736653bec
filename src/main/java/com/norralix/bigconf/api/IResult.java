package com.norralix.bigconf.api;

import com.android.volley.VolleyError;

import org.json.JSONException;

/** Answer of a request made by one of the API helpers, named by its request type. */
public interface IResult {
    void notifySuccess(String requestType, String response) throws JSONException;

    void notifyError(String requestType, VolleyError error);
}
