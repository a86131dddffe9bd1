/*
 * Runs Robolectric tests of the update check, the national-holiday sync, ApiClient and the about
 * page against the local server that Server.start launches once per class. Each test drives a real
 * screen or client call, then uses waitFor on the result before asserting. Results are read from
 * dialogs, started intents, stored preferences and the WebView's recorded load. The version the
 * server reports is set through ApiServer.get() and outlives a test, so the test that raises it
 * puts it back in a finally block.
 */
package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.screen.AboutScreen;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.GregorianCalendar;

import server.ApiServer;

/** The update check, the national-holiday sync and the about page, against the server stand-in, and the client they share. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {

    /**
     * Base URL returned by Server.start; static so the class-level setup can fill it before a test
     * appends an endpoint path to it.
     */
    private static String url;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class; only the ApiClient test builds requests from url
        // itself, the screens reach the server on their own.
        url = Server.start();
    }

    @Before
    public void setUpWorkManager() {
        // On a device androidx.startup sets up WorkManager, which the main screen uses; Robolectric runs no providers.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
    }

    /** The upgrade offer among the dialogs shown, or null. */
    private static AlertDialog upgradeDialog() {
        // Scans every dialog Robolectric recorded as shown, not just the latest, because other
        // dialogs may be on screen alongside the offer.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a still-showing AlertDialog counts, so an offer from an earlier activity that
            // has gone away is ignored.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                // The dialog is recognised by its message text against the upgrade_notifikasi
                // string; any other message is skipped.
                if (message.getText().toString().equals(dialog.getContext().getString(R.string.upgrade_notifikasi))) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServerHasANewerVersion() {
        // The server reports the app's own version: no offer once the check (after 2 s) is answered.
        Robolectric.buildActivity(AllRootView.class).setup();
        // Idling before the null check gives the delayed check its chance to answer; without it
        // the assertion could pass before any reply came.
        Server.idle(40);
        assertNull(upgradeDialog());

        // Raising the reported version to 1.0.1, above the app's 1.0 shown in the about title, is
        // what makes the next main screen offer an upgrade.
        ApiServer.get().setAppVersion("1.0.1");
        try {
            AllRootView root = Robolectric.buildActivity(AllRootView.class).setup().get();
            waitFor("the upgrade dialog", () -> upgradeDialog() != null);
            upgradeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The main looper is idled after the click so the intent it starts is recorded before
            // the started activities are read.
            shadowOf(Looper.getMainLooper()).idle();
            // The main screen may have opened other screens first (the day popup).
            Intent market = shadowOf(root).getNextStartedActivity();
            while (!Intent.ACTION_VIEW.equals(market.getAction())) market = shadowOf(root).getNextStartedActivity();
            // Accepting the offer opens the store listing through the market scheme with the app's
            // package id.
            assertEquals("market://details?id=com.mellerel.kalenderbali", market.getDataString());
        } finally {
            // Puts 1.0 back even when an assertion fails, so later tests in the class see no
            // offer.
            ApiServer.get().setAppVersion("1.0");
        }
    }

    @Test
    public void holidaySyncStoresTheYearAndMarksItsRedDates() {
        final Application app = RuntimeEnvironment.getApplication();
        CommonUtils.checkVersion(app, 2025);
        // The sync counts as done once the preference for 2025 holds the version 2025.02; checking
        // earlier would read an empty calendar.
        waitFor("the holidays", () -> "2025.02".equals(
                CommonUtils.getPreference(app, "com.mellerel.kalenderbali.libur.version_2025", null)));

        // A national holiday is red (2), a joint leave day is marked (1), other days are not.
        assertEquals(2, CalendarUtil.getHolidayType(app, new GregorianCalendar(2025, 11, 25)));
        // GregorianCalendar months count from zero, so month 11 is December: the 25th must be red,
        // the 26th a joint leave day and the 27th neither.
        assertEquals(1, CalendarUtil.getHolidayType(app, new GregorianCalendar(2025, 11, 26)));
        assertEquals(0, CalendarUtil.getHolidayType(app, new GregorianCalendar(2025, 11, 27)));
    }

    @Test
    public void clientPostsAnEmptyFormAndCancelsAroundUntaggedCalls() throws Exception {
        // A one-element array lets the anonymous callback hand its result back, as inner classes
        // may only capture effectively final locals.
        final String[] answer = new String[1];
        // Both paths fill the same slot, failures prefixed with "failed: ", so the assertion below
        // also shows which path ran.
        ApiClient.Callback keep = new ApiClient.Callback() {
            @Override public void onSuccess(String response) { answer[0] = response; }
            @Override public void onFailure(String response) { answer[0] = "failed: " + response; }
        };
        // An empty form reaches the server, which refuses an empty comment with 0.
        ApiClient.getInstance().post(url + "/v3/comment_add.php", new ArrayMap<String, Object>(), "t", keep);
        waitFor("the answer", () -> answer[0] != null);
        // "0" is the server's refusal of the empty comment; a transport failure would have carried
        // the prefix instead.
        assertEquals("0", answer[0]);

        // An untagged call is running while another tag is cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // A loopback socket on a free port that accepts but never replies keeps the untagged
            // call open; the 10 s timeout keeps accept from blocking forever if no request
            // arrives.
            silent.setSoTimeout(10000);
            // This call passes neither a tag nor a callback.
            ApiClient.getInstance().get("http://127.0.0.1:" + silent.getLocalPort() + "/", null, null);
            // Once accept returns, the untagged request is in flight; cancelByTag("t") then runs
            // against it and is expected to return without throwing.
            try (Socket call = silent.accept()) {
                ApiClient.getInstance().cancelByTag("t");
            }
        }
    }

    @Test
    public void aboutShowsTheServersPage() {
        AboutScreen screen = Robolectric.buildActivity(AboutScreen.class).setup().get();
        final WebView page = screen.findViewById(R.id.wv_content);
        // The page arrives asynchronously, so the test waits for the WebView's recorded loadData
        // before reading it.
        waitFor("the about page", () -> shadowOf(page).getLastLoadData() != null);
        String html = shadowOf(page).getLastLoadData().data;
        // The html itself is the failure message, so a failed check shows what was loaded.
        assertTrue(html, html.contains("<h2>Kalender Bali</h2>"));
        assertTrue(html, html.contains("info@kalenderbali.example"));
        // The title joins the screen name with the app version 1.0.
        assertEquals("TENTANG (v1.0)", screen.getSupportActionBar().getTitle().toString());
    }
}
