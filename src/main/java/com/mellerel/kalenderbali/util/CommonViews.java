/*
 * Builds Android UI pieces shared across screens: reminder notifications, animated height changes
 * for showing and hiding views, an AdMob banner, dialogs and a custom toast. collapseView,
 * expandView and expandViewToHeight all drive createHeightAnimator, which rewrites the view's
 * layout height on every frame. showAdMobBanner checks a premium flag in default shared
 * preferences and BaliCalendar.adProvider before building a banner sized by buildAdSize, and
 * removeAdView later tears that banner down. buildAdSize and showToast cast the Context to
 * Activity, so callers reaching them must pass an Activity.
 */
package com.mellerel.kalenderbali.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.screen.DetailScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CommonViews {

    /**
     * Posts a reminder for the date held by dayDetailObject, titled with hariperayaan plus " -
     * Reminder" and listing each string of notifMsg as an inbox line. notifMsg needs at least one
     * entry, because the first one is the collapsed text; an empty list throws inside the try,
     * only a stack trace is printed and no notification appears.
     */
    public static void showReminderNotification(Context context, String hariperayaan, DayDetailObject dayDetailObject, List<String> notifMsg) {

        try {
            GregorianCalendar selectedDate = dayDetailObject.getTgl();
            // The notification id is built by joining the zero-based month and the two-digit day of
            // month as text. For example, 5 March gives "2" + "05" = "205", and 25 December gives
            // "11" + "25" = "1125". It is parsed and 1 added below, so a reminder for the same date
            // replaces the earlier one instead of stacking.
            String keyId = ""+selectedDate.get(Calendar.MONTH)+(selectedDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "")+selectedDate.get(Calendar.DAY_OF_MONTH);

            String NOTIFICATION_CHANNEL_ID = "com.mellerel.kalenderbali.Channelid";

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            mBuilder.setSmallIcon(R.drawable.ic_stat_notification_icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher));
            mBuilder.setAutoCancel(true);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(alarmSound);
            // The two intents form a back stack: tapping the notification opens AllRootView with
            // DetailScreen on top of it, so pressing back from the detail lands on the root screen
            // rather than leaving the app.
            Intent[] intents = new Intent[2];
            Intent allrtViewInt = new Intent(context, AllRootView.class);
            allrtViewInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents[0] = allrtViewInt;

            Intent detailScreenInt = new Intent(context, DetailScreen.class);
            // putExtra only accepts the day object if DayDetailObject is Parcelable or
            // Serializable; the "caller" extra marks that the screen was opened from a
            // notification.
            detailScreenInt.putExtra("dayobject", dayDetailObject);
            detailScreenInt.putExtra("caller", "notif");
            intents[1] = detailScreenInt;

            // The request code is the notification id, so each date keeps its own pending intent
            // and FLAG_UPDATE_CURRENT only rewrites that date's dayobject.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivities(context, Integer.parseInt(keyId) + 1, intents,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);
            NotificationCompat.InboxStyle inBoxStyle=new NotificationCompat.InboxStyle();
            mBuilder.setContentText(notifMsg.get(0));
            for(String str: notifMsg){
                DebugLogger.warning("CommonViews","notif data: "+str);
                inBoxStyle.addLine(str);
            }
            mBuilder.setStyle(inBoxStyle);
            mBuilder.setContentTitle(hariperayaan+" - Reminder");
            // notificationID allows you to update the notification later on.
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O on, a notification sent to a channel that does not exist is not
            // shown, so the channel is created before notify; creating it again on later calls
            // keeps the existing channel and only refreshes its name and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Kalender Bali";
                String description = "Hari Raya";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Integer.parseInt cannot fail here, because keyId holds only digits from two calendar
            // fields. The +1 keeps the id above zero even for 1 January ("001" parses to 1, so the
            // id is 2).
            mNotificationManager.notify(Integer.parseInt(keyId) + 1, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys a banner only when it is the container's first child and an AdView; any other child
     * is left alone. The AdView is emptied and destroyed but stays attached to vg. Exceptions, for
     * example a null vg, are logged with their message.
     */
    public static void removeAdView(Context context, ViewGroup vg) {
        try {
            if (vg.getChildCount() > 0) {
                View adView = vg.getChildAt(0);
                if (adView != null) {
                    if (adView instanceof AdView) {
                        ((AdView)adView).removeAllViews();
                        ((AdView)adView).destroy();
                    }
                }
            }
        } catch (Exception e) {
            DebugLogger.warning("CommonViews", e.getMessage());
        }
    }

    /**
     * Animates from the current height down to zero and then sets the view GONE. The layout height
     * stays at zero afterwards, so the view must be shown again through expandView or
     * expandViewToHeight, not by setting it VISIBLE alone. A view that has not been laid out
     * reports height 0 and simply ends up hidden.
     */
    public static void collapseView(final View view) {
        int finalHeight = view.getHeight();
        DebugLogger.warning("CommonViews", "finalHeight => "+finalHeight);
        ValueAnimator mAnimator = createHeightAnimator(view, finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Do nothing
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                // Do nothing
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
                // Do nothing
            }
        });
        mAnimator.start();
    }

    public static void expandView(View view) {
        view.setVisibility(View.VISIBLE);

        // UNSPECIFIED in both directions measures the height the content asks for with no limit
        // from the parent. Because the width is unbounded as well, content whose height depends on
        // width, such as wrapping text, is measured as if it had unlimited width.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        final ValueAnimator mAnimator = createHeightAnimator(view, 0, view.getMeasuredHeight());
        mAnimator.start();
    }

    /**
     * Same as expandView, but grows to a height chosen by the caller instead of a measured one,
     * for content whose final height is already known.
     */
    public static void expandViewToHeight(View view,int newHeight)
    {
        view.setVisibility(View.VISIBLE);

        DebugLogger.warning("CommonViews", "the hight linear: "+newHeight);

        final ValueAnimator mAnimator = createHeightAnimator(view, 0, newHeight);

        mAnimator.start();
    }

    /**
     * The adaptive banner call takes its width in dp, so the display width in pixels is divided by
     * density; for example 1080 pixels at density 2.625 gives 411.43, truncated to 411 dp.
     */
    private static AdSize buildAdSize(Context context) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get Ad size that fills screen width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Adds a banner to container unless the premium key in default preferences is true or the
     * provider is not ADMOB; in both of those cases the container is left untouched. The container
     * is made visible only once an ad has loaded, so callers can keep it hidden until then.
     */
    public static void showAdMobBanner(final Context context, final ViewGroup container) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs.getBoolean("com.mellerel.kalenderbali.user.new.premium.already.key", false)) {
            // Ads is disabled;
            DebugLogger.warning("CommonViews", "ADS DISABLED");
        } else {
            if (BaliCalendar.adProvider == BaliCalendar.AdProvider.ADMOB) {
                DebugLogger.warning("CommonViews", "ADMOB ADS=======");
                // Create a banner ad. The ad size and ad unit ID must be set before calling
                // loadAd.
                final AdView adView = new AdView(context);
                adView.setAdSize(buildAdSize(context));
                adView.setAdUnitId(BaliCalendar.adUnitId);

                // Create an ad request.
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                final AdRequest adRequest = adRequestBuilder.build();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load asks again at once with the same request, so retries
                        // continue with no delay or limit for as long as the view exists.
                        adView.loadAd(adRequest);
                    }
                });

                // Start loading the ad in the background and add view to the ads container.
                adView.loadAd(adRequest);
                // removeAdView expects the banner to be the container's first child, which holds
                // when the container starts out empty.
                container.addView(adView);
            }
        }
    }

    public static void showMessageDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Shows a message with a single button placed in the negative slot. Failures while building or
     * showing, such as a context whose window is gone, are logged and not thrown.
     */
    public static void showAlertDialog(Context context, String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNegativeButton(buttonText, onClickListener);
            builder.show();
        } catch (Exception e) {
            DebugLogger.debug("CommonViews","showAlertDialog => "+e.toString());
        }
    }

    public static void showConfirmDialog(Context context, String message, String pButtonText, String nButtonText, DialogInterface.OnClickListener pOnClickListener, DialogInterface.OnClickListener nOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(pButtonText, pOnClickListener);
        builder.setNegativeButton(nButtonText, nOnClickListener);
        builder.show();
    }

    /**
     * The returned dialog is already showing, and the caller is responsible for dismissing it.
     */
    public static ProgressDialog showProgressDialog(final Context context, String title, String message) {
        ProgressDialog progress = new ProgressDialog(context) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }
        };
        progress.setMessage(title);
        progress.show();
        return progress;
    }

    /**
     * The context must be an Activity for its layout inflater. Prefixing "" turns a null message
     * into the text "null" instead of failing in setText.
     */
    public static void showToast(Context context, String message) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView textView = (TextView) layout.findViewById(R.id.toast_msg);
        textView.setText("" + message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Returns an animator that has not been started, with the default ValueAnimator duration of
     * 300 ms. Each frame writes the animated int into the view's layout height and reapplies the
     * params, which requests a new layout; the view therefore needs layout params, that is a
     * parent, or getLayoutParams returns null and the update throws.
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
