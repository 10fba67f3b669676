/*
 * A callback pair for string responses; only the success callback receives the API name.
 */
package com.ixrinia.android.apps.oppomkt.networks;

public interface ApiResponseCallBack {
    void onResponseCallback(String response, String apiname);
    void onErrorCallback(String error);

}
