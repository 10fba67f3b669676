/*
 * Sets a new password for the user whose ID arrives in the USERID intent extra. The button runs
 * doChangePassword, which checks the two fields locally. Only when every check passes does it post
 * the user ID and password to the new-password endpoint, behind a progress dialog. The reply comes
 * back through onResponseCallback, which either shows a success dialog and opens LoginActivity or
 * shows a failure dialog; onErrorCallback reports network errors.
 */
package com.ixrinia.android.apps.oppomkt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends AppCompatActivity implements ApiComInterface {
    private ActionBar actionBar;
    Bundle bundle;
    private TextInputLayout textInputLayoutUserName, textInputLayoutPassword;
    Button buttonchange_password;
    private ProgressDialog progressBar;
    private PrefManager prefManager;
    EditText et_new_password,et_confirm_new_password;
    /**
     * user_id stays null when the intent carries no extras.
     */
    String user_id, new_password, confirm_new_password;
    String TAG = "New_Password";
    final Context context = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        actionBar = getSupportActionBar();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            user_id = bundle.getString("USERID");
        }
        initview();
        prefManager = new PrefManager(this);
        actionBar.setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.icon_oppo));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        buttonchange_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChangePassword();
            }
        });


    }

    /**
     * Both errors are cleared first, and the checks run in order and stop at the first failure, so
     * at most one message is shown. The empty new-password error goes on textInputLayoutUserName,
     * and every later error goes on textInputLayoutPassword.
     */
    private void doChangePassword() {

        textInputLayoutUserName.setError(null);
        textInputLayoutPassword.setError(null);

        new_password = et_new_password.getText().toString();
        confirm_new_password = et_confirm_new_password.getText().toString();

        if (TextUtils.isEmpty(new_password)) {
            textInputLayoutUserName.setError("Please enter New Password");
        } else if (TextUtils.isEmpty(confirm_new_password)) {
            textInputLayoutPassword.setError("Please enter Confirm New Password");
        } else if (!new_password.equals(confirm_new_password)) {
            textInputLayoutPassword.setError("Please verify new password and confirm new password does not match");
        } else if (prefManager.isPassword(new_password)) {
            textInputLayoutPassword.setError("New Password Cannot be same as previous password”");
        }
        else if (!isValidPassword(new_password)) {
            textInputLayoutPassword.setError("Password must be have minimum 8 character and alpha-numeric");
        } else {
            Map<String, String> postparams = new HashMap<String, String>();
            postparams.put("lUserID", user_id);
            postparams.put("sPwd", new_password);
            progressBar = ProgressDialog.show(this, "", "Please Wait...");
            Log.e("RESET INFO", Config.SET_NEW_PASSWORD.toString());
            ApiService.getInstance(context).postStringData(this, Config.SET_NEW_PASSWORD, postparams, TAG, "new_password");
        }
    }

    /**
     * The two lookaheads require at least one digit and at least one ASCII letter anywhere in the
     * string, and matches() needs the whole string to be eight or more characters of any kind. For
     * example, "abc12345" passes, "abcdefgh" fails for lack of a digit, and "a1b2c3" fails because
     * it has only six characters.
     */
    public static boolean isValidPassword(String password) {

        Pattern pattern = Pattern.compile("((?=.*\\d)(?=.*[a-zA-Z])).{8,}");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }


    private void initview() {

        textInputLayoutUserName = (TextInputLayout) findViewById(R.id.textInputLayoutUserName);
        textInputLayoutPassword = (TextInputLayout) findViewById(R.id.textInputLayoutPassword);
        buttonchange_password = (Button) findViewById(R.id.buttonchange_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_new_password = (EditText) findViewById(R.id.et_confirm_new_password);
    }

    /**
     * The dialog is dismissed before the finishing check, so it closes even when no result dialog
     * can be shown. Success is the literal Successfull, compared without regard to case. Any other
     * status counts as failure, and a missing status key ends in the failure dialog through the
     * catch.
     */
    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());
        progressBar.dismiss();
        if (!((Activity) context).isFinishing()) {
            try {

                if (flag.equalsIgnoreCase("new_password")) {
                    if (response.getString("status").equalsIgnoreCase("Successfull")) {
                        AppConstants.showDialog("Password Change Succesfully..!", "Please Login with New Password.", this);
                        goToLogin();

                    } else {
                        AppConstants.showDialog("Password Change Failed..!", "Password does not change.", this);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppConstants.showDialog("Password Change Failed..!", "Password does not change.", this);
            }
        }

    }

    /**
     * Starts LoginActivity without finishing this screen, so this screen stays on the back stack.
     */
    private void goToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);

    }

    /**
     * progressBar is assigned only when a request is sent, hence the null check.
     */
    @Override
    public void onErrorCallback(VolleyError error, String flag) {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        AppConstants.showDialog("Password Change Failed..!", "Please check your internet", this);
    }

    /**
     * The up button only closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
