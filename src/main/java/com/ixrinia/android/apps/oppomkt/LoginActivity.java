/*
 * Signs a user in and records device details through two chained ApiService requests. If
 * PrefManager says a login has already happened, onCreate jumps straight to MainActivity.
 * Otherwise it gathers the IMEI and line number (asking for READ_PHONE_STATE if needed), the FCM
 * token and build information into fields. doLogin posts the credentials with the "login" flag. On
 * a "Success" status, onResponseCallback saves the profile to preferences and submitMobileDetails
 * posts the device fields with the "send_mobile_details" flag. The response to that request calls
 * gotToMain, which clears the first-login flag and opens MainActivity.
 */
package com.ixrinia.android.apps.oppomkt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity  implements ApiComInterface {

    private TextInputLayout textInputLayoutUserName;
    private TextInputLayout textInputLayoutPassword;
    private EditText editTextUserName;
    private EditText editTextPassword;
    /**
     * Text from the password field, refreshed on each doLogin call.
     */
    String password = "";
    private ActionBar actionBar;
    private Button buttonLogin;
    private PrefManager prefManager;
    private ProgressDialog progressBar;
    TextView tvVersionNo,tvforgetpassowrd;
    String typevalue;
    Bundle b;
    String[] roleNames = {"Select","Retailer","Distributor","ASM","ZSM"};
    /**
     * The activity itself, used for the Activity cast in onResponseCallback and wherever a Context
     * is needed inside listeners.
     */
    final Context context = this;
    /**
     * Read in onCreate, or "" when no token is available yet; sent as sFcmID with the login
     * request.
     */
    String FCMToken;
    /**
     * Device and app details are filled in onCreate and doPermissionGrantedStuffs and posted by
     * submitMobileDetails. Each starts as "", so if READ_PHONE_STATE is never granted, IMEINumber
     * and phonenumber are posted as "".
     */
    String TAG="Login",manufacturer = "", model = "", versionRelease="",userId="",user_status="",app_versionName="",appPackageName="",IMEINumber="",phonenumber="";
    /**
     * SDK level from Build.VERSION.SDK_INT, posted as text in sVersion.
     */
    int version = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        actionBar=getSupportActionBar();

        prefManager = new PrefManager(LoginActivity.this);

        appPackageName = context.getPackageName();

        // A returning user, whose first-time flag gotToMain has already cleared, goes straight to
        // MainActivity. Returning here skips all the setup below, including the permission
        // request.
        if (!prefManager.isFirstTimeLogin())
        {
            Intent toMain = new Intent(this, MainActivity.class);
            startActivity(toMain);
            finish();
            return;
        }

        // If the permission still has to be requested, IMEINumber and phonenumber are filled
        // later, from onRequestPermissionsResult, not during this call.
        loadIMEI();
        initview();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_oppo);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // getToken can return null before a token exists; the fallback to "" keeps null out of the
        // login map and preferences.
        FCMToken= FirebaseInstanceId.getInstance().getToken();

        if(FCMToken !=null)
        {
            Log.d(TAG, "Refreshed token: " + FCMToken);
        }
        else {
            Log.d(TAG, "Refreshed token: No Token found");
            FCMToken="";
        }
        prefManager.setFCMID(FCMToken);

        // The version label and sAPKVersion both come from this fixed string, not from the package
        // manager.
        app_versionName="1.5";
        tvVersionNo.setText("Version : "+app_versionName+" V");


        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        version = Build.VERSION.SDK_INT;
        versionRelease = Build.VERSION.RELEASE;
        // OR-ing in the underline flag keeps the paint flags already set and adds the underline.
        tvforgetpassowrd.setPaintFlags(tvforgetpassowrd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvforgetpassowrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                startActivity(i);

            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                doLogin();

            }
        });
    }

    /**
     * Reads the phone details at once when READ_PHONE_STATE is granted; otherwise they are read
     * only after the user grants it.
     */
    public void loadIMEI() {
        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE permission is not granted
            requestReadPhoneStatePermission();
        } else {
            // READ_PHONE_STATE permission is already been granted.
            doPermissionGrantedStuffs();
        }
    }

    /**
     * Requests the READ_PHONE_STATE permission.
     * If the permission has been denied previously, a dialog will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    private void requestReadPhoneStatePermission() {

        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {

            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a dialog with rationale.
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(getString(R.string.permission_read_phone_state_rationale))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //re-request
                            ActivityCompat.requestPermissions(LoginActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .setIcon(R.drawable.oppo_logo)
                    .show();
        } else {
            // READ_PHONE_STATE permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }


    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // There are three outcomes. A grant reads the phone details. A denial that can still be
        // asked again shows the rationale and requests again. A denial where the rationale is no
        // longer offered sends the user to the app settings through alertAlert.
        if (requestCode == LoginActivity.MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // An empty grantResults, as on a cancelled request, counts as not granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // You can use the API that requires the permission.
                doPermissionGrantedStuffs();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                new AlertDialog.Builder(this)
                        .setTitle("Permission Request")
                        .setMessage(getString(R.string.permission_read_phone_state_rationale))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //re-request
                                ActivityCompat.requestPermissions(LoginActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                            }
                        })
                        .setIcon(R.drawable.oppo_logo)
                        .show();
            } else {
                alertAlert(getString(R.string.permissions_not_granted_read_phone_state));
            }
        }
    }


    /**
     * Non-cancelable dialog whose one button opens this app's system settings page. loadIMEI runs
     * only from onCreate, so a permission switched on there is not read on return.
     */
    private void alertAlert(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The details-settings action expects a "package:" URI naming this app.
                        Uri uri = Uri.fromParts("package", LoginActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        LoginActivity.this.startActivity(intent);
                    }
                })
                .setIcon(R.drawable.oppo_logo)
                .show();
    }


    /**
     * getImei is available from API 26, and older releases use getDeviceId. A null IMEI becomes
     * "", and a null line number becomes "010".
     */
    public void doPermissionGrantedStuffs() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IMEINumber = tm.getImei();
        }
        else
        {
            IMEINumber = tm.getDeviceId();
        }

        if(IMEINumber == null){
            IMEINumber = "";
        }
        phonenumber = tm.getLine1Number();

        if(phonenumber == null){
            phonenumber = "010";
        }
    }

    /**
     * Blocking dialog: UPDATE opens this app's store listing, and NO,THANKS closes the activity.
     */
    private void showAlert() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle("New Version Available");
        builder1.setMessage("Please Upgrade your application to continue.");
        builder1.setCancelable(false);

        builder1.setPositiveButton(
                "UPDATE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        try {
                            // setPackage pins the intent to the Play Store app; if that app is
                            // absent, startActivity throws the ActivityNotFoundException caught
                            // below.
                            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            appStoreIntent.setPackage("com.android.vending");
                            startActivity(appStoreIntent);
                            // Only the store-app path finishes the activity; the browser fallback
                            // leaves it open.
                            finish();
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

        builder1.setNegativeButton(
                "NO,THANKS",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }


    /**
     * Clears old errors, then checks each field separately, so both errors can show at once. The
     * request goes out only when both fields are non-empty. Emptiness is tested on untrimmed text,
     * so a user name of " " passes here and is sent trimmed as "".
     */
    private void doLogin() {
        textInputLayoutUserName.setError(null);
        textInputLayoutPassword.setError(null);
        String userName = editTextUserName.getText().toString();
        password = editTextPassword.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            textInputLayoutUserName.setError("Please enter user name");
        }

        if (TextUtils.isEmpty(password)) {
            textInputLayoutPassword.setError("Please enter password");
        } else if (!TextUtils.isEmpty(userName)) {
            Map<String, String> postparams = new HashMap<>();

            postparams.put("sUser",editTextUserName.getText().toString().trim());
            postparams.put("sPwd",editTextPassword.getText().toString().trim());
            postparams.put("sFcmID",FCMToken);

            // Dismissed in the first callback, so the follow-up device-details request runs with
            // no dialog showing.
            progressBar = ProgressDialog.show(this, "", "Please Wait...");
            Log.e("LOGIN INFO" ,Config.URL_LOGIN.toString());
            ApiService.getInstance(context).postStringData(LoginActivity.this, Config.URL_LOGIN, postparams, TAG, "login");

        }

    }

    private void initview() {
        textInputLayoutUserName = (TextInputLayout) findViewById(R.id.textInputLayoutUserName);
        textInputLayoutPassword = (TextInputLayout) findViewById(R.id.textInputLayoutPassword);
        editTextUserName = (EditText) findViewById(R.id.username);
        editTextPassword = (EditText) findViewById(R.id.password);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
        tvVersionNo = (TextView) findViewById(R.id.tvVersionNo);
        tvforgetpassowrd = (TextView) findViewById(R.id.tvforgetpassowrd);

    }
    /**
     * Clearing the first-time flag is what makes the next onCreate skip straight to MainActivity.
     */
    private void gotToMain() {

        Toast.makeText(LoginActivity.this, "Logged in", Toast.LENGTH_SHORT).show();
        prefManager.setFirstTimeLogin(false);
        Intent toMain = new Intent(LoginActivity.this, MainActivity.class);

        startActivity(toMain);

        finish();
    }

    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());
        progressBar.dismiss();
        // If the activity is already finishing, the response is ignored apart from dismissing the
        // dialog.
        boolean act_flag  = ((Activity)context).isFinishing();

        try {
            if(!act_flag) {
                if (flag.equalsIgnoreCase("login")) {
                    if (response.getString("status").equalsIgnoreCase("Success")) {
                        // getString turns the result value into text, whether it is a string or a
                        // nested object, and it is then parsed again as an object.
                        JSONObject jobj = new JSONObject(response.getString("result"));
                        prefManager.setUserID(jobj.getString("userid"));
                        prefManager.setFullName(jobj.getString("fullName"));
                        prefManager.setUserName(jobj.getString("UserName"));
                        prefManager.setRoleName(jobj.getString("RoleName"));
                        prefManager.setEmailID(jobj.getString("Email"));
                        // Saves the trimmed field text, the same value that was sent as sPwd.
                        prefManager.setPassword(editTextPassword.getText().toString().trim());

                        typevalue = jobj.getString("RoleName");
                        userId=jobj.getString("userid");

                        // Login is not complete yet; MainActivity opens only after the
                        // device-details request answers.
                        submitMobileDetails(userId);
                    } else {
                        AppConstants.showDialog("Login Failed..!", "Please check your user name and password", LoginActivity.this);
                    }
                }
                // Any response to the device-details request, whatever its status, moves on to
                // MainActivity.
                if (flag.equalsIgnoreCase("send_mobile_details"))
                {
                    Log.e("Mobile_Details", response.toString());
                    gotToMain();

                }
            }
        } catch (JSONException e1) {
            // A missing key such as userid lands here. Preferences written before the failing key
            // keep their new values.
            e1.printStackTrace();
            AppConstants.showDialog("Login Failed..!", "Please try again", LoginActivity.this);
        }
    }

    /**
     * Posts the fields gathered in onCreate and doPermissionGrantedStuffs together with the userId
     * field set in onResponseCallback.
     */
    private void submitMobileDetails(String userID) {

        Map<String, String> postparams = new HashMap<>();

        postparams.put("lUserID", userId);
        postparams.put("sManufacture", manufacturer);
        postparams.put("sModel", model);
        // For example, SDK level 28 is sent as "28".
        postparams.put("sVersion", String.valueOf(version));
        postparams.put("sVersionRelease", versionRelease);
        postparams.put("sAPKVersion", app_versionName);
        postparams.put("sContactNo", phonenumber);
        postparams.put("sImeino", IMEINumber);

        Toast.makeText(context, userId+manufacturer+" "+model + " "+ String.valueOf(version) + " "+versionRelease+" "+app_versionName+" "+phonenumber+" "+IMEINumber,Toast.LENGTH_LONG).show();
        submitMobileData(postparams);
    }

    private void submitMobileData(Map<String, String> postparams) {
        Log.e("MOBILE INFO", Config.SET_MOBILE_DETAILWITHIMEI.toString()+ postparams.toString());
        // The "send_mobile_details" flag is what onResponseCallback checks before opening
        // MainActivity.
        ApiService.getInstance(context).postStringData(LoginActivity.this, Config.SET_MOBILE_DETAILWITHIMEI, postparams, TAG, "send_mobile_details");
    }

    @Override
    public void onErrorCallback(VolleyError error, String flag) {

        // Handles failures of both requests, so a device-details failure is also shown as a login
        // failure and the user stays on this screen. The message begins with the flag, for example
        // "login".
        progressBar.dismiss();
        Log.e("ON Error executed", ""+error);
        AppConstants.showDialog("Login Failed..!", flag+"Please try again"+error, LoginActivity.this);


    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
