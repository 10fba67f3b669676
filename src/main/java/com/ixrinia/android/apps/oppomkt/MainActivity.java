/*
 * Hosts the home screen, where a bottom navigation bar swaps one fragment at a time into
 * frame_container and the action bar menu offers a notification badge, password change, feedback
 * and logout. The user's role is read once from PrefManager in onCreate, and it picks both the
 * menu resource and the fragment for the payout tab. getNotification posts a status request, and
 * its reply is written to PrefManager; the badge is drawn from that stored count whenever the menu
 * is created or the screen resumes. Network replies arrive through onResponseCallback and
 * onErrorCallback and are told apart by their flag string, while the force-update check started in
 * onCreate answers through onUpdateNeeded.
 */
package com.ixrinia.android.apps.oppomkt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.fragments.ActiveFragment;
import com.ixrinia.android.apps.oppomkt.fragments.InactiveFragment;
import com.ixrinia.android.apps.oppomkt.fragments.PayoutASMFragment;
import com.ixrinia.android.apps.oppomkt.fragments.PayoutDistributorFragment;
import com.ixrinia.android.apps.oppomkt.fragments.PayoutRetailerFragment;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;
import com.ixrinia.android.apps.oppomkt.utilities.ForceUpdateChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiComInterface so that ApiService can hand back replies to the requests made here,
 * and the update listener so that ForceUpdateChecker can ask for an update prompt.
 */
public class MainActivity extends AppCompatActivity implements ApiComInterface, ForceUpdateChecker.OnUpdateNeededListener {
    private static final String SCREENNAME = "Home";

    Bundle bundle;
    /**
     * Assigned only in LogoutUser, and dismissed by either callback when the set_logout reply or
     * error arrives.
     */
    private ProgressDialog progressBar;
    final Context context = this;
    private ActionBar actionBar;
    /**
     * Static, so it is shared by every instance of this activity. 0 means the Active tab is
     * showing, and any other value makes back return to that tab instead of leaving. The Inactive
     * and payout tabs both set it to 1.
     */
    public static int navItemIndex = 0;

    TextView msg, toolbar_home, layout_counter, resubmit_request,new_request,earlier_request;
    ViewPager viewPager;
    LinearLayout dotsLayout;
    int[] layouts;
    Intent launchIntent = new Intent();
    private PrefManager prefManager;
    /**
     * Kept from onCreateOptionsMenu so that onResume can redraw the badge; it stays null until the
     * menu has been created.
     */
    Menu menu;
    MenuItem notifyItem;
    LayerDrawable notifyIcon;
    /**
     * Badge number last parsed from the stored notification count.
     */
    int count = 0;
    /**
     * Role name from PrefManager, compared without regard to case against Retailer and Distributor
     * to choose the menu and the payout fragment.
     */
    String typevalue;
    TextView errorView;
    LinearLayout pg;
    BottomNavigationView navigation;

