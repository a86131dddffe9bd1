package com.mellerel.kalenderbali.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.UserObject;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static String TAG = "CommonUtils";

    private static final int powersOfTen[] = {1, 10, 100, 1000, 10000,
            100000, 1000000, 10000000, 100000000, 1000000000};

    public static void addCount(int count){
        BaliCalendar.counter += count;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float xdp=displayMetrics.xdpi;
        float fpixels = dp * (xdp / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(fpixels);
    }

    /**
     * Format a float into an string with specific operators and format.
     *
     * @param value the number to be formatted.
     * @param decimalPlaces the number of decimal places to keep.
     * @param useGrouping if true, separate the numbers by group.
     * @param groupingChar the character to be used with grouping.
     * @param decimalChar the character to be used for the decimal point.
     */
    public static String formatNumber(float value, int decimalPlaces, boolean useGrouping, char groupingChar, char decimalChar) {
        char decimalPoint = decimalChar;
        if (decimalPoint == '\u0000') {
            decimalPoint = ',';
        }

        // Setup a buffer for building the string, with a maximum number of characters.
        final char[] buf = new char[35];
        if (value == 0) return "0";
        int index = buf.length - 1;

        // Determine and save whether value is negative.
        boolean neg;
        if (value < 0) {
            neg = true;
            value = -value;
        }
        else neg = false;

        // Determine if this number is "small".
        // A small number is a positive number that will be printed entirely after the decimal point.
        boolean small = (value < 1 && value > -1);

        // Use precomputed powers of ten to quickly separate the digits beyond the desired number of decimal places.
        if (decimalPlaces >= powersOfTen.length)
            decimalPlaces = powersOfTen.length - 1; // Limit precision
        final long scaledInt = Math.round(value * powersOfTen[decimalPlaces]);
        long workingInt = scaledInt;

        // Write each digit to the string buffer, stopping when both:
        // - all significant digits have been written, and
        // - the required number of decimals have been written.
        int digitCount = 0; // for tracking when to add thousands separator
        boolean decimalWritten = false;
        while (workingInt != 0 || digitCount < decimalPlaces+1) {
            final int thisDigit = (int)(workingInt % 10);
            workingInt /= 10;
            buf[index--] = (char)('0' + thisDigit); // '0' is 0x30
            digitCount++;
            if (digitCount == decimalPlaces) { // After writing fractional part.
                buf[index--] = decimalPoint;
                digitCount++;
                decimalWritten = true;
            } else if (useGrouping && workingInt != 0 && digitCount > decimalPlaces) {
                if (decimalWritten) { // After writing the decimal point.
                    if ((digitCount - decimalPlaces) % 4 == 0) {
                        buf[index--] = groupingChar;
                        digitCount++;
                    }
                } else { // Before writing the decimal point (for clarity, no separators in the fraction)
                    if ((digitCount - decimalPlaces) % 4 == 3) {
                        buf[index--] = groupingChar;
                        digitCount++;
                    }
                }
            }
        }
        if (small) {
            buf[index--] = '0';
            digitCount++;
        }

        // Write the sign.
        if (neg) {
            buf[index--] = '-';
            digitCount++;
        }

        return String.valueOf(buf, buf.length - digitCount, digitCount);
    }

    public static String decodeString(String encodedStr){

        byte[] akey = Base64.decode(BaliCalendar.encodedValues[0], Base64.DEFAULT);
        byte[] ikey = Base64.decode(BaliCalendar.encodedValues[1], Base64.DEFAULT);
        byte[] key = new byte[akey.length];
        for (int i = 0; i < ikey.length; i++)
            key[i] = (byte) (akey[i] ^ ikey[i]);

        byte[] of = Base64.decode(encodedStr, Base64.DEFAULT);
        int tl = key.length;
        for (int i = 0; i < of.length; ++i) {
            int keyPos = i % tl;
            of[i] = (byte) (of[i] ^ key[keyPos]);
        }
        String path = new String(of);
        return  path;
    }

    public static float getDensityScale(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density / 3.0f;
    }

    public static String getMcc(Context context) {
        String mccmnc = getMccMnc(context);
        DebugLogger.warning("getMCC","mccmnc: "+mccmnc);
        int mcc = Integer.parseInt(mccmnc.substring(0,3));
        return ""+mcc;
    }
    public static String getMnc(Context context) {
        String mccmnc = getMccMnc(context);
        int mnc = Integer.parseInt(mccmnc.substring(3,5));
        return ""+mnc;
    }

    public static String getMccMnc(Context context) {
        String networkOperator = "00000";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = tm.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            DebugLogger.warning(TAG,"masuk ke CDMA");
            try {
                @SuppressWarnings("rawtypes")
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getMethod("get", String.class);
                Object[] params = new Object[1];
                params[0] = "ro.cdma.home.operator.numeric";
                networkOperator = (String) get.invoke(systemProperties, params);
            } catch (Exception e) {
                DebugLogger.warning("CommonUtils.getMccMnc",e.toString());
            }
        } else {
            DebugLogger.warning(TAG,"masuk ke GSM");
            networkOperator = tm.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() > 1) {
                DebugLogger.warning(TAG,"masuk ke GSM 1");
            } else {
                DebugLogger.warning(TAG,"masuk ke GSM 2");
                networkOperator = ""+context.getResources().getConfiguration().mcc + context.getResources().getConfiguration().mnc;
            }
        }
        if (networkOperator.length() < 5) {
            networkOperator = "00000";
        }
        return networkOperator;
    }

    public static UserObject getSavedUser(Context context) {
        Gson gson = new Gson();

        String savedProfile = getPreference(context, BaliCalendar.profileKeyNew, null);
        UserObject savedData = null;

        if (savedProfile != null) {
            savedData = gson.fromJson(savedProfile, UserObject.class);
        }
        return savedData;
    }

    public static void checkVersion(final Context context, final int year) {
        String version = getPreference(context, BaliCalendar.holidayVersionPrefix+year, null);
        if (version == null) {
            version = year+".00";
        }
        String url = BaliCalendar.holidayUrl+"?appver="+BaliCalendar.appSecret+"&thn="+year+"&versi="+version;
        DebugLogger.warning(TAG, url);
        ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {
            @Override
            public void onSuccess(String response) {
                DebugLogger.warning(TAG,"Response:"+response);
                if (response == null || response.length() <= 0 || response.equals("false")) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(response);
                    String newVersion = jo.optString("version");
                    savePreference(context, BaliCalendar.holidayVersionPrefix+year, newVersion);
                    savePreference(context, BaliCalendar.holidayYearPrefix+year, response);
                } catch (JSONException e) {
                    DebugLogger.debug(TAG,e.toString());
                }
            }

            @Override
            public void onFailure(String cause) {
                // no op
            }
        });
    }

    // Relative time (Indonesian) for a timestamp given in seconds.
    public static String timeAgo(long time_ago) {
        long cur_time = (new Date().getTime()/1000);
        long time_elapsed = cur_time - time_ago;
        int count;
        String unit;

        if (time_elapsed > 31536000) {
            count = (int) (time_elapsed / 31536000);
            unit = "th";
        } else if (time_elapsed > 2592000) {
            count = (int) (time_elapsed / 2592000);
            unit = "bulan";
        } else if (time_elapsed > 604800) {
            count = (int) (time_elapsed / 604800);
            unit = "minggu";
        } else if (time_elapsed > 86400) {
            count = (int) (time_elapsed / 86400);
            unit = "hari";
        } else if (time_elapsed > 3600) {
            count = (int) (time_elapsed / 3600);
            unit = "jam";
        } else if (time_elapsed > 60) {
            count = (int) (time_elapsed / 60);
            unit = "menit";
        } else {
            count = (int) time_elapsed;
            if (count < 6) {
                return "Baru saja";
            }
            unit = "detik";
        }

        if (count == 1) {
            if (unit.equals("hari")) {
                return "kemarin";
            }
            if (unit.equals("minggu") || unit.equals("bulan") || unit.equals("tahun")) {
                return unit + " lalu";
            }
        } else {
            unit = unit + " lalu";
        }
        return count + " " + unit;
    }

    public static String getPropById(int id){
        String prop = null;
        if (BaliCalendar.provinces == null) {
            try {
                BaliCalendar.provinces = new JSONArray(BaliCalendar.provinceJson);
            } catch (Exception e) {
            }
        }
        JSONObject jo = null;
        for (int i = 0, l = BaliCalendar.provinces.length(); i < l; ++i) {
            try {
                jo = BaliCalendar.provinces.getJSONObject(i);
                if (id == jo.getInt("id")) {
                    prop = jo.optString("prop");
                }
            } catch (JSONException e) {
            }
        }
        return prop;
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static String getDeviceId(Context context) {
        // A fixed placeholder id is returned; the device id is not read.
        return "000000000000000";
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent(Context context) {
        WebView webView = new WebView(context);
        return webView.getSettings().getUserAgentString();
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = activity.getCurrentFocus();
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            // Do nothing
        }
    }

    public static boolean isSilentMode(Context context) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
                    audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
        } catch (Exception e) {
            return false;
        }
    }

    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float xdp=displayMetrics.xdpi;
        float dpi = xdp / DisplayMetrics.DENSITY_DEFAULT;
        float dp = px/dpi;
        return Math.round(dp);
    }

    public static void saveUser(Context context, String key, UserObject data) {
        final Gson gson = new Gson();
        String dataJSON = gson.toJson(data);
        savePreference(context,BaliCalendar.profileKeyNew,dataJSON);
        // Once key always key, because not used
    }

    public static void savePreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void setStatusBarColor(Activity activity,int colorId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(colorId);
        }
    }

    public static void setupUrlAndVersion(Context ctx){

        DebugLogger.warning(TAG,"=== setupUrlandVersion ===");
        String appSuffix = "KBANDRO_";

        try {
            String pkg = ctx.getPackageName();
            String ver = ctx.getPackageManager().getPackageInfo(pkg, 0).versionName;

            appSuffix = ver;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if(appSuffix !=null)BaliCalendar.appSecret = "KBANDRO_"+appSuffix;

        // The system property kalenderbali.host, set before the app starts, points the app at another server.
        BaliCalendar.baseHost = System.getProperty("kalenderbali.host", "https://api.appmaker.example");

        BaliCalendar.prefix =CommonUtils.decodeString(ctx.getResources().getString(R.string.url_ads));

        BaliCalendar.serverUrl = decodeString(ctx.getResources().getString(R.string.url_ads_active)) +
                "?ver="+BaliCalendar.appSecret;

        BaliCalendar.urlBase = CommonUtils.decodeString(ctx.getResources().getString(R.string.url_base));
        BaliCalendar.infoUrl = BaliCalendar.baseHost + BaliCalendar.apiPath + "/news_list.php";

        BaliCalendar.commentListUrl = BaliCalendar.baseHost + BaliCalendar.apiPath + "/comment_list.php";
        BaliCalendar.commentAddUrl = BaliCalendar.baseHost + BaliCalendar.apiPath + "/comment_add.php";
        BaliCalendar.aboutUrl = BaliCalendar.baseHost + "/android/about_new.php";
        BaliCalendar.holidayUrl = BaliCalendar.baseHost + "/libur/national_holiday.php";

    }

    public static void shareApp(Context context){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        share.putExtra(Intent.EXTRA_SUBJECT, "Check out \"Kalender Bali\"");
        share.putExtra(Intent.EXTRA_TEXT, "Check this out \"Kalender Bali\"\nhttp://www.sharepage.example/share.php");
// Launch sharing dialog
        context.startActivity(Intent.createChooser(share, "Share Kalender Bali via ?"));
    }
}
