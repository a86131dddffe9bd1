/*
 * Application subclass that sets up crash reporting through ACRA, which sends reports as key-value
 * lists by HTTP POST. Multidex and ACRA are started first, in attachBaseContext. onCreate then
 * publishes the instance as a static singleton, runs the URL/version and alarm-settings setup, and
 * enables the boot receiver.
 */
package com.mellerel.kalenderbali;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.serviceutil.BootReceiver;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonUtils;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraHttpSender;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

@AcraCore(reportFormat = StringFormat.KEY_VALUE_LIST)
@AcraHttpSender(httpMethod = HttpSender.Method.POST, uri = "https://crash-reports.example/kb.php")
public class App extends AnalyticsApplication {
    private String appName = "App";
    /**
     * Assigned only in onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static App instance;


    public static App getInstance() {
        return instance;
    }

    private void enableBootReceiver() {
        ComponentName receiver = new ComponentName(this, BootReceiver.class);
        getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before classes from secondary dex files load, and ACRA is
        // initialised here so crashes during onCreate also get reported.
        androidx.multidex.MultiDex.install(this);
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonUtils.setupUrlAndVersion(this);

        CalendarUtil.loadAlarmSettings(this);

        enableBootReceiver();
    }

}
