package com.ixrinia.android.apps.oppomkt.networks;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * The app's one Volley request queue. Every call is a form POST whose reply is handed to the
 * caller as a JSONObject, together with the caller's flag.
 */
public class ApiService {
    private static ApiService instance;
    private final RequestQueue requestQueue;

    private ApiService(Context context) {
        // Built as Volley.newRequestQueue builds it on API 9 and up; that class also links the
        // legacy Apache HTTP client, which newer Android no longer ships.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized ApiService getInstance(Context context) {
        if (instance == null) {
            instance = new ApiService(context);
        }
        return instance;
    }

    public void postStringData(final ApiComInterface callback, String url, final Map<String, String> params,
                               String tag, final String flag) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        JSONObject json;
                        try {
                            json = new JSONObject(body);
                        } catch (JSONException e) {
                            callback.onErrorCallback(new VolleyError("Not a JSON reply: " + body, e), flag);
                            return;
                        }
                        callback.onResponseCallback(json, flag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorCallback(error, flag);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        requestQueue.add(request);
    }
}
