/*
 * Shows a news notification for a NewsObjectGCM. doInBackground downloads the thumbnail on a
 * background thread and scales it by screen density; onPostExecute then builds the notification on
 * the main thread from the object kept in the gcm field. Tapping it opens AllRootView with
 * NotificationLoadingScreen on top, carrying the object as the "datagcm" extra. A missing or
 * failed thumbnail falls back to the launcher icon. The notification is posted with id 1 on
 * channel "berita_notif", so each one replaces the last.
 */
package com.mellerel.kalenderbali.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.NewsObjectGCM;
import com.mellerel.kalenderbali.screen.NotificationLoadingScreen;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GcmNotificationTask extends AsyncTask<NewsObjectGCM, Void, Bitmap> {
    private Context context;
    private NewsObjectGCM gcm;
    /**
     * Log tag for this task's debug messages.
     */
    private String tag = "SendInfoNotificationGCM";

    public GcmNotificationTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(NewsObjectGCM... params) {
        // Only the first argument is used; it is kept in the field because onPostExecute, which
        // runs afterwards, needs it.
        gcm = params[0];
        if (gcm != null) {
            if (gcm.getImgThumb() != null) {
                // A thumbnail string of four characters or fewer skips the download and gives the
                // launcher icon.
                if (gcm.getImgThumb().length() > 4) {
                    try {

                        URL url = new URL(gcm.getImgThumb());
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        // Example: a 100x50 image with a scale of 2.0 becomes 200x100; passing
                        // false selects unfiltered scaling.
                        float scale = CommonUtils.getDensityScale(context.getResources());
                        return Bitmap.createScaledBitmap
                                (bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);
                    } catch (Exception e) {
                        // Any failure ends here, including an undecodable image, because
                        // decodeStream then returns null and getWidth throws.
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }


        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        try {
            DebugLogger.warning(tag, "onPostExecute");
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id must match the channel created below for Android O and later.
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "berita_notif");
            builder.setAutoCancel(true);
            Intent notificationIntent = new Intent(context, AllRootView.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent newsDetail = new Intent(context, NotificationLoadingScreen.class);
            newsDetail.putExtra("datagcm", gcm);
            newsDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent;
            // Builds a back stack with AllRootView under NotificationLoadingScreen. With request
            // code 0 and FLAG_UPDATE_CURRENT, a newer notification's extras replace those of the
            // earlier pending intent.
            contentIntent = PendingIntent.getActivities(context, 0, new Intent[]{notificationIntent, newsDetail}, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            if (result != null) {
                builder.setLargeIcon(result);
                builder.setSmallIcon(R.drawable.ic_stat_notification_icon);
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                builder.setSmallIcon(R.drawable.ic_stat_notification_icon);
            }
            String info = context.getResources().getString(R.string.app_name);
            // Type 1 appends " - Informasi", type 2 appends " - Berita", and any other type leaves
            // just the app name.
            if (gcm.getType() == 1) {
                info = info + " - Informasi";
            } else if (gcm.getType() == 2) {
                info = info + " - Berita";
            }
            builder.setContentTitle(info);
            builder.setContentText(gcm.getTitle());
            androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
            style.bigText(gcm.getExcerpt());
            style.setBigContentTitle(gcm.getTitle());
            builder.setStyle(style);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // From Android O the sound is set on the channel and builder.setSound is not used; older
            // versions take the sound from the builder.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                // The news title becomes the channel name. Creating a channel whose id already
                // exists updates its name, while the sound and lights set at first creation stay.
                NotificationChannel mChannel = new NotificationChannel("berita_notif", gcm.getTitle() + "", importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setSound(alarmSound, audioAttributes);
                mNotificationManager.createNotificationChannel(mChannel);
            } else {
                builder.setSound(alarmSound);
            }
            mNotificationManager.notify(1, builder.build());
        } catch (Exception e) {
            // Any failure while building or posting is only logged, so no notification appears.
            DebugLogger.debug(tag, "Error at onPostExecute: " + e.toString());
        }
    }
}
