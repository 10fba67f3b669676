/*
 * Robolectric tests of the password screens. The forgot-password link on login and the
 * change-password item on the home menu both go through verify. verify submits a user name or
 * e-mail and expects NewPasswordActivity with the user id the server resolved. Other tests check
 * the field errors, the refusal of an unknown user, and that a new password that passes every rule
 * is accepted and works for the next login.
 */
package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends WebServiceTestSupport {

    /** Submits the user name or e-mail and returns the NewPasswordActivity intent it leads to. */
    private static Intent verify(Intent forgetIntent, String user) throws InterruptedException {
        // Fails at once if the caller passed an intent for a different screen.
        assertEquals(ForgetPasswordActivity.class.getName(), forgetIntent.getComponent().getClassName());
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, forgetIntent).setup().get();
        if (user != null) {
            ((EditText) forget.findViewById(R.id.et_user)).setText(user);
        }
        forget.findViewById(R.id.buttonSubmit).performClick();
        Intent newPassword = nextStarted(forget);
        assertEquals(NewPasswordActivity.class.getName(), newPassword.getComponent().getClassName());
        return newPassword;
    }

    @Test
    public void forgotPasswordLinkVerifiesTheEmailAndOpensNewPasswordForThatUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvforgetpassowrd).performClick();

        // The e-mail is typed in upper case and still resolves to user 2.
        Intent newPassword = verify(shadowOf(login).getNextStartedActivity(), "DEV@example.com");

        assertEquals("2", newPassword.getStringExtra("USERID"));
    }

    @Test
    public void unknownUserIsRefusedWithADialog() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        forget.findViewById(R.id.buttonSubmit).performClick();
        // An empty field is caught on the screen and shown on its layout, without a dialog.
        assertEquals("Please enter user name or e-mail",
                String.valueOf(((TextInputLayout) forget.findViewById(R.id.textInputLayoutUserName)).getError()));

        ((EditText) forget.findViewById(R.id.et_user)).setText("nobody");
        forget.findViewById(R.id.buttonSubmit).performClick();

        // An unknown name gets a dialog, and no screen is started.
        assertEquals("No user found with this user name or e-mail.", dialogMessage());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void changePasswordFromHomeMenuStartsWithTheStoredUser() throws Exception {
        MainActivity main = home("ravi.retail", "retail123");
        shadowOf(main).clickMenuItem(R.id.action_change_password);

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The STATUS extra tells the forget screen that it was entered to change the password.
        assertEquals("changePassword", intent.getStringExtra("STATUS"));
        // No user is typed. The screen must supply the logged-in user itself, who resolves to id
        // 1.
        Intent newPassword = verify(intent, null);

        assertEquals("1", newPassword.getStringExtra("USERID"));
    }

    @Test
    public void newPasswordChecksItsRulesThenTheServerChangesIt() throws Exception {
        logIn("ravi.retail", "retail123");
        Intent intent = new Intent().putExtra("USERID", "1");
        NewPasswordActivity activity = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
        EditText password = activity.findViewById(R.id.et_new_password);
        EditText confirm = activity.findViewById(R.id.et_confirm_new_password);
        TextInputLayout newLayout = activity.findViewById(R.id.textInputLayoutUserName);
        TextInputLayout confirmLayout = activity.findViewById(R.id.textInputLayoutPassword);

        // Each click shows only the first rule that fails: empty, then mismatch, then same as
        // before, then format. The steps below hit them in that order.
        activity.findViewById(R.id.buttonchange_password).performClick();
        assertEquals("Please enter New Password", String.valueOf(newLayout.getError()));

        password.setText("abcd1234");
        confirm.setText("abcd12345");
        activity.findViewById(R.id.buttonchange_password).performClick();
        assertEquals("Please verify new password and confirm new password does not match",
                String.valueOf(confirmLayout.getError()));

        // Retail123 differs from the login password retail123 only in the case of its first
        // letter, yet it is refused as the previous password.
        password.setText("Retail123");
        confirm.setText("Retail123");
        activity.findViewById(R.id.buttonchange_password).performClick();
        assertEquals("New Password Cannot be same as previous password”", String.valueOf(confirmLayout.getError()));

        // Eight letters with no digit fail the alpha-numeric rule, even though the length is
        // enough.
        password.setText("abcdefgh");
        confirm.setText("abcdefgh");
        activity.findViewById(R.id.buttonchange_password).performClick();
        assertEquals("Password must be have minimum 8 character and alpha-numeric", String.valueOf(confirmLayout.getError()));

        // Ten characters of letters and digits, matching and not used before, pass every check.
        password.setText("winter2026");
        confirm.setText("winter2026");
        activity.findViewById(R.id.buttonchange_password).performClick();

        assertEquals("Please Login with New Password.", dialogMessage());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Reaching home with the new password shows that the server stored it.
        assertEquals(MainActivity.class.getName(), logIn("ravi.retail", "winter2026").getComponent().getClassName());
    }
}
