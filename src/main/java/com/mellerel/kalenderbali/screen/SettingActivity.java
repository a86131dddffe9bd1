/*
 * Hosts the app's settings screen: the activity stores the default SharedPreferences and itself in
 * static fields, then places a SettingFragment under fragmentTag. The fragment loads
 * R.xml.setting, shows the stored alarm times, alarm day and tone next to their preferences, and
 * listens for preference changes to refresh them and to pull the Tri Sandya noon and evening times
 * back into their allowed windows. A tone is chosen through the system ringtone picker with
 * request code 2012, and the activity hands the picked URI back to the fragment through
 * setAlarmTone. When the fragment is destroyed it reschedules both alarms and clears the
 * silent-mode option if notification policy access is still missing.
 */
package com.mellerel.kalenderbali.screen;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.trisandya.TriSandyaAlarmUtils;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.TimePreference;
import com.mellerel.kalenderbali.view.TimePreferenceDialog;

public class SettingActivity extends AppCompatActivity implements
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    private static String TAG = "SettingActivity";

    /**
     * Shared with SettingFragment, which reads and writes every setting through this field; it is
     * only assigned in onCreate, so the fragment depends on the activity being created first.
     */
    public static SharedPreferences preferences;
    /**
     * Holds the activity itself; the fragment uses it for system services, ringtone titles and the
     * dialogs it builds.
     */
    public static Context appContext;

    /**
     * The same tag is given when the fragment is placed in onCreate and when onActivityResult
     * fetches it to cast to SettingFragment, so both uses must stay in step.
     */
    private String fragmentTag = "PreferenceBro";

    // Opens a nested preference screen inside the calling fragment
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen screen) {
        caller.setPreferenceScreen(screen);
        return true;
    }

    /**
     * Acts only on RESULT_OK with request code 2012, the code onPreferenceTreeClick uses to launch
     * the ringtone picker; a cancelled picker leaves the stored tone unchanged, and a picked null
     * URI makes setAlarmTone store the default alarm URI string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogger.warning(TAG,"onActivityResult Actiity ============");
        if(resultCode == RESULT_OK)
            switch(requestCode){
                case 2012:
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    DebugLogger.warning(TAG,"===== "+uri);
                    SettingFragment sf = (SettingFragment)getSupportFragmentManager().findFragmentByTag(fragmentTag);
                    sf.setAlarmTone(uri);
                    break;
            }
    }

    /**
     * The static fields are filled before the fragment is placed, because the fragment reads
     * preferences and appContext as soon as it builds its screen.
     */
    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
        appContext = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Load the settings fragment
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                new SettingActivity.SettingFragment(), fragmentTag).commit();
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
    }

    /**
     * Only android.R.id.home is consumed, finishing the screen like a back press; any other item
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads and writes settings through the activity's static preferences; each key field holds a
     * preference key string loaded from resources in onCreatePreferences, so the key fields are
     * null until it has run.
     */
    public static class SettingFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

        private String TAG = "SettingActivity";

        String strTone;

        private String alarmTimeKey;

        private String[] dayNames;
        private String toneKey;
        private String repeatKey;
        private String newsKey;

        private String morningTimeKey;
        private String noonTimeKey;
        private String eveningTimeKey;
        private String silentModeKey;

        private String alarmDayKey;

        /**
         * Uses the same resource string as toneKey; returns null when no tone was ever saved,
         * which onPreferenceTreeClick treats as selecting the default rather than as silent.
         */
        private String getAlarmTone(){
            return preferences.getString(
                    getResources().getString(R.string.alarm_tone), null);
        }

        /**
         * Does nothing below API 23 or when access is already granted; otherwise the positive
         * button opens the system notification policy access settings and the negative button only
         * dismisses the dialog. The result is not checked here; onDestroy turns the option back
         * off if access is still missing.
         */
        private void requestDndAccess() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

                // Check if the notification policy access has been granted for the app.
                if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setTitle(R.string.silent_mode_req_title);
                    builder.setMessage(R.string.silent_mode_req_msg);
                    builder.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivity(intent);
                        }
                    });

                    builder.setNegativeButton("Tidak", null);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        /**
         * Loads R.xml.setting, resolves every key from resources, then fills each time and day
         * preference from stored values, with 06:15 as the default alarm time and 06:00, 12:00 and
         * 18:00 as the Tri Sandya defaults.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.setting);
            DebugLogger.warning(TAG, "SettingScreen oncreate");

            alarmTimeKey = getResources().getString(R.string.alarm_jam);
            alarmDayKey = getResources().getString(R.string.alarm_hari);
            toneKey = getResources().getString(R.string.alarm_tone);
            repeatKey = getResources().getString(R.string.alarm_repeat);
            newsKey = getString(R.string.notif_news);

            // Indexed by the stored alarm day string; the default "5" selects dayNames[5].
            dayNames =  getResources().getStringArray(R.array.hari);

            morningTimeKey = getResources().getString(R.string.alarm_trisandya_jam_pagi);
            noonTimeKey = getResources().getString(R.string.alarm_trisandya_jam_siang) ;
            eveningTimeKey = getResources().getString(R.string.alarm_trisandya_jam_sore) ;
            silentModeKey = getResources().getString(R.string.alarm_trisandya_enabled_on_silent);

            TimePreference timePreference = (TimePreference) findPreference(alarmTimeKey);
            timePreference.setDefaultValue("06:15");

            findPreference(alarmTimeKey).setSummary(preferences.getString(alarmTimeKey, "06:15"));

            findPreference(morningTimeKey).setSummary(preferences.getString(morningTimeKey, "06:00"));
            findPreference(noonTimeKey).setSummary(preferences.getString(noonTimeKey, "12:00"));
            findPreference(eveningTimeKey).setSummary(preferences.getString(eveningTimeKey, "18:00"));

            // The alarm day is saved as a numeric string, and parseInt turns it into a position in
            // dayNames, so "0" selects the first name.
            findPreference(alarmDayKey).setSummary(dayNames[Integer.parseInt(preferences.getString(alarmDayKey, "5"))]);

            // Defaults to the system default alarm URI text when no tone is saved; here the value
            // is only logged.
            strTone = preferences.getString(
                    toneKey, Settings.System.DEFAULT_ALARM_ALERT_URI.toString());

            DebugLogger.warning(SettingActivity.TAG, "strTone: "+strTone);
            // The title shown is that of the system default alarm ringtone, and it is not set when
            // getRingtone returns null.
            Ringtone ringTone = RingtoneManager.getRingtone(appContext,
                    Settings.System.DEFAULT_ALARM_ALERT_URI);
            if (ringTone != null) {
                findPreference(toneKey).setSummary(ringTone.getTitle(appContext));
            }

            // From here on every preference write, including the resets made inside
            // onSharedPreferenceChanged, calls back into this fragment.
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * commit writes the value synchronously and notifies the change listener for toneKey,
         * which has no branch of its own in onSharedPreferenceChanged; the title is then looked up
         * from the same uri.
         */
        public void setAlarmTone(Uri uri) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(toneKey,
                    uri == null ? Settings.System.DEFAULT_ALARM_ALERT_URI.toString()
                            : uri.toString());
            editor.commit();

            Ringtone ringTone = RingtoneManager.getRingtone(appContext, uri);
            findPreference(toneKey).setSummary(ringTone.getTitle(appContext));

        }

        /**
         * A TimePreference gets a TimePreferenceDialog that carries the preference key under "key"
         * and has this fragment as its target, shown under a fixed tag; every other preference
         * type is left to the superclass.
         */
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            TimePreferenceDialog dialogFragment = null;
            if (preference instanceof TimePreference) {
                dialogFragment = new TimePreferenceDialog();
                final Bundle b = new Bundle(1);
                b.putString("key", preference.getKey());
                dialogFragment.setArguments(b);
            }

            if (dialogFragment != null) {
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(),
                        "android.support.v7.preference.PreferenceFragment.DIALOG");
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }


        /**
         * Intercepts only the alarm tone preference and opens the system ringtone picker for
         * notification sounds, offering Default and Silent entries; returning true ends the
         * handling, while other preferences go to the superclass.
         */
        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            if (preference.getKey().equals(getString(R.string.alarm_tone))) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                        RingtoneManager.TYPE_NOTIFICATION);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                        Settings.System.DEFAULT_NOTIFICATION_URI);

                // The saved value chooses the preselected entry: null selects the default
                // notification sound, an empty string passes a null existing URI so Silent is
                // preselected, and any other text is parsed as the current tone URI.
                String existingValue = getAlarmTone();

                if (existingValue != null) {
                    if (existingValue.length() == 0) {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                    } else {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                                Uri.parse(existingValue));
                    }
                } else {
                    // Select "Default"
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Settings.System.DEFAULT_NOTIFICATION_URI);
                }

                // 2012 must match the code checked in the activity's onActivityResult, which
                // passes the choice on to setAlarmTone; launched from the activity, since a
                // fragment's own launch comes back to the fragment under another code.
                getActivity().startActivityForResult(intent, 2012);
                return true;
            }
            return super.onPreferenceTreeClick(preference);

        }

        /**
         * Only logs; the picked tone is handled in the activity's onActivityResult.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            DebugLogger.warning(TAG, "onActivityResult fragment ============");
        }

        /**
         * Refreshes the preference that matches the changed key from its stored string; a change
         * to the repeat key does nothing, and keys not listed here, such as the tone, are ignored.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            DebugLogger.warning(TAG, "key nya: " + key);
            if (key.equals(alarmTimeKey)) {
                findPreference(key).setSummary(preferences.getString(alarmTimeKey, "06:00"));

            } else if (key.equals(alarmDayKey)) {
                String alarmday = preferences.getString(alarmDayKey, "5");
                findPreference(key).setSummary(dayNames[Integer.parseInt(alarmday)]);
            } else if (key.equals(repeatKey)) {

            } else if (key.equals(morningTimeKey)) {
                String alarmjam = sharedPreferences.getString(morningTimeKey, "06:00");
                alarmjam = alarmjam.replace(":", "");

                findPreference(key).setSummary(preferences.getString(morningTimeKey, "06:00"));
            } else if (key.equals(noonTimeKey)) {
                // Times are compared as HHmm integers: "12:45" becomes 1245, which is above 1230,
                // so 12:00 is restored, the user is shown the allowed 11:30 to 12:30 window and
                // the stored value is overwritten.
                String alarmjam = sharedPreferences.getString(noonTimeKey, "12:00");
                alarmjam = alarmjam.replace(":", "");
                if(Integer.parseInt(alarmjam) < 1130 || Integer.parseInt(alarmjam) > 1230){
                    findPreference(key).setSummary("12:00");
                    findPreference(key).setDefaultValue("12:00");
                    // apply() calls this listener again for noonTimeKey; the second pass reads
                    // 12:00, which lies in range, so the reset does not repeat.
                    sharedPreferences.edit().putString(noonTimeKey, "12:00").apply();
                    CommonViews.showAlertDialog(appContext, "Silahkan diulangi!!!\n" +
                                    "Waktu Tri Sandya siang antara jam 11:30 - 12:30",
                            "Tutup", null);
                }
                findPreference(key).setSummary(preferences.getString(noonTimeKey, "12:00"));
            } else if (key.equals(eveningTimeKey)) {
                String alarmjam = sharedPreferences.getString(eveningTimeKey, "18:00");
                alarmjam = alarmjam.replace(":", "");
                // Same check as for noon with a 1730 to 1830 window: "17:15" gives 1715, below
                // 1730, so 18:00 is restored and stored.
                if(Integer.parseInt(alarmjam) < 1730 || Integer.parseInt(alarmjam) > 1830){
                    findPreference(key).setSummary("18:00");
                    findPreference(key).setDefaultValue("18:00");
                    sharedPreferences.edit().putString(eveningTimeKey, "18:00").apply();
                    CommonViews.showAlertDialog(appContext, "Silahkan diulangi!!!\n" +
                                    "Waktu Tri Sandya sore antara jam 17:30 - 18:30",
                            "Tutup", null);
                }
                findPreference(key).setSummary(preferences.getString(eveningTimeKey, "18:00"));
            } else if(key.equals(silentModeKey)) {
                // Switching silent mode on asks for notification policy access; switching it off
                // needs nothing.
                boolean value = preferences.getBoolean(silentModeKey, false);
                if(value){
                    requestDndAccess();
                }
            }

        }

        /**
         * Paired with the unregister in onPause, so no change callbacks arrive through this
         * registration while the fragment is paused.
         */
        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        }

        /**
         * Logs the current alarm settings, then calls both alarm scheduling helpers once, after
         * every edit made on this screen has been saved.
         */
        @Override
        public void onDestroy() {
            DebugLogger.warning(TAG, "Preference key: alarm_enabled => "+preferences.getBoolean("alarm_enabled", true));
            DebugLogger.warning(TAG, "Preference key: alarm_jam => "+preferences.getString("alarm_jam", "06:15"));
            DebugLogger.warning(TAG,"Preference key: alarm_hari => "+preferences.getString("alarm_hari", "5"));
            DebugLogger.warning(TAG,"Preference key: repeat_alarm => "+preferences.getBoolean(repeatKey, true));
            DebugLogger.warning(TAG,"Preference key: notif_news => "+preferences.getBoolean(newsKey, true));

            CalendarUtil.scheduleAlarm();

            TriSandyaAlarmUtils.scheduleTrisandyaAlarm();

            // On API 23 and up a silent-mode option left on without notification policy access is
            // switched off, so the stored flag stays within what the system allows; below 23 it
            // stays as set.
            boolean value = preferences.getBoolean(silentModeKey, false);
            if(value){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Turn the option off again if the notification policy access has not been granted.
                    if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                        preferences.edit().putBoolean(silentModeKey, false).apply();
                    }
                }
            }

            super.onDestroy();
        }

    }
}
