/*
 * Checks the purchase screen and the purchase check through BillingClient.ownedPurchases, a static
 * list that own fills and that is cleared after each test. openPurchaseScreen builds the screen
 * and advances the looper so its callbacks run; premium reads the boolean the check stores in
 * default SharedPreferences; bannerShown builds ZodiakListScreen and reports whether its ad
 * container holds an AdView. The three tests cover no purchase, a bought one and a pending one.
 */
package com.mellerel.kalenderbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.mellerel.kalenderbali.billing.AdLoader;
import com.mellerel.kalenderbali.screen.PurchaseSubscriptionScreen;
import com.mellerel.kalenderbali.screen.ZodiakListScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The purchase screen and the purchase check: the premium preference decides the banners. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSubscriptionTest {

    /**
     * Has to match the key the app writes, else premium() reads the default false whatever the app
     * did.
     */
    private static final String PREMIUM_KEY = "com.mellerel.kalenderbali.user.new.premium.already.key";

    @After
    public void clearOwnedPurchases() {
        // The list is static, so a purchase left over from one test would make the next one
        // premium.
        BillingClient.ownedPurchases.clear();
    }

    /** The test's paid switch: the store reports this purchase as owned. */
    private static void own(int purchaseState) throws Exception {
        JSONObject json = new JSONObject();
        // Sku 0 is the product the first button, BULANAN, offers.
        json.put("productId", AdLoader.subscriptionSkus.get(0));
        // purchaseState is the only field the tests vary: own(0) for a bought purchase, own(4) for
        // a pending one.
        json.put("purchaseState", purchaseState);
        json.put("purchaseTime", 1700000000000L);
        json.put("purchaseToken", "token-1");
        // Starting unacknowledged lets the bought test see the screen acknowledge it.
        json.put("acknowledged", false);
        BillingClient.ownedPurchases.add(new Purchase(json.toString(), "signature"));
    }

    /** Opened with the Intent the drawer's "Premium" entry builds. */
    private static Activity openPurchaseScreen() {
        Activity activity = Robolectric.buildActivity(PurchaseSubscriptionScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), PurchaseSubscriptionScreen.class)).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // One second of looper time lets the screen's posted callbacks run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean premium() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(PREMIUM_KEY, false);
    }

    /** The banner container of another screen: does it hold an ad? */
    private static boolean bannerShown() {
        // A fresh screen is built on each call, so it reads the premium flag as stored at that
        // moment.
        Activity screen = Robolectric.buildActivity(ZodiakListScreen.class).setup().get();
        idle();
        ViewGroup wrapper = screen.findViewById(R.id.adsWrapper);
        // An empty container, or one whose first child is not an AdView, counts as no banner.
        return wrapper.getChildCount() > 0 && wrapper.getChildAt(0) instanceof AdView;
    }

    @Test
    public void unpaidUserIsOfferedTheFourSubscriptionsAndKeepsTheBanners() {
        Activity screen = openPurchaseScreen();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cont_button).getVisibility());
        int[] buttons = {R.id.button_bulanan, R.id.button_3_bulanan, R.id.button_6_bulanan, R.id.button_tahunan};
        String[] labels = {"BULANAN", "3 BULANAN", "6 BULANAN", "TAHUNAN"};
        for (int i = 0; i < 4; i++) {
            Button button = screen.findViewById(buttons[i]);
            // Each button reads label, newline, sku, then " (price)", e.g. "BULANAN\n" + sku 0 + "
            // (price)".
            assertEquals(labels[i] + "\n" + AdLoader.subscriptionSkus.get(i) + " (price)", button.getText().toString());
            assertTrue(button.isEnabled());
        }

        // The purchase flow ends without payment.
        screen.findViewById(R.id.button_bulanan).performClick();
        idle();
        // A click without payment must leave the flag unset, the membership button hidden and the
        // banner shown.
        assertFalse(premium());
        assertEquals(View.GONE, screen.findViewById(R.id.button_viewmembership).getVisibility());
        assertTrue(bannerShown());
    }

    @Test
    public void boughtSubscriptionIsAcknowledgedAndRemovesTheBanners() throws Exception {
        own(0);
        Activity screen = openPurchaseScreen();

        // Opening the screen with a bought, unacknowledged purchase must acknowledge it, store the
        // flag and replace the buttons with the member text.
        assertTrue(BillingClient.ownedPurchases.get(0).isAcknowledged());
        assertTrue(premium());
        TextView price = screen.findViewById(R.id.price);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertTrue(price.getText().toString().startsWith("Anda sudah menjadi Premium member"));
        assertEquals(View.GONE, screen.findViewById(R.id.cont_button).getVisibility());
        assertFalse(bannerShown());
    }

    @Test
    public void purchaseTheStoreHasNotReportedAsBoughtGivesNoPremium() throws Exception {
        // 4: pending, not paid yet.
        own(4);
        Activity screen = openPurchaseScreen();

        // A pending purchase neither sets the flag nor gets acknowledged, so the plans stay on
        // offer and the banner stays.
        assertFalse(premium());
        assertFalse(BillingClient.ownedPurchases.get(0).isAcknowledged());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cont_button).getVisibility());
        assertTrue(bannerShown());
    }
}
