// Stand-in for OPPO's ad SDK: request parameters for a rewarded video. The stand-in loads at
// once, so the fetch timeout has nothing to bound.
package com.opos.mobad.api.params;

public class RewardVideoAdParams {
    public static class Builder {
        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
