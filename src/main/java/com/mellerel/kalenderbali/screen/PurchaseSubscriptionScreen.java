/*
 * Runs the subscription screen. On each resume it connects a Play Billing client and, 300 ms
 * later, asks for existing subscriptions. A verified premium purchase sets the shared premium
 * preference flag, is acknowledged if needed, and replaces the plan buttons with a status text.
 * When no purchase matches, the prices of the subscription SKUs are loaded into the four plan
 * buttons instead. Tapping a plan starts the billing flow for the SkuDetails stored in that
 * button's tag, and the results return through handlePurchases. All of these paths share the
 * billingClient field, and starting a purchase replaces it.
 */
package com.mellerel.kalenderbali.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.billing.AdLoader;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for all five buttons. The suppression keeps the anonymous listener
 * classes from being flagged for lambda conversion.
 */
@SuppressWarnings("Convert2Lambda")
public class PurchaseSubscriptionScreen extends Activity
    implements View.OnClickListener {

    /**
     * Initialization Tag for log purpose
     */
    private String logTag = PurchaseSubscriptionScreen.class.getSimpleName();

    /**
     * Default shared preferences, assigned in onCreate. queryPurchases writes the premium flag
     * through it: true for a verified premium purchase, false when the query returns no
     * subscription at all.
     */
    private SharedPreferences sharedPrefs;

    /**
     * Hidden once either the premium status view or the plan buttons are shown.
     */
    private ProgressBar progressBar;

    /**
     * Buat tracking aktivitas menggunakan Google Analytics Tracker
     */
    private Tracker tracker;

    private int requestCode = 10123;

    /**
     * Billing client
     */
    private BillingClient billingClient;

    /**
     * The four plan buttons get their price text, their SkuDetails tag and their enabled state
     * only in initViewsFromSkus.
     */
    private Button buttonMonthly, button3Months, button6Months, buttonYearly, buttonViewMembership;

    /**
     * priceText carries the premium status text. descText is hidden while that status is shown.
     */
    private TextView priceText, descText;

    /**
     * Holds the plan buttons. It is made visible only after SKU details arrive and is hidden again
     * by showPremiumStatus.
     */
    private LinearLayout buttonContainer;

    /**
     * Shown under the version label; it falls back to "-" when the package lookup fails.
     */
    private String versionName;

    private String pendingText = "";

    /**
     * Receives the SKU title from queryPurchaseDetails as its price argument, or "-". It appends
     * the purchase time and then hides every purchase control. It touches views, so it must run on
     * the main thread; showPremiumDelayed provides that.
     */
    private void showPremiumStatus(Purchase s, String price) {
        // getPurchaseTime is epoch milliseconds, formatted in the device's default locale and time
        // zone.
        Date date = new Date(s.getPurchaseTime());
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        String text = "Anda sudah menjadi Premium member: \n" + price + "\nBerlangganan tanggal:" + dateString;
        priceText.setText(text);
        priceText.setVisibility(View.VISIBLE);
        buttonViewMembership.setVisibility(View.VISIBLE);
        descText.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called from onClick with the SkuDetails taken from the tapped button's tag.
     */
    private void startPurchase(final SkuDetails skuDetails) {
        // A fresh client is built for every purchase and stored in the shared field. Later
        // acknowledgements in handlePurchases and queries in queryPurchases then go through this
        // client.
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                        handlePurchases(result, purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
        final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The billing flow can only launch on a connected client. When the client is not ready,
        // the flow starts from the setup callback; a disconnect only shows a toast.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Launches whatever response code setup reported.
                    billingClient.launchBillingFlow(PurchaseSubscriptionScreen.this, flowParams);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Toast.makeText(PurchaseSubscriptionScreen.this, "Billing connection problem", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            billingClient.launchBillingFlow(this, flowParams);
        }
    }

    /**
     * Looks up only the first SKU of the purchase as a subscription and passes its title, not its
     * price, on to the status view.
     */
    private void queryPurchaseDetails(final Purchase purchase) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(purchase.getSkus().get(0)))
                .setType("subs")
                .build();
        billingClient.querySkuDetailsAsync(
                params,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // A null or empty details list still shows the status view, with "-" in
                        // place of the title.
                        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            showPremiumDelayed(purchase, skuDetails.getTitle());
                        } else {
                            showPremiumDelayed(purchase, "-");
                        }
                    }
                }
        );
    }

    /**
     * Posting through a main-looper Handler runs the UI update on the main thread after 200 ms,
     * whichever thread delivered the billing callback.
     */
    private void showPremiumDelayed(final Purchase purchase, final String monetaryValue) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> showPremiumStatus(purchase, monetaryValue), 200);
    }

    /**
     * Receives billing-flow results. It acts only when the response code is 0, the library's OK
     * code, and at least one purchase came back. Unlike queryPurchases, it does not check SKUs
     * against AdLoader.premiumSkus: every purchase accepted by AdLoader.verifyPurchase gets the
     * status view, the premium flag and, if needed, an acknowledgement.
     */
    private void handlePurchases(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == 0 && purchases.size() > 0) {
            for (Purchase s : purchases) {
                String log = "checkForPremium: subscription in size: " + s.toString();
                if (AdLoader.verifyPurchase(s)) {
                    queryPurchaseDetails(s);
                    PreferenceManager.getDefaultSharedPreferences(PurchaseSubscriptionScreen.this)
                            .edit()
                            .putBoolean("com.mellerel.kalenderbali.user.new.premium.already.key", true)
                            .apply();
                    // Play Billing refunds purchases that stay unacknowledged, so each new one is
                    // acknowledged. The empty listener ignores the outcome.
                    if (!s.isAcknowledged()) {
                        /* Acknowledge the purchases not yet acknowledged */
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(s.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams,
                                new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    }
                                }
                        );
                    }
                }
            }
        }
    }

    /**
     * Returns without doing anything if the client has not connected yet, for example when setup
     * takes longer than the 300 ms delay in onResume. The screen then stays unchanged until the
     * next resume.
     */
    private void queryPurchases() {
        if (!billingClient.isReady())
            return;
        billingClient.queryPurchasesAsync("subs",
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        boolean alreadyPremium = false;
                        // No subscriptions at all: the premium flag is reset to false and the plan
                        // buttons are loaded.
                        if (purchases.size() == 0) {
                            sharedPrefs.edit()
                                    .putBoolean("com.mellerel.kalenderbali.user.new.premium.already.key", false)
                                    .apply();
                            initViewsFromSkus();
                        } else {
                            for (Purchase s : purchases) {
                                String log = "checkForPremium: subscription in size: " + s.toString();
                                // The steps below run once for every pair of a purchase and a
                                // premium SKU it contains that verifyPurchase accepts. A purchase
                                // holding two premium SKUs therefore requests the status view and
                                // the acknowledgement twice.
                                for (String cs : AdLoader.premiumSkus) {
                                    if (s.getSkus().contains(cs) && AdLoader.verifyPurchase(s)) {
                                        sharedPrefs.edit()
                                                .putBoolean("com.mellerel.kalenderbali.user.new.premium.already.key", true)
                                                .apply();
                                        queryPurchaseDetails(s);
                                        if (!s.isAcknowledged()) {
                                            /* Acknowledge the purchases not yet acknowledged */
                                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(s.getPurchaseToken())
                                                    .build();
                                            billingClient.acknowledgePurchase(
                                                    acknowledgePurchaseParams,
                                                    new AcknowledgePurchaseResponseListener() {
                                                        @Override
                                                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                                        }
                                                    }
                                            );
                                        }
                                        alreadyPremium = true;
                                    }
                                }
                            }
                            // Purchases that are not premium or fail verification still lead to
                            // the plan buttons, but the flag keeps its stored value, since only
                            // the empty-list branch writes false.
                            if (!alreadyPremium) {
                                initViewsFromSkus();
                            }
                        }
                    }
                }
        );
    }

    /**
     * The null check keeps one client across resumes, so a client built earlier, including one
     * from startPurchase, is reused. The setup callbacks are empty, so readiness is checked later,
     * in queryPurchases.
     */
    private void initBillingClient() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                        handlePurchases(result, purchases);
                    }
                }).build();
        }
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Requests details for every SKU in AdLoader.subscriptionSkus. Each returned SKU is matched by
     * its position in that list: 0 monthly, 1 three-month, 2 six-month, 3 yearly. The matching
     * button gets a label plus the store-formatted price, its SkuDetails tag for onClick, and is
     * enabled. A SKU missing from the reply leaves its button untouched.
     */
    private void initViewsFromSkus() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(AdLoader.subscriptionSkus)
                .setType("subs")
                .build();
        billingClient.querySkuDetailsAsync(params,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        if (list != null && list.size() > 0) {
                            for (SkuDetails s : list) {
                                String log = "onSkuDetailsResponse: " + s.getSku();
                                if (s.getSku().equals(AdLoader.subscriptionSkus.get(0))) {
                                    buttonMonthly.setText("BULANAN" + "\n" + s.getPrice());
                                    buttonMonthly.setTag(s);
                                    buttonMonthly.setEnabled(true);
                                } else if (s.getSku().equals(AdLoader.subscriptionSkus.get(1))) {
                                    button3Months.setText("3 BULANAN" + "\n" + s.getPrice());
                                    button3Months.setTag(s);
                                    button3Months.setEnabled(true);
                                } else if (s.getSku().equals(AdLoader.subscriptionSkus.get(2))) {
                                    button6Months.setText("6 BULANAN" + "\n" + s.getPrice());
                                    button6Months.setTag(s);
                                    button6Months.setEnabled(true);
                                } else if (s.getSku().equals(AdLoader.subscriptionSkus.get(3))) {
                                    buttonYearly.setText("TAHUNAN" + "\n" + s.getPrice());
                                    buttonYearly.setTag(s);
                                    buttonYearly.setEnabled(true);
                                }
                            }
                            // Shows the buttons and drops the progress bar 200 ms later on the
                            // main thread. A null or empty reply instead shows a toast and leaves
                            // both views as they were.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    buttonContainer.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }, 200);
                        } else {
                            Toast.makeText(PurchaseSubscriptionScreen.this, "Error get sku detail", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * Needs setContentView to have run first. It binds the views and registers this activity as
     * the click listener of all five buttons.
     */
    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        buttonContainer = findViewById(R.id.cont_button);
        buttonMonthly = findViewById(R.id.button_bulanan);
        buttonMonthly.setOnClickListener(PurchaseSubscriptionScreen.this);
        button3Months = findViewById(R.id.button_3_bulanan);
        button3Months.setOnClickListener(PurchaseSubscriptionScreen.this);
        button6Months = findViewById(R.id.button_6_bulanan);
        button6Months.setOnClickListener(PurchaseSubscriptionScreen.this);
        buttonYearly = findViewById(R.id.button_tahunan);
        buttonYearly.setOnClickListener(PurchaseSubscriptionScreen.this);
        buttonViewMembership = findViewById(R.id.button_viewmembership);
        buttonViewMembership.setOnClickListener(PurchaseSubscriptionScreen.this);
        priceText = findViewById(R.id.price);
        descText = findViewById(R.id.tv_sub_desc);
        try {
            // Flag 0 requests only basic package info, which is enough for versionName.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "-";
        }
        TextView versionText = findViewById(R.id.tv_versi);
        versionText.setText("v." + versionName);
        boolean premiumMember = PreferenceManager.getDefaultSharedPreferences(PurchaseSubscriptionScreen.this)
                .getBoolean("com.mellerel.kalenderbali.user.new.premium.already.key", false);
    }

    /**
     * Buttons are matched by reference to the fields. A plan button's tag is a SkuDetails only
     * after initViewsFromSkus has filled it.
     */
    @Override
    public void onClick(View view) {
        if (view == buttonMonthly) {
            SkuDetails s = (SkuDetails) buttonMonthly.getTag();
            startPurchase(s);
        } else if (view == button3Months) {
            SkuDetails s = (SkuDetails) button3Months.getTag();
            startPurchase(s);
        } else if (view == button6Months) {
            SkuDetails s = (SkuDetails) button6Months.getTag();
            startPurchase(s);
        } else if (view == buttonYearly) {
            SkuDetails s = (SkuDetails) buttonYearly.getTag();
            startPurchase(s);
        } else if (view == buttonViewMembership) {
            // Opens the Play Store subscription management page through an ACTION_VIEW intent.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        }
    }

    /**
     * The layout must be set before initViews looks up its views. The tracker comes from the
     * application, which is assumed to be an AnalyticsApplication.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(PurchaseSubscriptionScreen.this);
        initViews();
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();
    }

    /**
     * Only a client that is still ready is ended. A client that never connected is left alone.
     */
    @Override
    protected void onDestroy() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * The action-bar Up/Home item behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each resume sends a screen-view hit named by logTag, connects billing if needed, and then
     * waits 300 ms before querying purchases, so that the connection has time to finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tracker != null) {
            // Set screen name.
            tracker.setScreenName(logTag);
            // Send the hit.
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
        initBillingClient();
        new Handler(Looper.getMainLooper()).postDelayed(this::queryPurchases, 300);
    }
}
