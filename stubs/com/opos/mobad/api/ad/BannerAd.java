// Stand-in for OPPO's ad SDK: the banner is a solid bar with the word AD, and a click on it is
// the user closing it. An empty pos id fails to load.
package com.opos.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.opos.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final String posId;
    private final TextView adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = new TextView(activity);
        adView.setText("AD");
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0, 90, 160));
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(0, 24, 0, 24);
        adView.setVisibility(View.GONE);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adView.setVisibility(View.GONE);
                listener.onAdClose();
            }
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed(-1, "empty pos id");
            return;
        }
        adView.setVisibility(View.VISIBLE);
        listener.onAdReady();
        listener.onAdShow();
    }

    public void destroyAd() {
        adView.setVisibility(View.GONE);
    }
}