    /**
     * prefManager and typevalue are set before anything reads them, and the listener is attached
     * before the first fragment loads. Because onResume always follows onCreate, a fresh launch
     * sends the status request twice: once here and once on resume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        prefManager = new PrefManager(this);
        typevalue = prefManager.getRoleName();
        actionBar = getSupportActionBar();

        initview();
        getNotification();
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_oppo);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The Active tab is shown first, so navItemIndex starts at 0 in every new instance.
        navItemIndex = 0;
        loadFragment(new ActiveFragment());
        // If an update is needed, onUpdateNeeded is called with the store URL and a priority
        // string.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }


    private void initview() {

        resubmit_request = (TextView)findViewById(R.id.resubmit_request);
        new_request = (TextView)findViewById(R.id.new_request);
        earlier_request = (TextView)findViewById(R.id.earlier_request);
        layout_counter = (TextView)findViewById(R.id.layout_counter);
        msg = (TextView)findViewById(R.id.msg);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout)findViewById(R.id.layoutDots);
        errorView = (TextView)findViewById(R.id.errorView);
        pg = (LinearLayout)findViewById(R.id.pg) ;

    }

    /**
     * Replaces whatever fragment is in frame_container without adding to the back stack, so the
     * back key never pops tabs; onBackPressed handles the return to the Active tab itself.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    /**
     * Retailer and Distributor both get home_menu_retailer, and every other role, including an
     * unmatched one, gets home_menu. Each of these resources must contain action_notification with
     * a LayerDrawable icon, because the badge code below casts the icon to that type.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (typevalue.equalsIgnoreCase("Retailer")) {
            getMenuInflater().inflate(R.menu.home_menu_retailer, menu);
        } else if (typevalue.equalsIgnoreCase("Distributor")) {
            getMenuInflater().inflate(R.menu.home_menu_retailer, menu);
        } else {
            getMenuInflater().inflate(R.menu.home_menu, menu);
        }


        // Stored so that onResume can refresh the badge later.
        this.menu = menu;
        notifyItem = menu.findItem(R.id.action_notification);
        notifyIcon = (LayerDrawable) notifyItem.getIcon();
        // An empty stored count means no status reply has been saved yet, and it shows as 0. Any
        // other value is parsed as a decimal number, so a stored "5" draws a badge of 5.
        if (prefManager.getsNotificationCount().equalsIgnoreCase("")) {
            count = 0;
        } else {
            count = Integer.parseInt(prefManager.getsNotificationCount());
        }

        AppConstants.setBadgeCountG(this, notifyIcon, count, "Home");
        return true;
    }

    /**
     * Returns true for the four items handled here; any other id, such as the home button, is
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_change_password:
                // The change-password flow reuses ForgetPasswordActivity, which learns its mode
                // from the STATUS extra set to changePassword.
                Intent changePasswordIntent = new Intent();
                changePasswordIntent.setClass(context, ForgetPasswordActivity.class);
                changePasswordIntent.putExtra("STATUS", "changePassword");
                startActivity(changePasswordIntent);
                break;


            case R.id.action_logout:

                LogoutUser();

                break;

            case R.id.action_notification:
                Intent notificationIntent = new Intent();
                notificationIntent.setClass(context, NotificationActivity.class);
                startActivity(notificationIntent);
                break;

            case R.id.action_feedback:
                intent = new Intent();
                intent.setClass(context, FeedbackActivity.class);
                startActivity(intent);
                break;


            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }


    /**
     * Posts the user ID and FCM ID to the logout endpoint and blocks the screen with a progress
     * dialog. The reply comes back under the set_logout flag to onResponseCallback or
     * onErrorCallback, and both of them dismiss the dialog.
     */
    private void LogoutUser() {

        Map<String, String> postparams = new HashMap<String, String>();
        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("sFCMID", prefManager.getFCMID());
        progressBar = ProgressDialog.show(this, "", "Please Wait...");

        Log.e("STATUS INFO", Config.SET_LOGOOUT_USER.toString() + postparams.toString());
        ApiService.getInstance(this).postStringData(this, Config.SET_LOGOOUT_USER, postparams, "Home", "set_logout");
    }

    /**
     * From the Inactive or payout tab, back loads a new ActiveFragment and checks the shop item so
     * that the bar matches the content. Only when the Active tab is already showing does back
     * leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (navItemIndex != 0) {
            navItemIndex = 0;
            navigation.getMenu().findItem(R.id.navigation_shop).setChecked(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.frame_container, new ActiveFragment())
                    .commit();
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Sends a new status request, then redraws the badge from the count already stored. The reply
     * to this request changes the stored value but not the badge, which shows the new count on the
     * next resume or menu creation.
     */
    @Override
    protected void onResume() {

        super.onResume();
        getNotification();
        if (menu != null) {
            notifyItem = menu.findItem(R.id.action_notification);
            notifyIcon = (LayerDrawable) notifyItem.getIcon();
            if (prefManager.getsNotificationCount().equalsIgnoreCase("")) {
                count = 0;
            } else {
                count = Integer.parseInt(prefManager.getsNotificationCount());
            }
            AppConstants.setBadgeCountG(this, notifyIcon, count, "Home");
        }
    }

    /**
     * Posts the user ID to the status endpoint under the status_notification flag. No dialog is
     * shown, and onErrorCallback ignores a failure of this request.
     */
    private void getNotification() {
        Map<String, String> postparams = new HashMap<String, String>();
        postparams.put("lUserid", prefManager.getUserID());
        Log.e("STATUS INFO", Config.URL_STATUS.toString() + postparams.toString());
        ApiService.getInstance(this).postStringData(this, Config.URL_STATUS, postparams, "Home", "status_notification");
    }


