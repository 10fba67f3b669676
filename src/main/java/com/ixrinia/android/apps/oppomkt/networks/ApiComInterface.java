/*
 * A callback pair for requests that end in a JSON object or a Volley error, both tagged with the
 * API name.
 */
package com.ixrinia.android.apps.oppomkt.networks;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ApiComInterface {
    void onResponseCallback(JSONObject response, String apiname);
    void onErrorCallback(VolleyError error, String apiname);

}
