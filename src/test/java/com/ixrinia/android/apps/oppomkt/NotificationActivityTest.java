/*
 * Robolectric test of the notification screen opened from the home menu. It checks the text, date
 * and bold style of the first row. It checks that tapping a row with an attachment and confirming
 * saves the file and opens it through the FileProvider, and that a row without one shows a toast.
 * It then leaves the screen while a request is held, feeds in a late error, and checks the unread
 * count and the read flag in the data file.
 */
package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends WebServiceTestSupport {

    @Test
    public void listMarksReadOpensAttachmentAndTheBadgeCountDrops() throws Exception {
        MainActivity main = home("ravi.retail", "retail123");
        PrefManager prefs = new PrefManager(main);
        // The unread count must already be 2 before the menu item is tapped, so that the later
        // drop to 1 can be seen.
        waitUntil(() -> prefs.getsNotificationCount().equals("2"));
        shadowOf(main).clickMenuItem(R.id.action_notification);
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NotificationActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recycler_notification);
        // Three rows are expected. The first has an attachment and the third has none.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);

        TextView message = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_message_noti);
        TextView date = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_notifyon);
        assertEquals("Winter Bonanza is live: 5% extra on every unit.", message.getText().toString());
        assertEquals("Dated: 2026-12-01 10:00", date.getText().toString());
        // The first message is still unread here, and unread messages are drawn in bold.
        assertEquals(Typeface.BOLD, message.getTypeface().getStyle());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Confirms the download prompt. The file is then written to the download folder and opened
        // with ACTION_VIEW.
        pressPositive();
        Intent opened = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("content://com.ixrinia.android.apps.oppomkt.fileprovider/downloads/winter-bonanza-targets.csv",
                String.valueOf(opened.getData()));
        assertEquals("Retailer,Target,Achieved",
                new String(Files.readAllBytes(downloaded("winter-bonanza-targets.csv").toPath()), StandardCharsets.UTF_8));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("No Attachment Found.", ShadowToast.getTextOfLatestToast());

        // Back finishes at once while its status request waits; the screen's dialogs go with it,
        // and a failure that comes after shows none.
        synchronized (server) {
            activity.onBackPressed();
            screen.pause().stop().destroy();
            assertFalse(progressShowing(activity));
        }
        // The error callback is called directly with the status request's tag, after the screen is
        // destroyed.
        activity.onErrorCallback(new VolleyError("offline"), "status_notification");
        assertFalse(dialogMessages().contains("Please check your internet"));
        // Once the synchronized block ends, the held status request completes and the count falls
        // from 2 to 1.
        waitUntil(() -> prefs.getsNotificationCount().equals("1"));
        // The last column of the first notification's row becoming 1 records it as read on the
        // server.
        assertTrue(data().contains("\n1|1|Winter Bonanza is live: 5% extra on every unit.|2026-12-01 10:00|1|files/winter-bonanza-targets.csv|Scheme|1\n"));
    }
}
