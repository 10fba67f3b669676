/*
 * Checks a user name or e-mail with the service before a password change. onCreate picks the title
 * from the STATUS extra and wires the button to verifyUser. verifyUser checks the field, shows a
 * progress dialog and posts the request with this activity as the callback. The reply arrives in
 * onResponseCallback or onErrorCallback, and both dismiss that dialog. The progressBar field
 * therefore links the two halves, and a callback must follow a verifyUser call.
 */
package com.ixrinia.android.apps.oppomkt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the user name or e-mail, has the service verify it, then opens NewPasswordActivity for
 * that user. From the Home menu ("STATUS" = "changePassword") it starts with the stored user name.
 */
public class ForgetPasswordActivity extends AppCompatActivity implements ApiComInterface {
    /**
     * Passed to ApiService as the request tag; the separate flag "email_verification" is what the
     * callbacks receive, and they do not check it.
     */
    private static final String TAG = "Forget_Password";
    private TextInputLayout textInputLayoutUserName;
    private EditText etUser;
    /**
     * Assigned only in verifyUser and dismissed in both callbacks, so it is non-null whenever a
     * reply for this screen arrives.
     */
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // The Up arrow shown here is handled by onSupportNavigateUp, which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textInputLayoutUserName = (TextInputLayout) findViewById(R.id.textInputLayoutUserName);
        etUser = (EditText) findViewById(R.id.et_user);
        Button buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        // The literal is the receiver, so an intent without STATUS (a null extra) gives false and
        // falls through to the forgot-password title instead of throwing.
        if ("changePassword".equalsIgnoreCase(getIntent().getStringExtra("STATUS"))) {
            setTitle("Change Password");
            etUser.setText(new PrefManager(this).getUserName());
        } else {
            setTitle("Forgot Password");
        }
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyUser();
            }
        });
    }

    private void verifyUser() {
        // Clears any earlier field error first, so a corrected entry does not keep the old message
        // under the field.
        textInputLayoutUserName.setError(null);
        // Trimmed before both the empty check and the post: "   " is refused, and " ravi " is sent
        // as "ravi".
        String user = etUser.getText().toString().trim();
        if (TextUtils.isEmpty(user)) {
            textInputLayoutUserName.setError("Please enter user name or e-mail");
            return;
        }
        Map<String, String> postparams = new HashMap<>();
        postparams.put("sUser", user);
        // The dialog is modal until a callback dismisses it, which keeps a second tap from posting
        // another request meanwhile.
        progressBar = ProgressDialog.show(this, "", "Please Wait...");
        // Passing this activity as the callback routes the JSON reply or the failure back to the
        // two methods below.
        ApiService.getInstance(this).postStringData(this, Config.GET_EMAIL_VERIFICATION, postparams, TAG, "email_verification");
    }

    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        // Dismissed before parsing, so the dialog closes on every branch, including the
        // JSONException one.
        progressBar.dismiss();
        try {
            // Any status other than "Success" (in any letter case) means no match; a reply with no
            // "status" key throws and lands in the catch.
            if (response.getString("status").equalsIgnoreCase("Success")) {
                Intent intent = new Intent(this, NewPasswordActivity.class);
                // The user id comes from the nested "result" object and is passed on as the USERID
                // extra.
                intent.putExtra("USERID", response.getJSONObject("result").getString("userid"));
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the new-password
                // screen does not return here.
                finish();
            } else {
                AppConstants.showDialog("Oops...!", "No user found with this user name or e-mail.", this);
            }
        } catch (JSONException e) {
            // A reply of an unexpected shape shows the same message as a network failure.
            AppConstants.showDialog("Something went Wrong..!", "Please check your internet", this);
        }
    }

    @Override
    public void onErrorCallback(VolleyError error, String flag) {
        progressBar.dismiss();
        // ApiService also sends replies that are not JSON here, so this message covers bad bodies
        // as well as network errors.
        AppConstants.showDialog("Something went Wrong..!", "Please check your internet", this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes this activity rather than starting a parent screen.
        finish();
        return true;
    }
}
