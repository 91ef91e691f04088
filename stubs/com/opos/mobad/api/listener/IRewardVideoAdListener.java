// Stand-in for OPPO's ad SDK: what the rewarded video reports.
package com.opos.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose(long ctTime);

    void onReward(Object... rewardArgs);
}
