/*
 * Shows the user's notification list. onCreate sets up a vertical RecyclerView and requests the
 * list, and the reply under the notification_list flag is turned into NotificationModel items for
 * a new NotificationAdapter. Back sends a status request and then opens MainActivity and finishes;
 * that request's reply stores the unread count and user status in PrefManager, the same values
 * MainActivity reads for its badge. Both requests share one progress dialog field, which the
 * callbacks and onDestroy dismiss.
 */
package com.ixrinia.android.apps.oppomkt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.adapters.NotificationAdapter;
import com.ixrinia.android.apps.oppomkt.models.NotificationModel;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements ApiComInterface {

    private ActionBar actionBar;
    private PrefManager prefManager;
    private ProgressDialog progressBar;
    private static final String TAG = "Notification";
    private RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    /**
     * Reused across replies and cleared before each refill, so items are not duplicated.
     */
    ArrayList<NotificationModel> notificationModels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.icon_oppo));
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        prefManager = new PrefManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_notification);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getNotificationList();
    }

    /**
     * Posts the user ID under the notification_list flag and keeps the progress dialog up until a
     * callback dismisses it.
     */
    private void getNotificationList() {

        Map<String, String> postparams = new HashMap<String, String>();
        postparams.put("lUserid", prefManager.getUserID());
        progressBar = ProgressDialog.show(this, "", "Please Wait...");
        Log.e("LOGIN INFO", Config.URL_GET_NOTIFICATION.toString() + postparams.toString());
        ApiService.getInstance(this).postStringData(this, Config.URL_GET_NOTIFICATION, postparams, TAG, "notification_list");
    }

    /**
     * Dismisses the dialog first for either flag, then dispatches on the flag.
     */
    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());
        progressBar.dismiss();
        try {

            if (flag.equalsIgnoreCase("notification_list")) {

                if (response.getString("status").equalsIgnoreCase("Success")) {
                    // result is read as text and parsed as a JSON array, so a reply holding three
                    // objects yields three models in the server's order.
                    JSONArray jsonArray = new JSONArray(response.getString("result"));

                    if (notificationModels.size() > 0) {
                        notificationModels.clear();
                    }
                    // Every listed key must be present in each object. A missing key throws before
                    // the adapter is set, and the catch shows the error dialog instead.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jobj = jsonArray.getJSONObject(i);
                        NotificationModel notificationData = new NotificationModel();
                        notificationData.setNotificationId(jobj.getString("id"));
                        notificationData.setIsread(jobj.getString("isread"));
                        notificationData.setMessage(jobj.getString("message"));
                        notificationData.setNotifyon(jobj.getString("notifyon"));
                        notificationData.setSchemeID(jobj.getString("SchemeID"));
                        notificationData.setLink(jobj.getString("link"));
                        notificationData.setType(jobj.getString("Type"));
                        notificationData.setUserid(jobj.getString("userid"));
                        notificationModels.add(notificationData);
                    }
                    // A new adapter is built on each successful reply rather than notifying the
                    // old one.
                    notificationAdapter = new NotificationAdapter(this, notificationModels);
                    recyclerView.setAdapter(notificationAdapter);

                } else {
                    // Any status other than Success is presented as having no new notifications.
                    AppConstants.showDialog("Oops..!", "You do not have any new notifications", this);
                }
            }
            // Handles the reply to the request sent on back: on Success, the count and user status
            // are stored for MainActivity's badge.
            if (flag.equalsIgnoreCase("status_notification")) {
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    JSONObject obj = response.getJSONObject("result");
                    prefManager.setsNotificationCount(obj.getString("CountNotifications"));
                    prefManager.setStatus(obj.getString("UserStatus"));
                    Log.e("ON Response count", "" + prefManager.getsNotificationCount());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppConstants.showDialog("Something went Wrong..!", "Please check your internet", this);
        }

    }

    /**
     * Failures are handled the same way for either flag.
     */
    @Override
    public void onErrorCallback(VolleyError error, String flag) {

        progressBar.dismiss();
        AppConstants.showDialog("Something went Wrong..!", "Please check your internet", this);
    }

    /**
     * Sends the status request, starts a new MainActivity and finishes this screen, so the home
     * screen the user returns to is a newly started one.
     */
    @Override
    public void onBackPressed() {
        getNotification();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Same status request as MainActivity sends, but here it shows a progress dialog, and that
     * dialog replaces the reference held in progressBar.
     */
    private void getNotification() {
        Map<String, String> postparams = new HashMap<String, String>();
        postparams.put("lUserid", prefManager.getUserID());
        progressBar = ProgressDialog.show(this, "", "Please Wait...");
        Log.e("LOGIN INFO", Config.URL_STATUS.toString() + postparams.toString());
        ApiService.getInstance(this).postStringData(this, Config.URL_STATUS, postparams, TAG, "status_notification");
    }

    @Override
    protected void onDestroy() {
        // Back shows a progress dialog and finishes at once; it is closed here, so its window
        // does not outlive this screen.
        progressBar.dismiss();
        super.onDestroy();
    }

    /**
     * Up only finishes this screen; unlike back, it sends no status request and starts no
     * MainActivity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
