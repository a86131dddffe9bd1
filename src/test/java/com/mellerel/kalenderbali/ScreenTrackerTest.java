/*
 * Opens two screens in turn and checks that each sent a screen view, named by its simple class
 * name and in opening order, to the single Tracker App hands out.
 */
package com.mellerel.kalenderbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;
import com.mellerel.kalenderbali.screen.PurchaseSubscriptionScreen;
import com.mellerel.kalenderbali.screen.ZodiakListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Every screen sends its screen view to the one tracker the application hands out. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTrackerTest {

    @Test
    public void eachScreenSendsItsNameToTheAppTracker() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The Robolectric application has to be the instance App.getInstance returns, so the
        // screens reach this very tracker.
        assertSame(app, App.getInstance());
        Tracker tracker = app.getDefaultTracker();

        List<Class<? extends Activity>> screens = Arrays.<Class<? extends Activity>>asList(
                ZodiakListScreen.class, PurchaseSubscriptionScreen.class);
        for (Class<? extends Activity> screen : screens) {
            Robolectric.buildActivity(screen).setup();
            // Idling after each setup lets a screen view posted to the looper be recorded before
            // the next screen opens.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("ZodiakListScreen", "PurchaseSubscriptionScreen"), tracker.getScreenNames());
        List<Map<String, String>> hits = tracker.getHits();
        // Two hits, one per screen; the second carries the screen name under the key &cd and the
        // hit type screenview under &t.
        assertEquals(2, hits.size());
        assertEquals("PurchaseSubscriptionScreen", hits.get(1).get("&cd"));
        assertEquals("screenview", hits.get(1).get("&t"));
    }
}