    /**
     * Dispatches on the flag. A status reply whose status is Success stores CountNotifications and
     * UserStatus from its result object, and any other status changes nothing. A logout reply
     * always dismisses the dialog and shows LogoutAlert, whether or not its status was Success.
     */
    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());

        try {
            if (flag.equalsIgnoreCase("status_notification")) {
                if (response.getString("status").equalsIgnoreCase("Success")) {

                    JSONObject obj = response.getJSONObject("result");
                    prefManager.setsNotificationCount(obj.getString("CountNotifications"));
                    prefManager.setStatus(obj.getString("UserStatus"));
                    Log.e("ON Response count", "" + prefManager.getsNotificationCount());
                }
            }

            if (flag.equalsIgnoreCase("set_logout")) {
                progressBar.dismiss();
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    Log.e("ON Response", "" + response.getString("status"));
                }
                AppConstants.LogoutAlert(this);
            }


        } catch (JSONException e) {
            // A missing key or a wrong type in either reply lands here and shows a generic dialog.
            e.printStackTrace();
            AppConstants.showDialog("Something went Wrong..!", "Please check your internet", this);
        }

    }

    /**
     * Only a failed logout is reported. A failed status request is dropped silently, and the
     * previously stored count stays in place.
     */
    @Override
    public void onErrorCallback(VolleyError error, String flag) {

        if (flag.equalsIgnoreCase("set_logout")) {
            progressBar.dismiss();
            Toast.makeText(context, "Something went wrong...!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * priorityValue sets how forceful the prompt is. "0" is mandatory, and declining finishes this
     * activity. "1" recommends the update, and declining only dismisses the prompt. Any other
     * value shows a softer prompt with a Later button. Update always goes through redirectStore.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl, String priorityValue) {
        if (priorityValue.equalsIgnoreCase("0")) {
            Log.e("Config", "Testing5");
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Update Required")
                    .setMessage("Your app is outdated. Please update it to the latest version.")
                    .setPositiveButton("Update",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    redirectStore(updateUrl);
                                }
                            }).setNegativeButton("No, thanks",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create();
            dialog.show();
            // Made non-cancelable so that back or a tap outside cannot close the mandatory prompt;
            // the user must choose Update or close the screen.
            dialog.setCancelable(false);
        } else if (priorityValue.equalsIgnoreCase("1")) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("New version available")
                    .setMessage("We have noticed you are using an older version of the Oppo Goal app.we recommend you to upgrade the app.")
                    .setPositiveButton("Update",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    redirectStore(updateUrl);
                                }
                            }).setNegativeButton("No, thanks",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();            dialog.show();
            // Also non-cancelable, so the user must pick one of the two buttons.
            dialog.setCancelable(false);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("New version available")
                    .setMessage("Please update app to continue.")
                    .setPositiveButton("Update",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    redirectStore(updateUrl);
                                }
                            }).setNegativeButton("Later",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            // This prompt keeps the default cancelable behaviour, so back or a tap outside also
            // dismisses it.
            dialog.show();
        }


    }

    /**
     * Opens the update URL with ACTION_VIEW in a new task, then finishes this activity.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Maps each bottom item to a fresh fragment and its navItemIndex. Returning true marks the
     * item selected; an unknown id returns false, which leaves the selection where it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment;
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    navItemIndex = 0;
                    fragment = new ActiveFragment();
                    loadFragment(fragment);
                    return true;
                case R.id.navigation_gifts:
                    navItemIndex = 1;
                    fragment = new InactiveFragment();
                    loadFragment(fragment);
                    return true;

                case R.id.navigation_cart:
                    // Shares index 1 with the Inactive tab, because onBackPressed only tests for a
                    // non-zero value. Retailer and Distributor each get their own payout fragment,
                    // and every other role gets PayoutASMFragment.
                    navItemIndex = 1;
                      if(typevalue.equalsIgnoreCase("Retailer")) {
                          fragment = new PayoutRetailerFragment();
                      }
                     else if(typevalue.equalsIgnoreCase("Distributor")) {
                          fragment = new PayoutDistributorFragment();
                      }
                     else {
                          fragment = new PayoutASMFragment();
                      }
                    loadFragment(fragment);
                    return true;
            }
            return false;
        }
    };
}
