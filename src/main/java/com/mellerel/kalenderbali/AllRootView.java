/*
 * Hosts the main screen: a navigation drawer whose rows all feed one click listener, which calls
 * navigateTo to either swap a fragment into content_frame or start another activity. The month on
 * display lives in the shared static BaliCalendar.calendar. The custom action bar's previous and
 * next buttons and its title's month picker change that calendar, then updateMonthTitle redraws
 * the labels and refreshCalendarFragment passes the month to the calendar fragment.
 * currentPosition holds the last menu entry chosen and selectedPosition the last one shown in the
 * frame; onResume brings them back in line. onCreate also subscribes FCM topics, starts background
 * rescheduling and runs a delayed remote version check.
 */
package com.mellerel.kalenderbali;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import bolts.AppLinks;

import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.screen.AboutScreen;
import com.mellerel.kalenderbali.screen.AlaAyuningDewasaFragment;
import com.mellerel.kalenderbali.screen.AlaAyuningDewasaListScreen;
import com.mellerel.kalenderbali.screen.BirthDateFragment;
import com.mellerel.kalenderbali.screen.CommentsFragment;
import com.mellerel.kalenderbali.screen.DetailHariScreen;
import com.mellerel.kalenderbali.screen.LoginScreen;
import com.mellerel.kalenderbali.screen.NewsListScreen;
import com.mellerel.kalenderbali.screen.OdalanTabbedFragment;
import com.mellerel.kalenderbali.screen.OtonanFragment;
import com.mellerel.kalenderbali.screen.PuraListFragment;
import com.mellerel.kalenderbali.screen.PuraNearbyFragment;
import com.mellerel.kalenderbali.screen.PurchaseSubscriptionScreen;
import com.mellerel.kalenderbali.screen.ReminderFragment;
import com.mellerel.kalenderbali.screen.SettingActivity;
import com.mellerel.kalenderbali.screen.ZodiakListScreen;
import com.mellerel.kalenderbali.trisandya.TriSandyaAlarmUtils;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.ApiClient.Callback;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.InterstitialAds;
import com.mellerel.kalenderbali.wm.OneTimeWork;
import com.google.firebase.messaging.FirebaseMessaging;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AllRootView extends AppCompatActivity {

    /**
     * Set to this in onCreate; the month picker builder and the share menu entry use it.
     */
    private Context context;

    /**
     * currentPosition changes on every navigateTo call, including entries that only start an
     * activity. selectedPosition changes only for entries that put a fragment in the frame (0, 2
     * to 8, 13 and the fallback). It is the value saved across recreation and restored in
     * onResume.
     */
    private int currentPosition = 0, selectedPosition = 0;

    private ActionBar actionBar;
    /**
     * Inflated by setupActionBar; holds the month title and the previous and next month buttons,
     * and is the custom view shown while the calendar is on screen.
     */
    private View actionBarView;

    private TextView titleView, previousButton, nextButton;
    private DrawerLayout drawerLayout;
    /**
     * Indexed directly by menu position in setActionBarTitle's default branch. The string array
     * therefore needs an entry at every position that reaches that branch, up to 13.
     */
    private String[] drawerTitles;
    private ActionBarDrawerToggle drawerToggle;

    private LayoutInflater layoutInflater;
    private final String TAG = AllRootView.class.getSimpleName();
    /**
     * The fragment most recently built by navigateTo; entries that only start an activity leave it
     * unchanged.
     */
    private Fragment currentFragment;

    /**
     * Drawer rows found in initViews. Every row shares menuClickListener, which tells them apart
     * by view id.
     */
    private LinearLayout drawerContent, MENU_HOME, MENU_DETAIL_HARI, MENU_CARI_OTONAN,
            MENU_CARI_ODALAN, MENU_CARI_TANGGAL_LAHIR, MENU_CARI_ALA_AYUNING_DEWASA,
            MENU_REMINDER, MENU_COMMENT, MENU_SETTING, MENU_PROFILE, MENU_SHARE, MENU_TENTANG,
            MENU_EXIT, subMenuPencarian, subMenuInformasi, subMenuPura, MENU_INFORMASI_ALA_AYUNING, MENU_INFORMASI_BERITA, MENU_INFORMASI_ZODIAK, MENU_DAFTAR_PURA, MENU_NEARBY
            ,MENU_RATE;

    /**
     * Group headers that expand or collapse a submenu instead of navigating. Each is paired with
     * one arrow below and one sub-menu layout above.
     */
    private RelativeLayout MENU_PENCARIAN, MENU_INFORMASI, MENU_PURA;
    private ImageView arrowDown, arrowDownInformasi, arrowDownPura;
    private LinearLayout MENU_PREMIUM;

    /**
     * Main-looper handler, used only to delay checkAppVersion by 2000 ms after onCreate.
     */
    private Handler uiHandler;

    /**
     * Opens a month and year picker seeded from the shared calendar, or from today when it is
     * null. Years are limited to 200 before and 200 after the current year.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar today = Calendar.getInstance();
            int minYear = today.get(Calendar.YEAR) - 200;
            int maxYear = today.get(Calendar.YEAR) + 200;
            Calendar initCal = Calendar.getInstance();
            // The time is copied rather than the object shared, so reading the initial fields
            // cannot alter the shared calendar.
            if (BaliCalendar.calendar != null) initCal.setTime(BaliCalendar.calendar.getTime());
            int initCalYear = initCal.get(Calendar.YEAR);
            int initCalMonth = initCal.get(Calendar.MONTH);
            int initCalDay = initCal.get(Calendar.DATE);
            MonthPickerDialog.Builder mp = new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int month, int year) {
                    // Picking the month already shown does nothing. Only a real change updates the
                    // title and refreshes the calendar fragment.
                    if (BaliCalendar.calendar.get(Calendar.MONTH) != month
                            || BaliCalendar.calendar.get(Calendar.YEAR) != year) {
                        // The day is moved to the 1st before month and year are set, so a day
                        // the picked month lacks (the 31st in a 30-day month) cannot roll the
                        // lenient Calendar into the next month.
                        BaliCalendar.calendar.set(Calendar.DATE, 1);
                        BaliCalendar.calendar.set(Calendar.MONTH, month);
                        BaliCalendar.calendar.set(Calendar.YEAR, year);
                        updateMonthTitle(BaliCalendar.calendar);
                        DebugLogger.warning(TAG, "Constant kalDisplayMonth: " + BaliCalendar.calendar.getTime().toString());
                        refreshCalendarFragment(BaliCalendar.calendar);
                    }
                }
            }, initCalYear, initCalMonth);
            // Allows every month from January to December in each year of the range computed
            // above.
            mp.setMonthAndYearRange(Calendar.JANUARY, Calendar.DECEMBER, minYear, maxYear);
            mp.build().show();
        }
    };


    /**
     * The arrow's view tag records its state: "off" rotates it to -180 degrees and stores "on",
     * and any other tag rotates it back to 0 and stores "off". The tag must be set before the
     * first call, since getTag().equals is invoked on it.
     */
    private void animateArrow(ImageView arrowDown) {
        if (arrowDown.getTag().equals("off")) {
            arrowDown.setTag("on");
            arrowDown.animate().rotation(-180.0f).setDuration(300).start();
        } else {
            arrowDown.setTag("off");
            arrowDown.animate().rotation(0f).setDuration(300).start();
        }
    }

    /**
     * Reads the installed versionName and turns it into a number with versionToInt. It requests
     * the version endpoint on BaliCalendar.baseHost, with the package name as a query parameter,
     * and converts the response text the same way. The upgrade dialog appears only when the
     * server's number is higher. Request failures are only logged, and any exception while
     * building the request is swallowed.
     */
    private void checkAppVersion() {
        try {
            final String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            final int versionCode = versionToInt(versionName);
            String appPackage = getApplicationContext().getPackageName();
            String versionUrl = BaliCalendar.baseHost + "/versioncheck.php?appver=" + BaliCalendar.appSecret + "&package=" + appPackage  ;
            DebugLogger.warning(TAG, "URL version: " + versionUrl);

            ApiClient.getInstance().get(versionUrl, TAG, new Callback() {
                @Override
                public void onSuccess(String responseBody) {
                    DebugLogger.warning(TAG, responseBody);
                    if (responseBody != null && responseBody.length()>0) {
                        DebugLogger.warning(TAG, "GET VERSION: " + responseBody+"|CURRENT: "+versionCode);
                        // Example: installed "1.2.3" gives 1002003 and a response of "1.10.0"
                        // gives 1010000, so the dialog is shown. A response that cannot be parsed
                        // becomes 0 and never triggers it.
                        if (versionCode < versionToInt(responseBody)) {
                            try {
                                // Any exception from showing the dialog is logged instead of
                                // escaping the network callback.
                                showUpgradeDialog();
                            } catch (Exception e) {
                                DebugLogger.debug(TAG, e.toString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    DebugLogger.debug(TAG, errorMessage);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Works on a fresh GregorianCalendar copy, so a null argument shows the current month. The
     * caller's calendar is never modified. titleView and the two buttons must already exist, so
     * setupActionBar has to have run first.
     */
    private void updateMonthTitle(Calendar displayCal) {
        Calendar displayedCalendar = new GregorianCalendar();
        if (displayCal != null) displayedCalendar.setTime(displayCal.getTime());

        int prevPos = displayedCalendar.get(Calendar.MONTH), nextPos = prevPos;
        // monthNames and monthShortNames are indexed by the zero-based Calendar.MONTH, so each
        // needs twelve entries.
        titleView.setText(BaliCalendar.monthNames[prevPos] + " " + displayedCalendar.get(Calendar.YEAR));
        titleView.setOnClickListener(titleClickListener);

        // Labels wrap around the year. For January (0) the previous button reads December (11) and
        // the next reads February (1). For December (11) the next button wraps to January (0).
        prevPos = (prevPos - 1 < 0) ? Calendar.DECEMBER : prevPos - 1;
        previousButton.setText(BaliCalendar.monthShortNames[prevPos]);
        nextPos = (nextPos + 1 > Calendar.DECEMBER) ? Calendar.JANUARY : nextPos + 1;
        nextButton.setText(BaliCalendar.monthShortNames[nextPos]);
    }

    /**
     * Splits on dots, left-pads each segment with zeros to three digits, concatenates them and
     * parses the result as an int. Example: "2.15.3" becomes "002015003", which is 2015003. The
     * empty string returns 0 at once. Comparisons stay ordered only while every segment has at
     * most three digits.
     */
    private int versionToInt(String versionName) {
        int retVal = 0;
        if (versionName.equals("")) return 0;
        String tmp = "";
        for (String seg : versionName.split("\\.")) {
            if (seg.length() == 1) seg = "00" + seg;
            if (seg.length() == 2) seg = "0" + seg;
            tmp = tmp + seg;
        }
        DebugLogger.warning(TAG, "tmp: " + tmp);
        try {
            // Non-digit text such as a suffix, or more than ten digits (four three-digit segments
            // make twelve), makes parseInt throw. The method then returns 0.
            retVal = Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
        }

        return retVal;
    }

    /**
     * Runs the work-manager reschedule and the Tri Sandya alarm scheduling on a new thread, so
     * onCreate does not wait for them.
     */
    private void startBackgroundWork() {
        new Thread(() -> {
            OneTimeWork.reschedule();
            TriSandyaAlarmUtils.scheduleTrisandyaAlarm();
        }).start();
    }

    /**
     * MENGAMBIL MASING MASING VIEW
     **/
    private void initViews() {
        //NAVIGATION DRAWER MENU
        drawerTitles = getResources().getStringArray(R.array.popup_menu_utama);

        // These ids must exist in activity_main. Every lookup is cast without a check, and a
        // missing view fails at the setOnClickListener calls below.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContent = (LinearLayout) findViewById(R.id.drawer_relative);
        MENU_HOME = (LinearLayout) findViewById(R.id.menu_home);
        MENU_DETAIL_HARI = (LinearLayout) findViewById(R.id.menu_detail_hari);
        MENU_PENCARIAN = (RelativeLayout) findViewById(R.id.menu_pencarian);
        MENU_REMINDER = (LinearLayout) findViewById(R.id.menu_reminder);
        MENU_COMMENT = (LinearLayout) findViewById(R.id.menu_comment);
        MENU_SETTING = (LinearLayout) findViewById(R.id.menu_setting);
        MENU_PROFILE = (LinearLayout) findViewById(R.id.menu_profile);
        MENU_SHARE = (LinearLayout) findViewById(R.id.menu_share);
        MENU_TENTANG = (LinearLayout) findViewById(R.id.menu_tentang);
        MENU_EXIT = (LinearLayout) findViewById(R.id.menu_exit);
        MENU_CARI_OTONAN = (LinearLayout) findViewById(R.id.menu_cari_otonan);
        MENU_CARI_TANGGAL_LAHIR = (LinearLayout) findViewById(R.id.menu_cari_tanggal_lahir);
        MENU_CARI_ODALAN = (LinearLayout) findViewById(R.id.menu_cari_odalan);
        MENU_CARI_ALA_AYUNING_DEWASA = (LinearLayout) findViewById(R.id.menu_cari_aad);
        subMenuPencarian = (LinearLayout) findViewById(R.id.pencarian_sub_menu);
        arrowDown = (ImageView) findViewById(R.id.arrow_down);
        MENU_DAFTAR_PURA = (LinearLayout) findViewById(R.id.menu_daftar_pura);
        MENU_NEARBY = (LinearLayout) findViewById(R.id.menu_nearby_pura);

        MENU_DAFTAR_PURA.setOnClickListener(menuClickListener);
        MENU_NEARBY.setOnClickListener(menuClickListener);
        MENU_HOME.setOnClickListener(menuClickListener);
        MENU_DETAIL_HARI.setOnClickListener(menuClickListener);
        MENU_PENCARIAN.setOnClickListener(menuClickListener);
        MENU_REMINDER.setOnClickListener(menuClickListener);
        MENU_COMMENT.setOnClickListener(menuClickListener);
        MENU_SETTING.setOnClickListener(menuClickListener);
        MENU_PROFILE.setOnClickListener(menuClickListener);
        MENU_SHARE.setOnClickListener(menuClickListener);
        MENU_TENTANG.setOnClickListener(menuClickListener);
        MENU_EXIT.setOnClickListener(menuClickListener);
        MENU_CARI_OTONAN.setOnClickListener(menuClickListener);
        MENU_CARI_TANGGAL_LAHIR.setOnClickListener(menuClickListener);
        MENU_CARI_ODALAN.setOnClickListener(menuClickListener);
        MENU_CARI_ALA_AYUNING_DEWASA.setOnClickListener(menuClickListener);
        // The rate row does not go through navigateTo. The listener closes the drawer and opens
        // the store directly.
        MENU_RATE = (LinearLayout) findViewById(R.id.menu_rate);
        MENU_RATE.setOnClickListener(menuClickListener);

        // set a custom shadow that overlays the main content when the drawer opens
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        //MENU INFORMASI
        MENU_INFORMASI = (RelativeLayout) findViewById(R.id.menu_informasi_all);
        subMenuInformasi = (LinearLayout) findViewById(R.id.informasi_sub_menu);
        arrowDownInformasi = (ImageView) findViewById(R.id.arrow_down_informasi);
        MENU_INFORMASI_BERITA = (LinearLayout) findViewById(R.id.menu_informasi_berita);
        MENU_INFORMASI_ALA_AYUNING = (LinearLayout) findViewById(R.id.menu_informasi_ala_ayuning);
        MENU_INFORMASI_ZODIAK = (LinearLayout) findViewById(R.id.menu_informasi_zodiak);
        MENU_INFORMASI.setOnClickListener(menuClickListener);
        MENU_INFORMASI_BERITA.setOnClickListener(menuClickListener);
        MENU_INFORMASI_ALA_AYUNING.setOnClickListener(menuClickListener);
        MENU_INFORMASI_ZODIAK.setOnClickListener(menuClickListener);

        // Premium row; its click maps to position 17, which starts the subscription screen.
        MENU_PREMIUM = (LinearLayout) findViewById(R.id.menu_premium);
        MENU_PREMIUM.setOnClickListener(menuClickListener);

        //MENU PURA
        MENU_PURA = (RelativeLayout) findViewById(R.id.menu_pura_all);
        // Only the Pura header toggles its submenu here. The two Pura entries inside it were wired
        // earlier with the other rows.
        MENU_PURA.setOnClickListener(menuClickListener);
        subMenuPura = (LinearLayout) findViewById(R.id.pura_sub_menu);
        arrowDownPura = (ImageView) findViewById(R.id.arrow_down_pura);
    }

    /**
     * FUNGSI UNTUK NAVIGASI MENU
     **/
    private void navigateTo(int menuPosition) {
        // First switch: builds a fragment or starts an activity for the position. Second switch:
        // commits the fragment replacement for every position not on its skip list. Then it
        // updates the action bar title and closes the drawer. Position 18 finishes the activity
        // and returns early, skipping those last steps.
        currentPosition = menuPosition;
        switch (menuPosition) {
            case 0:
                selectedPosition = menuPosition;
                currentFragment = new CalendarFragment();
                Bundle bundle = new Bundle();
                // The calendar fragment gets the shared calendar as a Serializable argument under
                // the key "calfromparent".
                bundle.putSerializable("calfromparent", BaliCalendar.calendar);
                currentFragment.setArguments(bundle);
                break;
            case 1:
                Intent intent = new Intent(this, DetailHariScreen.class);
                startActivity(intent);
                break;
            case 2:
                selectedPosition = menuPosition;
                currentFragment = new OtonanFragment();
                // Positions 2 to 6, 8 and 15 each increment BaliCalendar.counter and then ask the
                // InterstitialAds singleton to show an ad. The Pura list and nearby screens (7 and
                // 13) do neither.
                BaliCalendar.counter += 1;
                InterstitialAds.getInstance().showAds();
                break;
            case 3:
                selectedPosition = menuPosition;
                currentFragment = new BirthDateFragment();
                BaliCalendar.counter += 1;
                InterstitialAds.getInstance().showAds();
                break;
            case 4:
                selectedPosition = menuPosition;
                currentFragment = new OdalanTabbedFragment();
                BaliCalendar.counter += 1;
                InterstitialAds.getInstance().showAds();
                break;
            case 5:
                selectedPosition = menuPosition;
                currentFragment = new AlaAyuningDewasaFragment();
                BaliCalendar.counter += 1;
                InterstitialAds.getInstance().showAds();
                break;
            case 6:
                selectedPosition = menuPosition;
                currentFragment = new ReminderFragment();
                BaliCalendar.counter += 1;
                InterstitialAds.getInstance().showAds();
                break;
            case 7:
                selectedPosition = menuPosition;
                currentFragment = new PuraListFragment();
                break;
            case 8:
                selectedPosition = menuPosition;
                currentFragment = new CommentsFragment();
                BaliCalendar.counter += 1;
                InterstitialAds.getInstance().showAds();
                break;
            case 9:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case 10:
                Intent loginIntent = new Intent(this, LoginScreen.class);
                startActivity(loginIntent);
                break;
            case 11:
                CommonUtils.shareApp(this);
                break;
            case 12:
                Intent aboutIntent = new Intent(this, AboutScreen.class);
                startActivity(aboutIntent);
                break;
            case 13:
                selectedPosition = menuPosition;
                currentFragment = new PuraNearbyFragment();
                break;
            case 14:
                Intent itInformasi = new Intent(this, NewsListScreen.class);
                startActivity(itInformasi);
                break;
            case 15:
                Intent itAAD = new Intent(this, AlaAyuningDewasaListScreen.class);
                startActivity(itAAD);
                BaliCalendar.counter += 1;
                InterstitialAds.getInstance().showAds();
                break;
            case 16:
                Intent itZodiak = new Intent(this, ZodiakListScreen.class);
                startActivity(itZodiak);
                break;
            case 17:
                Intent itPremium = new Intent(this, PurchaseSubscriptionScreen.class);
                startActivity(itPremium);
                break;
            case 18:
                finish();
                return;
            // An unknown position falls back to the calendar fragment, with both position fields
            // reset to 0.
            default:
                this.currentPosition = 0;
                selectedPosition = 0;
                currentFragment = new CalendarFragment();
        }
        // The listed positions only start an activity or share, so no fragment transaction runs
        // for them.
        switch (menuPosition) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
                break;
            default:
                try {
                    // Every fragment is added under the same tag "FRAGMENT_KALENDER", so a lookup
                    // by that tag can return any screen. That is why refreshCalendarFragment
                    // checks the type.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, currentFragment, "FRAGMENT_KALENDER")
                            .commit();
                } catch (Exception e) {
                    // A failed commit is only logged; the title update and drawer close still
                    // follow.
                    DebugLogger.debug(TAG, e.toString());
                }
                break;
        }
        setActionBarTitle(menuPosition, false);
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Tries the store app's market: link first. When no activity handles it,
     * ActivityNotFoundException falls back to the web listing URL for the same package.
     */
    private void openPlayStore(){
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * While the drawer is open, shows the fixed text title "KALENDER BALI" in place of the custom
     * view. Otherwise it picks by position: 0 rebuilds the month bar, activity-only positions
     * leave the bar as it is, and the rest show their uppercased drawer title.
     * invalidateOptionsMenu runs in every case so the options menu is rebuilt.
     */
    private void setActionBarTitle(int menuPosition, boolean isOpeningDrawer) {
        DebugLogger.warning(TAG, "setMyActionBarTitle ===> position: " + menuPosition);

        if (isOpeningDrawer) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setTitle("KALENDER BALI");
        }else{
            switch (menuPosition) {
                case 0:
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowCustomEnabled(true);
                    actionBar.setCustomView(actionBarView);
                    // setupActionBar inflates a new view and installs it, replacing the one set on
                    // the line above. Its title therefore always reflects the current shared
                    // calendar.
                    setupActionBar(menuPosition);
                    break;
                case 1:
                case 9:
                case 10:
                case 14:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setDisplayShowCustomEnabled(false);
                    DebugLogger.warning(TAG, "setMyActionBarTitle ===> " + drawerTitles[menuPosition].toUpperCase());
                    getSupportActionBar().setTitle(drawerTitles[menuPosition].toUpperCase());
                    break;

            }
        }
        invalidateOptionsMenu();
    }

    /**
     * Confirm dialog: the positive button opens the store with the same market-then-web fallback
     * as openPlayStore, and the close button has no listener.
     */
    private void showUpgradeDialog() {
        CommonViews.showConfirmDialog(this, getString(R.string.upgrade_notifikasi),
                "Upgrade sekarang", "Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }, null);
    }

    /**
     * Acts only while position 0 (the calendar) is current. It then finds the fragment under the
     * shared tag and, if that is a CalendarFragment, passes it the shared calendar. On any other
     * screen the shared calendar changes but no fragment is told.
     */
    private void refreshCalendarFragment(Calendar displayCal) {
        DebugLogger.warning(TAG, "screenPosition ==> " + currentPosition);

        if (currentPosition == 0) {
            if (getSupportFragmentManager().findFragmentByTag("FRAGMENT_KALENDER") instanceof CalendarFragment) {
                ((CalendarFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_KALENDER")).setMonth(BaliCalendar.calendar);
                DebugLogger.warning(TAG, "screenPosition ==> 00000" + currentPosition);
            }
        }
    }

    /**
     * Subscribes to five fixed FCM topics on a thread named "subscribeFCM". The try only covers
     * creating and starting the thread, not the subscriptions themselves.
     */
    private void subscribeFcmTopics() {
        try {
            Thread tr1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    FirebaseMessaging.getInstance().subscribeToTopic("informasi");
                    FirebaseMessaging.getInstance().subscribeToTopic("berita");
                    FirebaseMessaging.getInstance().subscribeToTopic("lainnya");
                    FirebaseMessaging.getInstance().subscribeToTopic("splash");
                    FirebaseMessaging.getInstance().subscribeToTopic("sync");
                }
            }, "subscribeFCM");
            tr1.start();
        } catch (Exception e) {

        }
    }

    /**
     * The arrow tag and the submenu's visibility flip independently. They stay in step only while
     * the arrow starts with tag "off" and the submenu starts GONE. The Pura and Pencarian toggles
     * below follow the same pattern.
     */
    private void toggleInformasiMenu() {
        animateArrow(arrowDownInformasi);
        if (subMenuInformasi.getVisibility() == View.GONE) {
            DebugLogger.warning(TAG, "EXPANNDDDDDDDD");

            CommonViews.expandView(subMenuInformasi);

        } else {
            DebugLogger.warning(TAG, "COLLAPSESSEEEEEEEE");
            CommonViews.collapseView(subMenuInformasi);
        }
    }

    private void togglePuraMenu() {
        animateArrow(arrowDownPura);
        if (subMenuPura.getVisibility() == View.GONE) {
            DebugLogger.warning(TAG, "EXPANNDDDDDDDD");

            CommonViews.expandView(subMenuPura);

        } else {
            DebugLogger.warning(TAG, "COLLAPSESSEEEEEEEE");
            CommonViews.collapseView(subMenuPura);
        }
    }

    private void togglePencarianMenu() {
        animateArrow(arrowDown);
        if (subMenuPencarian.getVisibility() == View.GONE) {
            DebugLogger.warning(TAG, "EXPANNDDDDDDDD");

            CommonViews.expandView(subMenuPencarian);

        } else {
            DebugLogger.warning(TAG, "COLLAPSESSEEEEEEEE");
            CommonViews.collapseView(subMenuPencarian);
        }
    }

    /**
     * Fungsi setup action bar
     */
    public void setupActionBar(int currentCalendarType) {
        actionBarView = layoutInflater.inflate(R.layout.actionbar_view, null);
        titleView = (TextView) actionBarView.findViewById(R.id.title);
        previousButton = (TextView) actionBarView.findViewById(R.id.previous);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.addCount(2);
                DebugLogger.warning(TAG, "prev click => " + BaliCalendar.calendar.getTime().toString());
                // Calendar.add adjusts the year and clamps the day. March 31 minus one month gives
                // the last day of February, and January minus one month gives December of the
                // previous year.
                BaliCalendar.calendar.add(Calendar.MONTH, -1);
                // The click already runs on the UI thread, so runOnUiThread executes at once. The
                // labels update before refreshCalendarFragment runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMonthTitle(BaliCalendar.calendar);
                        actionBar.setCustomView(actionBarView);
                    }
                });
                refreshCalendarFragment(BaliCalendar.calendar);
            }
        });
        nextButton = (TextView) actionBarView.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.addCount(2);
                DebugLogger.warning(TAG, "next click => " + BaliCalendar.calendar.getTime().toString());
                BaliCalendar.calendar.add(Calendar.MONTH, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMonthTitle(BaliCalendar.calendar);
                        actionBar.setCustomView(actionBarView);
                    }
                });
                refreshCalendarFragment(BaliCalendar.calendar);
            }
        });

        updateMonthTitle(BaliCalendar.calendar);
        actionBar.setCustomView(actionBarView);
    }

    /**
     * Returns the bar's measured height in pixels once it is laid out. Before that, it resolves
     * the theme's actionBarSize attribute, using the platform attribute on API 11 and later and
     * the AppCompat one before. A last fallback is read through the theme if the result is still
     * 0.
     */
    public int getActionBarSize() {
        int actionBarHeight = getSupportActionBar().getHeight();

        if (actionBarHeight != 0)
            return actionBarHeight;

        final TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else { // Pre-3.0.
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        if (actionBarHeight == 0) {
            getTheme().resolveAttribute(R.dimen.abc_action_bar_default_padding_start_material, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name. getIdentifier returns 0 when
     * the resource is absent, so the result is then 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * True when the drawer panel (drawerContent) is open.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerContent);
    }

    /**
     * Back never leaves the activity; it only opens or closes the drawer. The activity finishes
     * only through the exit menu entry (position 18).
     */
    @Override
    public void onBackPressed() {
        DebugLogger.warning(TAG, "onBackPressed ==========");
        if (!drawerLayout.isDrawerOpen(drawerContent)) {
            DebugLogger.warning(TAG, "onBackPressed ========== 1");
            drawerLayout.openDrawer(drawerContent);
        } else {
            DebugLogger.warning(TAG, "onBackPressed ========== 2");
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    /**
     * Passes the change to the drawer toggle so its indicator is redrawn for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLogger.warning(TAG, "onConfigurationChanged == ");
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters. setContentView comes before initViews' lookups, and actionBar and
     * layoutInflater are set before navigateTo, because navigateTo(0) reaches setupActionBar
     * through setActionBarTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        context = this;

        //INIT UNTUK IMPLEMENTASI APP INDEXING
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            DebugLogger.warning(TAG, "App Link Target URL: " + targetUrl.toString());
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        initViews();

        // On a fresh start the calendar screen is shown. When restoring with a saved calendar,
        // only the calendar and both positions are restored and navigateTo is not called. The
        // fragment manager recreates the shown fragment, and onResume rebuilds the title from
        // selectedPosition.
        if (savedInstanceState == null) {
            navigateTo(0);
        } else {
            if (savedInstanceState.getSerializable("savedcal") != null) {
                BaliCalendar.calendar = (Calendar) savedInstanceState.getSerializable("savedcal");
                selectedPosition = currentPosition = savedInstanceState.getInt("menuposition");

                DebugLogger.warning(TAG, "IF savedInstanceState IS NOT NULL position: " + currentPosition);
                DebugLogger.warning(TAG, "IF savedInstanceState IS NOT NULL _currentMonth: " + BaliCalendar.calendar.getTime().toString());

            } else {
                // currentPosition still holds its initial 0 here, so this branch shows the
                // calendar.
                navigateTo(currentPosition);
            }
        }

        // Opening the drawer swaps in the fixed title, and closing it restores the title for
        // currentPosition.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                DebugLogger.warning(TAG, "onDrawerOpened =====");
                setActionBarTitle(currentPosition, true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                DebugLogger.warning(TAG, "onDrawerClosed =====");
                setActionBarTitle(currentPosition, false);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        CommonUtils.checkVersion(this, Calendar.getInstance().get(Calendar.YEAR));

        subscribeFcmTopics();
        // The version check is posted to run 2000 ms after onCreate on the main thread.
        uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAppVersion();
            }
        }, 2000L);

        // Background rescheduling runs on its own thread so it does not block onCreate.
        startBackgroundWork();
        new Thread(OneTimeWork::reschedule);

        CommonUtils.setStatusBarColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.red));
    }

    @Override
    protected void onDestroy() {
        DebugLogger.warning(TAG, "onDestroy");
        super.onDestroy();
    }


    /**
     * Only the drawer toggle (the home button) consumes menu items; anything else returns false
     * and is not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle indicator after state restoration, so it matches whether the drawer is
        // actually open.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.warning(TAG, "onResume");
        // Returning from an activity-only entry leaves currentPosition on that entry. Example:
        // calendar shown (0), Settings opened (9), back again: currentPosition returns to 0, so
        // refreshCalendarFragment works for month changes.
        if (selectedPosition != currentPosition) currentPosition = selectedPosition;
        setActionBarTitle(selectedPosition, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared calendar and the shown screen's position (not that of an activity-only
        // entry) so that onCreate can restore the same month and screen.
        outState.putSerializable("savedcal", BaliCalendar.calendar);
        outState.putInt("menuposition", selectedPosition);
    }

    /**
     * MENU CLICK LISTENER
     **/
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps each drawer row id to a navigateTo position. Share and rate act directly. The
            // three group headers only toggle their submenus and leave the drawer open.
            switch (v.getId()) {
                case R.id.menu_home:
                    navigateTo(0);
                    break;
                case R.id.menu_detail_hari:
                    navigateTo(1);
                    break;
                case R.id.menu_cari_otonan:
                    navigateTo(2);
                    break;
                case R.id.menu_cari_tanggal_lahir:
                    navigateTo(3);
                    break;
                case R.id.menu_cari_odalan:
                    navigateTo(4);
                    break;
                case R.id.menu_cari_aad:
                    navigateTo(5);
                    break;
                case R.id.menu_reminder:
                    navigateTo(6);
                    break;
                case R.id.menu_daftar_pura:
                    navigateTo(7);
                    break;
                case R.id.menu_nearby_pura:
                    navigateTo(13);
                    break;
                case R.id.menu_comment:
                    navigateTo(8);
                    break;
                case R.id.menu_setting:
                    navigateTo(9);
                    break;
                case R.id.menu_profile:
                    navigateTo(10);
                    break;
                case R.id.menu_share:
                    // Share calls CommonUtils.shareApp directly instead of navigateTo(11), so the
                    // title and the drawer stay unchanged.
                    CommonUtils.shareApp(context);
                    break;
                case R.id.menu_tentang:
                    navigateTo(12);
                    break;
                case R.id.menu_exit:
                    navigateTo(18);
                    break;
                case R.id.menu_pencarian:
                    //toggle show hide menu pencarian
                    togglePencarianMenu();
                    break;
                case R.id.menu_informasi_all:
                    //toggle show hide menu informasi
                    toggleInformasiMenu();
                    break;
                case R.id.menu_informasi_ala_ayuning:
                    navigateTo(15);
                    break;
                case R.id.menu_informasi_berita:
                    navigateTo(14);
                    break;
                case R.id.menu_informasi_zodiak:
                    navigateTo(16);
                    break;
                case R.id.menu_premium:
                    navigateTo(17);
                    break;
                case R.id.menu_pura_all:
                    //toggle show hide menu pura
                    togglePuraMenu();
                    break;
                case R.id.menu_rate:
                    drawerLayout.closeDrawers();
                    openPlayStore();
                    break;
            }
        }
    };
}
