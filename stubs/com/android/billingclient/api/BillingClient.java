// Stand-in for Play Billing's BillingClient: connects at once; owns only the purchases in ownedPurchases (empty unless a test fills it); details come back for the SKUs asked, with title and price made from the SKU id; a purchase flow always ends cancelled, never paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    /** The purchases the user owns, which every client reports. Empty: only tests add to it. */
    public static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Ignores the context, which Play Billing's client uses to bind to its service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Callbacks run later on the main thread, as they do from the real service. */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(OK));
            }
        });
    }

    /**
     * Only clears the flag, so startConnection can connect this client again, unlike Play Billing,
     * whose ended client cannot be reused.
     */
    public void endConnection() {
        ready = false;
    }

    /** The flow opens and the user leaves it: the listener hears USER_CANCELED with no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(SERVICE_DISCONNECTED);
        }
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
            }
        });
        return new BillingResult(OK);
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final int code = ready ? OK : SERVICE_DISCONNECTED;
        final List<Purchase> purchases = ready ? new ArrayList<>(ownedPurchases) : Collections.<Purchase>emptyList();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(code), purchases);
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(new BillingResult(SERVICE_DISCONNECTED), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                try {
                    for (String sku : params.skusList) {
                        JSONObject json = new JSONObject();
                        json.put("productId", sku);
                        json.put("type", params.skuType);
                        json.put("title", sku + " (title)");
                        json.put("price", sku + " (price)");
                        details.add(new SkuDetails(json.toString()));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onSkuDetailsResponse(new BillingResult(OK), details);
            }
        });
    }

    /** Marks the owned purchase with the token as acknowledged; a token not owned gets ITEM_NOT_OWNED. */
    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                int code = ready ? ITEM_NOT_OWNED : SERVICE_DISCONNECTED;
                for (int i = 0; ready && i < ownedPurchases.size(); i++) {
                    Purchase purchase = ownedPurchases.get(i);
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        try {
                            JSONObject json = new JSONObject(purchase.getOriginalJson());
                            json.put("acknowledged", true);
                            ownedPurchases.set(i, new Purchase(json.toString(), purchase.getSignature()));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        code = OK;
                        break;
                    }
                }
                listener.onAcknowledgePurchaseResponse(new BillingResult(code));
            }
        });
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a missing purchases listener and a skipped enablePendingPurchases, unlike Play
         * Billing, whose build throws without either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
