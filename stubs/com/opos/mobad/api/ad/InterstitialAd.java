// Stand-in for OPPO's ad SDK: an interstitial is ready as soon as it loads, and showing it only
// reports that it was shown. An empty pos id fails to load.
package com.opos.mobad.api.ad;

import android.app.Activity;

import com.opos.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final String posId;
    private IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed(-1, "empty pos id");
            return;
        }
        listener.onAdReady();
    }

    public void showAd() {
        listener.onAdShow();
    }
}
