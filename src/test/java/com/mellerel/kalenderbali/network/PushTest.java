/*
 * Feeds hand-built Firebase data messages to the app's messaging service and checks the
 * notification it posts under id 1 on the berita_notif channel. In the news case the test then
 * follows the tap. The notification's content intent holds two saved intents. The second, for
 * NotificationLoadingScreen, is built as an activity and waited on until it starts
 * NewsDetailScreen with the item it fetched. A local ApiServer, started once for the class,
 * answers both the news detail fetch and the splash picture download. Every wait goes through
 * Server.waitFor or Server.idle, which advance the main looper, because the app's network
 * callbacks are delivered there.
 */
package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.receiver.MyFirebaseMessagingService;
import com.mellerel.kalenderbali.screen.NewsDetailScreen;
import com.mellerel.kalenderbali.screen.NotificationLoadingScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/** A news or splash push shown as a notification, and its tap opening the news item. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Base URL of the local server, set once in startServer; fetchurl and imgurl are built from it
     * so that the app's downloads reach that server.
     */
    private static String url;

    @BeforeClass
    public static void startServer() {
        // Runs before Robolectric creates the application for the first test, so the host property
        // that Server.start sets is already in place when the app builds its URLs.
        url = Server.start();
    }

    /**
     * Builds one type "2" message for the berita topic. Its fetchurl points at the server's
     * news_detail endpoint for id 3, and the loading screen later fetches the full item from
     * there.
     */
    private static void receiveNewsPush() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "2");
        data.put("id", "3");
        data.put("title", "Bandara Ngurah Rai Tutup 24 Jam Saat Nyepi");
        data.put("excerpt", "Bandara Internasional I Gusti Ngurah Rai kembali menghentikan seluruh penerbangan.");
        data.put("imgthumb", "");
        data.put("fetchurl", url + "/v3/news_detail.php?id=3");
        data.put("tgl", "1708396200");
        // setupService creates the service, and onMessageReceived is then called directly, so no
        // Firebase backend takes part.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("/topics/berita").setData(data).build());
    }

    @Test
    public void newsPushIsShownAndItsTapOpensTheNews() {
        Application app = RuntimeEnvironment.getApplication();
        final NotificationManager manager = app.getSystemService(NotificationManager.class);
        receiveNewsPush();
        // The post can follow a network callback, so the looper is pumped until id 1 appears; the
        // wait fails after 200 rounds.
        waitFor("the notification", () -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        // The title is a fixed label for the news channel, while the push's own title becomes the
        // text line.
        assertEquals("berita_notif", notification.getChannelId());
        assertEquals("Kalender Bali - Berita", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bandara Ngurah Rai Tutup 24 Jam Saat Nyepi",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap opens the main screen with the loading screen on top, which fetches the item.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        // getSavedIntents returns the intents the PendingIntent was built from, in order. Only
        // index 1, the loading screen, is launched here, because the fetch happens there.
        assertEquals(AllRootView.class.getName(), tap[0].getComponent().getClassName());
        final NotificationLoadingScreen loading =
                Robolectric.buildActivity(NotificationLoadingScreen.class, tap[1]).setup().get();
        // The loading screen finishes itself after starting the detail screen, so isFinishing is
        // the signal that getNextStartedActivity now has something to return.
        waitFor("the news item", () -> loading.isFinishing());
        Intent detail = shadowOf(loading).getNextStartedActivity();
        assertEquals(NewsDetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals("notif", detail.getStringExtra("sender"));
        NewsObject news = (NewsObject) detail.getSerializableExtra("data");
        // The id and the web URL are checked against the server's reply; the web URL was never in
        // the push data, which shows the item was fetched.
        assertEquals(3, news.getId());
        assertEquals("https://www.kalenderbali.example/berita/bandara-tutup-nyepi", news.getUrlWeb());
    }

    @Test
    public void newsPushIsNotShownWhenNewsNotificationsAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the service reads the setting as off when the message
        // arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notif_news", false).commit();
        receiveNewsPush();
        // When nothing should appear there is no condition to wait for. The looper is therefore
        // run for 10 fixed rounds (1 s of looper clock, about 0.5 s of real time), giving a late
        // notification a chance to show before asserting that none did.
        Server.idle(10);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a device does
    public void splashPushIsShownOnTheNewsChannel() {
        final NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Map<String, String> data = new HashMap<>();
        // A splash message carries only an id and a picture URL, and the service downloads the
        // picture from the server.
        data.put("type", "splash");
        data.put("id", "7");
        data.put("imgurl", url + "/splash.png");
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("/topics/splash").setData(data).build());
        waitFor("the notification", () -> shadowOf(manager).getNotification(1) != null);
        assertEquals("berita_notif", shadowOf(manager).getNotification(1).getChannelId());
        // Checks that the channel is registered on the manager, and not only named in the
        // notification.
        assertNotNull(manager.getNotificationChannel("berita_notif"));

        // A picture that is no image still gives the notification.
        manager.cancel(1);
        // The same map is reused with only imgurl changed. Cancelling id 1 first means the wait
        // below sees a fresh post rather than the earlier one.
        data.put("imgurl", url + "/versioncheck.php");
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("/topics/splash").setData(data).build());
        // Passing shows that a failed picture decode still ends in a posted notification.
        waitFor("the notification without its picture", () -> shadowOf(manager).getNotification(1) != null);
    }
}
