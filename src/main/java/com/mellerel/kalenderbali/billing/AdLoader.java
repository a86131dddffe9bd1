package com.mellerel.kalenderbali.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.listener.AdListener;
import com.mellerel.kalenderbali.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The premium subscriptions and the check of a purchase, plus the ads-active request made before a
 * banner is shown.
 */
public class AdLoader {

    /**
     * The subscriptions offered, in the order of the purchase screen's buttons: monthly, 3 months,
     * 6 months, yearly.
     */
    public static final List<String> subscriptionSkus = Arrays.asList(
            "premium_bulanan", "premium_3_bulanan", "premium_6_bulanan", "premium_tahunan");

    /**
     * Every SKU that makes the user premium.
     */
    public static final List<String> premiumSkus = subscriptionSkus;

    /**
     * purchaseState in a purchase's JSON while the payment is still pending; any other state is a
     * purchase the store reports as bought (read as Play Billing's Purchase.getPurchaseState does).
     */
    private static final int PENDING = 4;

    private String tag = "AdLoader";

    private Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    /**
     * A purchase passes only when the store reports it as bought and it is for one of our SKUs.
     */
    public static boolean verifyPurchase(Purchase purchase) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            if (json.optInt("purchaseState", 1) == PENDING) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        for (String sku : purchase.getSkus()) {
            if (premiumSkus.contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches BaliCalendar.serverUrl, set by CommonUtils.setupUrlAndVersion, and hands the answer
     * to the listener on the main thread.
     */
    public void load(final AdListener listener) {
        ApiClient.getInstance().get(BaliCalendar.serverUrl, tag, new ApiClient.Callback() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String response) {
                listener.onFailure(response);
            }
        });
    }
}
