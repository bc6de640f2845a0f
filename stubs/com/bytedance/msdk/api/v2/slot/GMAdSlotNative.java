// Stand-in for the GroMore ad SDK's native ad slot: the request settings for a native load.
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotNative {
    private final int adCount;

    private GMAdSlotNative(Builder builder) {
        adCount = builder.adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public static final class Builder {
        private int adCount = 1;

        // Only the ad count changes what the stand-in does; the other settings are not kept.
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
