package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensLoginAndEmptyUserNameShowsFieldError() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Version : 1.5 V", ((TextView) activity.findViewById(R.id.tvVersionNo)).getText().toString());

        activity.findViewById(R.id.buttonLogin).performClick();

        TextInputLayout user = activity.findViewById(R.id.textInputLayoutUserName);
        assertEquals("Please enter user name", String.valueOf(user.getError()));
    }
}
