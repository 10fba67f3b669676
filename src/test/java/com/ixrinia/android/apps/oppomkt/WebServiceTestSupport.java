package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.WebServiceStub;

/**
 * Base of the tests: starts the web-service stand-in once, on a free port, points Config.URL_Main
 * at it before the app reads it, and gives each test a fresh copy of the stand-in's data file.
 */
abstract class WebServiceTestSupport {
    static WebServiceStub server;
    static Path dataFile;

    @Before
    public void freshServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache; each test has a new external folder.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        dataFile = Files.createTempFile("webservice-data", ".txt");
        Files.copy(Paths.get("stubs/webservice-data.txt"), dataFile, StandardCopyOption.REPLACE_EXISTING);
        if (server == null) {
            server = new WebServiceStub(dataFile, 0);
            System.setProperty("oppomkt.url", server.baseUrl());
        } else {
            server.load(dataFile);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The app's one request queue, or null before ApiService has made it. */
    private static RequestQueue queue() throws ReflectiveOperationException {
        Object api = field(ApiService.class, "instance").get(null);
        return api == null ? null : (RequestQueue) field(ApiService.class, "requestQueue").get(api);
    }

    /**
     * Drops the requests still under way, so that none answers into the next test, and the queue
     * with them: the next test's app gets a new one.
     */
    @After
    public void cancelRequests() throws Exception {
        MainActivity.navItemIndex = 0;
        RequestQueue queue = queue();
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
            field(ApiService.class, "instance").set(null, null);
        }
    }

    /**
     * True when every request has been answered and its reply handled; a reply that sends the next
     * request of a chain adds it before its own request ends.
     */
    static boolean requestsDone() {
        try {
            RequestQueue queue = queue();
            return queue == null || ((java.util.Set<?>) field(RequestQueue.class, "mCurrentRequests").get(queue)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Logs in through LoginActivity as a person would; returns the intent it started. */
    static Intent logIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        return nextStarted(login);
    }

    /** Waits for the activity to start another one, and returns that intent. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The messages of the message dialogs showing now, of either AlertDialog kind; a progress
     * dialog's android.R.id.message is the alert's own empty view, so those are left out.
     */
    static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && !(dialog instanceof ProgressDialog)) {
                messages.add(message.getText().toString());
            }
        }
        return messages;
    }

    /** Waits for a message dialog and returns the message of the one shown last. */
    static String dialogMessage() throws InterruptedException {
        waitUntil(() -> !dialogMessages().isEmpty());
        List<String> messages = dialogMessages();
        return messages.get(messages.size() - 1);
    }

    /** Presses the positive button of the dialog shown last, of either AlertDialog kind. */
    static void pressPositive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file that the app saved into its download folder. */
    static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory(), "OPPOMktDownload/" + name);
    }

    /** Logs in and opens Home with the intent that LoginActivity started. */
    static MainActivity home(String user, String password) throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, logIn(user, password)).setup().get();
    }

    /** Whether a progress dialog of the activity still shows. */
    static boolean progressShowing(Activity activity) {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                        && ((ContextWrapper) d.getContext()).getBaseContext() == activity);
    }

    /**
     * Turns the screen while the stand-in holds back the replies to what the step asks, so that
     * they reach the fragments that have left; the old screen's progress dialogs close with it.
     */
    static void turnWhileRepliesWait(ActivityController<MainActivity> home, ThrowingRunnable step) throws Throwable {
        synchronized (server) {
            step.run();
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity old = home.get();
            home.recreate();
            assertFalse(progressShowing(old));
        }
        waitUntil(WebServiceTestSupport::requestsDone);
    }

    static String data() throws Exception {
        return new String(Files.readAllBytes(dataFile), java.nio.charset.StandardCharsets.UTF_8);
    }
}
