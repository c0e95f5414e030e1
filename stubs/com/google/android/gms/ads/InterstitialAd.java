// Stand-in for Google Play services ads' InterstitialAd: with no ad network, loading brings no
// ad, so the listener is never told of one and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // No ad network: nothing loads.
    }

    public void show() {
        // Nothing was loaded, so nothing is shown.
    }
}
