/*
 * Collects a subject and a message from two text fields, checks that neither is blank after
 * trimming, and posts them with the stored user ID to the feedback endpoint through the shared
 * ApiService. The service answers through this activity's ApiComInterface callbacks.
 * onResponseCallback clears the fields and closes the screen on a success status, and
 * onErrorCallback shows a connection message. sendFeedback shows a progress dialog that both
 * callbacks dismiss, so the request and the callbacks stay paired.
 */
package com.ixrinia.android.apps.oppomkt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements ApiComInterface {

    /**
     * Bound by initview, which onCreate calls before the submit listener is attached.
     */
    EditText etSubject,etMessage;
    Button btnSubmit;
    /**
     * Trimmed copies of the inputs taken by validateAllField; sendFeedback posts these rather than
     * reading the fields again.
     */
    String subject,message;
    private static final String TAG = "Feedback_Activity";
    private PrefManager prefManager;
    private ActionBar actionBar;
    /**
     * Assigned in sendFeedback and dismissed at the start of both response callbacks.
     */
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.icon_oppo));
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // Must run before the listener below is set, because btnSubmit is null until initview
        // binds it.
        initview();
        prefManager = new PrefManager(FeedbackActivity.this);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAllField();
            }
        });

    }

    /**
     * The subject is checked first, so when both are blank only the subject dialog appears.
     * Because of trimming, a subject of "   " becomes "" and stops here without sending any
     * request.
     */
    private void validateAllField() {
        subject= etSubject.getText().toString().trim();
        message=etMessage.getText().toString().trim();

        if(subject.equalsIgnoreCase(""))
        {
            AppConstants.showDialog("Oops...!","Subject Can't be blank...",FeedbackActivity.this);

        }
        else if(message.equalsIgnoreCase(""))
        {
            AppConstants.showDialog("Oops...!","Message Can't be blank...",FeedbackActivity.this);
        }
        else
        {
            sendFeedback();
        }
    }

    private void sendFeedback() {
        Map<String,String> postparam=new HashMap<>();
        // The user ID is read from preferences that LoginActivity fills after a successful login.
        postparam.put("lUserid",prefManager.getUserID());
        postparam.put("sSubject",subject);
        postparam.put("sMessage",message);

        progressBar=ProgressDialog.show(FeedbackActivity.this,"Sending Feedback", "Please Wait...");

        Log.e("ACTIVE_SCHEME", Config.URL_SEND_FEEDBACK.toString()+postparam.toString());
        // onResponseCallback acts only when its flag is "send_feedback", the same string passed
        // here.
        ApiService.getInstance(this).postStringData(FeedbackActivity.this, Config.URL_SEND_FEEDBACK, postparam, TAG, "send_feedback");
    }

    private void initview() {
        etSubject =findViewById(R.id.et_subject);
        etMessage = findViewById(R.id.feedback);
        btnSubmit = findViewById(R.id.submitFeedback);
    }

    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());
        // Dismissed before parsing, so the dialog closes even when the JSON has no status field.
        progressBar.dismiss();
        try {

            if (flag.equalsIgnoreCase("send_feedback"))
            {
                // Only a status equal to "Successfull", ignoring case, clears the form. Any other
                // status leaves the fields filled and shows nothing.
                if (response.getString("status").equalsIgnoreCase("Successfull"))
                {
                    etSubject.setText("");
                    etMessage.setText("");

                    AppConstants.showDialog("Thank you","Thank you for your valuable feedback to make our system more convenient.",FeedbackActivity.this);

                    finish();
                }

            }
        } catch (JSONException e1) {
            // A response with no status key lands here and shows the same connection message as a
            // network error.
            e1.printStackTrace();
            AppConstants.showDialog("Something went Wrong..!", "Please check your internet", FeedbackActivity.this);
        }
    }

    @Override
    public void onErrorCallback(VolleyError error, String flag)
    {
        progressBar.dismiss();
        AppConstants.showDialog("Something went Wrong..!","Please check your internet",FeedbackActivity.this);

    }

    /**
     * The up arrow enabled in onCreate only closes this activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
