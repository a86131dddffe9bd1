package com.mellerel.kalenderbali.receiver;

import android.preference.PreferenceManager;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.NewsObjectGCM;
import com.mellerel.kalenderbali.object.SplashObject;
import com.mellerel.kalenderbali.util.GcmNotificationTask;
import com.mellerel.kalenderbali.util.SplashNotificationTask;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the pushes of the topics AllRootView subscribes to and shows them as notifications.
 * The data of a message: "type" is "splash" for a splash message (id, date, title, content, imgurl,
 * command, commandtarget, commandstring), otherwise the news category 1..3 of a news message (id,
 * title, excerpt, imgthumb, fetchurl, tgl, url). A news message is shown only while the setting
 * notif_news is on.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String tag = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        DebugLogger.warning(tag, "onMessageReceived: " + data);
        if ("splash".equals(data.get("type"))) {
            SplashObject splash = new SplashObject(toInt(data.get("id")), data.get("date"), data.get("title"),
                    data.get("content"), data.get("imgurl"), data.get("command"), data.get("commandtarget"),
                    data.get("commandstring"));
            new SplashNotificationTask(this).execute(splash);
            return;
        }
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.notif_news), true)) {
            return;
        }
        NewsObjectGCM gcm = new NewsObjectGCM(toInt(data.get("id")), data.get("title"), data.get("imgthumb"),
                data.get("fetchurl"), data.get("tgl"));
        gcm.setType(toInt(data.get("type")));
        gcm.setExcerpt(data.get("excerpt"));
        gcm.setUrlWeb(data.get("url"));
        new GcmNotificationTask(this).execute(gcm);
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
