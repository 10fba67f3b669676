/*
 * Robolectric tests of the active and inactive scheme tabs, which show schemes as ViewPager pages
 * with a counter, a days-left label and a download button. A confirmed download is written to the
 * download folder and reported with its file location. It is also posted as a notification whose
 * intent opens the file through the FileProvider. A failed download shows the internet dialog and
 * posts nothing. Other tests cover a user with no schemes across a screen turn, a reply with an
 * incomplete item, and picking inactive schemes by month.
 */
package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixrinia.android.apps.oppomkt.fragments.InactiveFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class SchemesTest extends WebServiceTestSupport {

    private static ViewPager pagerWith(MainActivity main, int pages) throws InterruptedException {
        waitUntil(() -> {
            ViewPager pager = main.findViewById(R.id.frame_container).findViewById(R.id.view_pager);
            // The pager counts as ready when its adapter reports the expected number of pages and
            // at least one page view is attached, so getChildAt(0) works afterwards.
            return pager.getAdapter() != null && pager.getAdapter().getCount() == pages && pager.getChildCount() > 0;
        });
        // The pager is looked up again because the lambda cannot hand out its local variable.
        return main.findViewById(R.id.frame_container).findViewById(R.id.view_pager);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the page, confirms, and checks the file arrived and is offered through the FileProvider. */
    private static void downloadFromPage(View page, String name, String content) throws Exception {
        page.findViewById(R.id.view_full_profile).performClick();
        pressPositive();
        // The file-location dialog marks the download as done before the file's content is read.
        waitUntil(() -> dialogMessages().stream().anyMatch(m -> m.startsWith("File location : ")));
        assertEquals(content, new String(Files.readAllBytes(downloaded(name).toPath()), StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) page.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification carries the PendingIntent whose saved intent is checked.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("content://com.ixrinia.android.apps.oppomkt.fileprovider/downloads/" + name,
                String.valueOf(shadowOf(notification.contentIntent).getSavedIntent().getData()));
    }

    @Test
    public void activeSchemesArePagesWithACounterAndDownload() throws Exception {
        MainActivity main = home("ravi.retail", "retail123");

        ViewPager pager = pagerWith(main, 2);

        View frame = main.findViewById(R.id.frame_container);
        assertEquals("Hello, Ravi Kumar", text(frame, R.id.welcometext));
        // The counter is the current page plus one over the page count, so 1/2 becomes 2/2 after
        // moving to page 1.
        assertEquals("1/2", text(frame, R.id.layout_counter));
        View page = pager.getChildAt(0);
        assertEquals("SC101", text(page, R.id.tv_active_id));
        assertEquals("Winter Bonanza", text(page, R.id.tv_active_name));
        // Days left are counted from today to the scheme's end and held at zero once the end has
        // passed, so the expected label stays right on any day.
        long left = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2027-01-31")));
        assertEquals(left + " Days Left", text(page, R.id.rqno_txt));
        pager.setCurrentItem(1);
        assertEquals("2/2", text(frame, R.id.layout_counter));

        // The page captured before paging is still the first scheme's page, so the download is for
        // that scheme.
        downloadFromPage(page, "winter-bonanza.txt", "Winter Bonanza (SC101), 1 Dec to 31 Jan: 5% extra on every unit sold.");
    }

    @Test
    public void userWithoutActiveSchemesSeesNoDataFoundAlsoAfterTheScreenTurned() throws Throwable {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, logIn("zoya.zsm", "zsm12345"));
        // setup is the action run across the turn, so the scheme request goes out around it and
        // its reply comes after.
        turnWhileRepliesWait(home, home::setup);

        assertEquals("No Data Found...", dialogMessage());
        // With nothing to show, the pager is hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.frame_container).findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndNotifiesNothing() throws Exception {
        // Renames the data row keyed by the file name, so the download for the first active scheme
        // fails.
        Files.write(dataFile, data().replace("\nwinter-bonanza.txt|", "\nremoved.txt|").getBytes(StandardCharsets.UTF_8));
        server.load(dataFile);
        MainActivity main = home("ravi.retail", "retail123");

        pagerWith(main, 2).getChildAt(0).findViewById(R.id.view_full_profile).performClick();
        pressPositive();

        assertEquals("Please check your internet", dialogMessage());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed download posts no notification at all.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void inactiveSchemesListDownloadAndPickByMonth() throws Exception {
        MainActivity main = home("ravi.retail", "retail123");
        // Waiting for the active pager first lets its requests finish before the tab changes.
        pagerWith(main, 2);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_gifts);

        View page = pagerWith(main, 2).getChildAt(0);
        assertEquals("SC090", text(page, R.id.tv_active_id));
        // The download folder is removed first so that this download is checked on its own, and
        // the assert fails if the delete does not succeed.
        assertTrue(downloaded("").delete());
        downloadFromPage(page, "diwali-dhamaka.txt", "Diwali Dhamaka (SC090), 1 Oct to 15 Nov: closed on target.");

        // A reply with an item that lacks its keys leaves the pages as they were.
        ((InactiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container))
                .onResponseCallback(new JSONObject("{\"status\":\"Success\",\"result\":[{\"id\":\"3\"}]}"), "inactive_scheme");
        // The prompt still names the first scheme, so the item without keys replaced nothing.
        page.findViewById(R.id.view_full_profile).performClick();
        assertEquals("Are you sure, you want to download Diwali Dhamaka", dialogMessage());

        // The month button opens a date picker. Month index 7 is the eighth month, because the
        // picker counts from zero.
        main.findViewById(R.id.frame_container).findViewById(R.id.btn_download_excel).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 7, 20);
        pressPositive();

        // That month has one inactive scheme, whose name is checked once it is shown.
        pagerWith(main, 1);
        waitUntil(() -> text(main.findViewById(R.id.frame_container), R.id.tv_active_name).equals("Monsoon Offer"));
    }
}
