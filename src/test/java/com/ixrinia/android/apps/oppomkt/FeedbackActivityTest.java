/*
 * Drives FeedbackActivity from the home menu through WebServiceTestSupport's login and service
 * helpers. It checks that a blank subject or blank message is refused with a dialog, and that a
 * valid entry is thanked, closes the screen and is stored.
 */
package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends WebServiceTestSupport {

    @Test
    public void blankFieldsAreRefusedAndASentFeedbackIsStored() throws Exception {
        // Logs in as the test retailer to reach the home screen, whose menu starts the feedback
        // screen.
        MainActivity main = home("ravi.retail", "retail123");
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        Intent intent = shadowOf(main).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText subject = feedback.findViewById(R.id.et_subject);
        EditText message = feedback.findViewById(R.id.feedback);

        // A subject of spaces only must count as blank.
        subject.setText("   ");
        message.setText("When is December paid?");
        feedback.findViewById(R.id.submitFeedback).performClick();
        assertEquals("Subject Can't be blank...", dialogMessage());

        subject.setText("Payout date");
        message.setText("");
        feedback.findViewById(R.id.submitFeedback).performClick();
        assertEquals("Message Can't be blank...", dialogMessage());

        // Clears Robolectric's record of shown dialogs, so the next check reads only the dialog
        // from this submit.
        ShadowDialog.reset();
        message.setText("When is December paid?");
        feedback.findViewById(R.id.submitFeedback).performClick();

        assertEquals("Thank you for your valuable feedback to make our system more convenient.", dialogMessage());
        // Sending finishes asynchronously, so the test waits for the activity to close itself
        // before checking the stored data.
        waitUntil(feedback::isFinishing);
        // The stored data must contain a new line with the subject and message in this
        // pipe-separated form.
        assertTrue(data().contains("\n1|1|Payout date|When is December paid?|"));
    }
}
