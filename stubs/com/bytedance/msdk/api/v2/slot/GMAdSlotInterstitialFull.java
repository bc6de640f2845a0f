// Stand-in for the GroMore ad SDK's full-screen interstitial ad slot: the request settings for a load.
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotInterstitialFull {
    private final String userId;
    private final int orientation;

    private GMAdSlotInterstitialFull(Builder builder) {
        userId = builder.userId;
        orientation = builder.orientation;
    }

    public static final class Builder {
        private String userId;
        private int orientation;

        // The network options carry nothing, so they are not kept.
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull(this);
        }
    }
}
