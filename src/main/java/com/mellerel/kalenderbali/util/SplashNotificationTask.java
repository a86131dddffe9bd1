/*
 * Downloads the image named by a SplashObject on a background thread, scales it by screen density,
 * and then posts a notification titled with the app name on the main thread. Tapping it opens
 * AllRootView with NotificationLoadingScreen on top, carrying the splash object as the "datagcm"
 * extra. It uses notification id 1, the same id GcmNotificationTask uses, so the two replace each
 * other.
 */
package com.mellerel.kalenderbali.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.SplashObject;
import com.mellerel.kalenderbali.screen.NotificationLoadingScreen;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Same flow as GcmNotificationTask, on its "berita_notif" channel, but with no title or text
 * besides the app name.
 */
public class SplashNotificationTask extends AsyncTask<SplashObject, Void, Bitmap> {
    Context context;
    SplashObject splash;

    public SplashNotificationTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(SplashObject... params) {
        // Kept for onPostExecute. A null image url makes new URL throw MalformedURLException,
        // which is caught below and yields the launcher icon.
        splash = params[0];
        try {
            URL url = new URL(splash.getImgurl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // An undecodable image gives a null bitmap; the notification then shows the launcher
            // icon.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) return null;


            // Example: with a scale of 1.5, a 200x100 image becomes 300x150.
            float scale = CommonUtils.getDensityScale(context.getResources());
            return Bitmap.createScaledBitmap
                    (bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);


        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Reached after either caught exception, so onPostExecute falls back to the launcher icon.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        try {
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "berita_notif");
            builder.setSmallIcon(R.drawable.ic_stat_notification_icon);
            builder.setAutoCancel(true);
            // Used only below Android O; from O onward the sound comes from the channel.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Intent notificationIntent = new Intent(context, AllRootView.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent newsDetail = new Intent(context, NotificationLoadingScreen.class);
            // Uses the same extra key as GcmNotificationTask, so NotificationLoadingScreen reads
            // both object types from "datagcm".
            newsDetail.putExtra("datagcm", splash);
            newsDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent;
            contentIntent = PendingIntent.getActivities(context, 0, new Intent[]{notificationIntent, newsDetail}, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            if (result != null) {
                builder.setLargeIcon(result);
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            }
            builder.setContentTitle(context.getResources().getString(R.string.app_name));

            // The style gets no big text, so the expanded notification shows only the app name
            // title.
            builder.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle());

            /**
             * Notification Manager
             */
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O the notification needs its channel, created here when the news has not made it yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager.getNotificationChannel("berita_notif") == null) {
                mNotificationManager.createNotificationChannel(new NotificationChannel("berita_notif",
                        context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }

            // Posting under id 1 replaces whichever notification from either task is currently
            // shown.
            mNotificationManager.notify(1, builder.build());
        } catch (Exception e) {
            // Failures are only printed, and no notification is shown.
            e.printStackTrace();
        }
    }
}
