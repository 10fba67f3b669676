/*
 * Checks the login screen against the test service. The tests cover the launcher entry and version
 * label, the empty-field error, a wrong password, a good login and an already logged-in start.
 * Outcomes are read from dialogs, the started intent, PrefManager and the service's stored data.
 */
package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WebServiceTestSupport {

    @Test
    public void launcherOpensLoginAndEmptyUserNameShowsFieldError() {
        // Resolving the launcher intent confirms the manifest makes LoginActivity the app's entry
        // point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The version label shows the version number between "Version : " and " V".
        assertEquals("Version : 1.5 V", ((TextView) activity.findViewById(R.id.tvVersionNo)).getText().toString());

        // Tapping login with both fields empty must stop at the user-name check.
        activity.findViewById(R.id.buttonLogin).performClick();

        TextInputLayout user = activity.findViewById(R.id.textInputLayoutUserName);
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // value instead of throwing.
        assertEquals("Please enter user name", String.valueOf(user.getError()));
    }

    @Test
    public void wrongPasswordShowsTheFailureDialogAndStaysOnLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("ravi.retail");
        ((EditText) login.findViewById(R.id.password)).setText("wrong-one");
        login.findViewById(R.id.buttonLogin).performClick();

        // A rejected password must show this dialog text.
        assertEquals("Please check your user name and password", dialogMessage());
        // A failed login must leave the first-time flag set, so the next start still asks for
        // credentials.
        assertTrue(new PrefManager(login).isFirstTimeLogin());
        // No screen is started after a rejected login.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordStoresTheUserSendsThePhoneAndOpensHome() throws Exception {
        // A user name with different letter case still logs in.
        Intent started = logIn("Ravi.Retail", "retail123");

        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // The stored id and role come from the service's reply for this user.
        assertEquals("1", prefs.getUserID());
        assertEquals("Retailer", prefs.getRoleName());
        // The stored password must not contain the typed password in plain text.
        assertFalse(prefs.getPassword().contains("retail123"));
        // A successful login clears the first-time flag, which is what sends later starts straight
        // to home.
        assertFalse(prefs.isFirstTimeLogin());
        // The login also sends the device's manufacturer and model, and the service stores them
        // with the user's row.
        assertTrue(data().contains("\n1|" + android.os.Build.MANUFACTURER + "|" + android.os.Build.MODEL + "|"));
    }

    @Test
    public void loggedInUserGoesStraightToHome() throws Exception {
        // Clearing the first-time flag simulates an earlier successful login.
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLogin(false);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The login screen finishes itself, so Back from home does not return to it.
        assertTrue(login.isFinishing());
    }
}
