// Stand-in for Google Mobile Ads' LoadAdError: the type of onAdFailedToLoad's argument; the stand-in AdView's loads never fail.
package com.google.android.gms.ads;

public final class LoadAdError {

    private LoadAdError() {
    }
}
