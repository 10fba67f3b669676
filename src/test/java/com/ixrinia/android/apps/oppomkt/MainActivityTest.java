/*
 * Robolectric tests of the home screen, built on the shared WebServiceTestSupport base. Each test
 * logs in or starts the activity and waits for its replies. It then drives the options menu, the
 * bottom navigation or the back key. It checks the fragment shown, the badge count, the intents
 * started, the stored preferences and the user's row in the server's data file. The update test
 * rewrites the data file and reloads the server for each case, and it restores the original text
 * before its last check.
 */
package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.ixrinia.android.apps.oppomkt.fragments.ActiveFragment;
import com.ixrinia.android.apps.oppomkt.fragments.InactiveFragment;
import com.ixrinia.android.apps.oppomkt.fragments.PayoutRetailerFragment;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WebServiceTestSupport {

    /**
     * Reads the number drawn on the notification menu icon. The icon must be a LayerDrawable whose
     * ic_badge layer is AppConstants.BadgeDrawable, or the casts throw ClassCastException.
     * main.menu must already be built.
     */
    private static int badge(MainActivity main) {
        LayerDrawable icon = (LayerDrawable) main.menu.findItem(R.id.action_notification).getIcon();
        return ((AppConstants.BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).count;
    }

    @Test
    public void badgeShowsTheUnreadCountFromTheStatusReply() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, logIn("ravi.retail", "retail123")).setup();
        MainActivity main = controller.get();
        PrefManager prefs = new PrefManager(main);
        // Both parts of the condition are needed. The stored count of 2 comes from the status
        // reply, but there is nothing to draw the badge on until the options menu exists.
        waitUntil(() -> prefs.getsNotificationCount().equals("2") && main.menu != null);

        // Pausing and resuming runs the path taken when the screen comes back to the front, and
        // the badge must still read 2 after it.
        controller.pause().resume();

        assertEquals(2, badge(main));
    }

    @Test
    public void bottomTabsOpenActiveInactiveAndTheRolesPayout() throws Exception {
        MainActivity main = home("ravi.retail", "retail123");
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertTrue(shown(main) instanceof ActiveFragment);

        // The item ids do not match their tabs by name: navigation_gifts opens the inactive list
        // and navigation_cart opens the payout list, as the assertions show.
        navigation.setSelectedItemId(R.id.navigation_gifts);
        assertTrue(shown(main) instanceof InactiveFragment);

        navigation.setSelectedItemId(R.id.navigation_cart);
        assertTrue(shown(main) instanceof PayoutRetailerFragment);

        // Back from another tab does not leave the activity. It returns to the active list and
        // selects navigation_shop again.
        main.onBackPressed();
        assertTrue(shown(main) instanceof ActiveFragment);
        assertEquals(R.id.navigation_shop, navigation.getSelectedItemId());
    }

    private static Fragment shown(MainActivity main) {
        // Fragment transactions started by setSelectedItemId are only applied when the main looper
        // runs, so the looper is idled before the container is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void logoutTellsTheServerAndReturnsToALoginThatAsksAgain() throws Exception {
        MainActivity main = home("ravi.retail", "retail123");
        // The last column of the user's row goes from 1 to 0 on logout. This shows that the server
        // was told, not just that local state was cleared.
        assertTrue(userRow().endsWith("|1"));

        shadowOf(main).clickMenuItem(R.id.action_logout);

        Intent started = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(userRow().endsWith("|0"));
        assertTrue(new PrefManager(main).isFirstTimeLogin());
        // The login screen built from the started intent must not start another activity and must
        // not finish, so it asks for credentials again.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** Ravi's row in the stand-in's data file; its last column says whether he is logged in. */
    private static String userRow() throws Exception {
        // Rows are split by pipes with the user id first. get() throws NoSuchElementException if
        // no such row exists.
        return data().lines().filter(l -> l.startsWith("1|ravi.retail|")).findFirst().get();
    }

    @Test
    public void updateCheckShowsTheDialogForTheServersPriority() throws Exception {
        // Each case pairs a replacement for the fields written as 1.5|1| in the data file with the
        // dialog text that must appear for it. The second field differs in every case (0, 1 and
        // 7), and each case expects a different message.
        String[][] cases = {
                {"1.6|0|", "Your app is outdated. Please update it to the latest version."},
                {"1.10|1|", "We have noticed you are using an older version of the Oppo Goal app.we recommend you to upgrade the app."},
                {"2.0|7|", "Please update app to continue."},
        };
        String original = data();
        for (String[] c : cases) {
            // Each case starts from the unedited text, so replacements never build on each other
            // across cases.
            Files.write(dataFile, original.replace("1.5|1|", c[0]).getBytes(StandardCharsets.UTF_8));
            server.load(dataFile);
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> dialogMessages().contains(c[1]));
        }

        Files.write(dataFile, original.getBytes(StandardCharsets.UTF_8));
        server.load(dataFile);
        // With the original fields back, a fresh home screen for user 1 must show none of the
        // three messages.
        new PrefManager(RuntimeEnvironment.getApplication()).setUserID("1");
        // Clears the dialogs recorded by the earlier cases, so that only this activity's dialogs
        // are checked.
        ShadowDialog.reset();
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notification count reaching 2 shows that this activity's replies have come back.
        waitUntil(() -> new PrefManager(same).getsNotificationCount().equals("2"));
        // About half a second of looper turns gives a late update dialog time to appear before the
        // test asserts that it is absent.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (String[] c : cases) {
            assertFalse(dialogMessages().contains(c[1]));
        }
    }
}
