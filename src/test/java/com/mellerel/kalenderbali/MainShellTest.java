/*
 * Drives the app's launch and main screen under Robolectric: the splash hand-over, the drawer's
 * Back toggle and screen switching, restoring the shown month after a simulated process death, the
 * share, rate and exit entries, app-link resolution and ACRA's crash-report scheduling. Before
 * each test, setUp nulls BaliCalendar's static calendar, cached rows and cached months, and sets
 * up the test WorkManager. The helpers openMain, started, text, waitFor, dayCell, pickMonth and
 * idle come from CalendarScreensTest. settle here finishes the drawer's slide, which would
 * otherwise stay mid-way.
 */
package com.mellerel.kalenderbali;

import static com.mellerel.kalenderbali.CalendarScreensTest.openMain;
import static com.mellerel.kalenderbali.CalendarScreensTest.started;
import static com.mellerel.kalenderbali.CalendarScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.mellerel.kalenderbali.screen.HandleAppLink;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import org.acra.ACRA;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch and the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() {
        // These statics outlive an activity within the JVM; nulling them makes each test build its
        // calendar afresh, and restoredMainShowsTheSavedMonth calls setUp again for the same
        // reason.
        BaliCalendar.calendar = null;
        BaliCalendar.cachedRows = null;
        BaliCalendar.cachedMonths = null;
        // WorkManager is initialised by hand because Robolectric runs no content providers that
        // would do it on a device.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashHandsOverToTheMonthAfter400ms() throws Exception {
        // setup() runs create, start and resume, so the splash is up but has not handed over until
        // the looper clock moves.
        Activity splash = Robolectric.buildActivity(SplahScreen.class).setup().get();
        assertFalse(splash.isFinishing());
        // Advancing the main looper exactly 400 ms must run the hand-over; if the splash waited
        // longer, the next assert fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(splash.isFinishing());
        // started returns the Intent the splash launched for AllRootView, and building the main
        // screen from it reproduces the real hand-over.
        Intent next = started(splash, AllRootView.class);

        final AllRootView main = Robolectric.buildActivity(AllRootView.class, next).setup().get();
        // The title and cells are read only after the grid has an adapter, since the month is
        // filled in later.
        CalendarScreensTest.waitFor(() -> ((GridView) main.findViewById(R.id.gridcell)).getAdapter() != null);
        Calendar today = new GregorianCalendar();
        // The title is the month name and year, e.g. in June 2026 monthNames[5] + " 2026" gives
        // "Juni 2026", and today's cell must exist.
        assertEquals(BaliCalendar.monthNames[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR),
                text(main.getSupportActionBar().getCustomView(), R.id.title));
        assertNotNull(CalendarScreensTest.dayCell(main, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE)));
    }

    // Back toggles the drawer; a group header folds its entries; an entry swaps the screen and its title.
    @Test
    public void drawerOpensOnBackAndSwitchesScreens() throws Exception {
        AllRootView main = openMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // On the main screen Back opens the drawer instead of leaving; the second Back below
        // closes it again.
        main.onBackPressed();
        // Without settle the slide stays mid-way and isDrawerOpen would not yet report the new
        // state.
        settle(drawer);
        assertTrue(main.isDrawerOpen());
        // While the drawer is open the action bar shows the app's name as its title.
        assertEquals("KALENDER BALI", main.getSupportActionBar().getTitle().toString());
        main.onBackPressed();
        settle(drawer);
        assertFalse(main.isDrawerOpen());

        View entries = main.findViewById(R.id.pencarian_sub_menu);
        // The entries under the menu_pencarian header start folded, and clicking the header
        // unfolds them.
        assertEquals(View.GONE, entries.getVisibility());
        main.findViewById(R.id.menu_pencarian).performClick();
        CalendarScreensTest.idle();
        assertEquals(View.VISIBLE, entries.getVisibility());

        // An entry replaces the screen and its title; menu_home then puts a CalendarFragment back
        // under the tag FRAGMENT_KALENDER.
        main.findViewById(R.id.menu_cari_aad).performClick();
        CalendarScreensTest.idle();
        assertEquals("ALA AYUNING DEWASA", main.getSupportActionBar().getTitle().toString());
        main.findViewById(R.id.menu_home).performClick();
        CalendarScreensTest.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_KALENDER") instanceof CalendarFragment);
    }

    // The saved state brings back the shown month after the process was killed (its static fields gone).
    @Test
    public void restoredMainShowsTheSavedMonth() throws Exception {
        // The controller is kept so the same activity can later save its state and be torn down.
        ActivityController<AllRootView> first = Robolectric.buildActivity(AllRootView.class).setup();
        final AllRootView main = first.get();
        CalendarScreensTest.waitFor(() -> ((GridView) main.findViewById(R.id.gridcell)).getAdapter() != null);
        // June 2026 is picked so the saved month differs from today's in most runs; waiting for
        // its 17th proves it is drawn.
        CalendarScreensTest.pickMonth(main, Calendar.JUNE, 2026);
        CalendarScreensTest.waitFor(() -> CalendarScreensTest.dayCell(main, 2026, Calendar.JUNE, 17) != null);
        // Settings opens over the calendar, and the state is saved while it is shown.
        main.findViewById(R.id.menu_setting).performClick();
        // The Bundle is filled while settings is on top, then the activity goes through pause,
        // stop and destroy.
        Bundle saved = new Bundle();
        first.saveInstanceState(saved).pause().stop().destroy();
        // With the statics nulled again, only the Bundle can tell the new activity which month to
        // show.
        setUp();

        // The lifecycle is driven step by step so restoreInstanceState receives the Bundle between
        // start and postCreate, as on a re-creation.
        final AllRootView restored = Robolectric.buildActivity(AllRootView.class).create(saved).start()
                .restoreInstanceState(saved).postCreate(saved).resume().visible().get();
        CalendarScreensTest.waitFor(() -> CalendarScreensTest.dayCell(restored, 2026, Calendar.JUNE, 17) != null);
        View bar = restored.getSupportActionBar().getCustomView();
        assertEquals("Juni 2026", text(bar, R.id.title));
        // Tapping next must reach July 2026, so the restored month drives navigation and not only
        // the title.
        bar.findViewById(R.id.next).performClick();
        CalendarScreensTest.waitFor(() -> CalendarScreensTest.dayCell(restored, 2026, Calendar.JULY, 17) != null);
    }

    /** Lets the drawer's slide run to its end: Robolectric draws no frames, which would step it. */
    static void settle(DrawerLayout drawer) {
        // One second of looper time runs the slide's posted callbacks; computeScroll then settles
        // the remaining scroll, and the last idle runs what that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareSendsTheSharePage() throws Exception {
        AllRootView main = openMain();
        main.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(main).getNextStartedActivity();
        // The chooser carries the actual send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the share link is required inside the text, so the wording around it can change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.sharepage.example/share.php"));
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        AllRootView main = openMain();
        main.findViewById(R.id.menu_rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(rate.getAction())) rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.mellerel.kalenderbali"), rate.getData());
    }

    @Test
    public void exitFinishes() throws Exception {
        AllRootView main = openMain();
        // No looper idle follows the click, so the activity must finish synchronously.
        main.findViewById(R.id.menu_exit).performClick();
        assertTrue(main.isFinishing());
    }

    // The shared link resolves to the main screen, which opens an inbound app link as usual; HandleAppLink only starts.
    @Test
    public void appLinkOpensTheMonth() throws Exception {
        Intent shared = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sharepage.example/share.php"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest's filter must route the http share link to AllRootView.
        assertEquals(AllRootView.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shared, 0).activityInfo.name);
        // The target_url inside al_applink_data gives an inbound app-link Intent, fed below to
        // both activities.
        Bundle applink = new Bundle();
        applink.putString("target_url", "https://www.sharepage.example/share.php");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", applink);
        final AllRootView main = Robolectric.buildActivity(AllRootView.class, intent).setup().get();
        CalendarScreensTest.waitFor(() -> ((GridView) main.findViewById(R.id.gridcell)).getAdapter() != null);
        // The link data must not make the main screen finish, and its month must still be built.
        assertFalse(main.isFinishing());

        Activity link = Robolectric.buildActivity(HandleAppLink.class, intent).setup().get();
        // HandleAppLink is only required to start without finishing itself.
        assertFalse(link.isFinishing());
    }

    // A crash report is handed to ACRA's sender job, whose service the app declares.
    @Test
    public void crashReportIsScheduledOnADeclaredSender() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // handleSilentException files a report without throwing; idling the looper lets ACRA pass
        // it to the job scheduler.
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("report me"));
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo sender = null;
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            // If several pending jobs use JobSenderService, the last one found is kept, which is
            // enough for the non-null check.
            if (job.getService().getClassName().equals("org.acra.sender.JobSenderService")) sender = job;
        }
        assertNotNull(sender);
        // getServiceInfo throws NameNotFoundException when the manifest lacks the service, so this
        // checks the declaration itself.
        assertNotNull(app.getPackageManager().getServiceInfo(sender.getService(), 0));
    }
}
