// Stand-in for OPPO's ad SDK: what the interstitial ad reports.
package com.opos.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
