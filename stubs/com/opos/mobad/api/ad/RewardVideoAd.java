// Stand-in for OPPO's ad SDK: a rewarded video is ready as soon as it loads and plays to the end
// at once. An empty pos id fails to load.
package com.opos.mobad.api.ad;

import android.content.Context;

import com.opos.mobad.api.listener.IRewardVideoAdListener;
import com.opos.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready = false;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed(-1, "empty pos id");
            return;
        }
        ready = true;
        listener.onAdSuccess();
    }

    /** 1: the reward is earned by playing the video to the end. */
    public int getRewardScene() {
        return 1;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onReward();
        listener.onVideoPlayClose(System.currentTimeMillis());
    }
}
