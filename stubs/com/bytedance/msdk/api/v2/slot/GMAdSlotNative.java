// Stand-in for the GroMore ad SDK's native ad slot: the request settings for a native load.
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotNative {
    private final int adStyleType;
    private final int imageWidth;
    private final int imageHeight;
    private final int adCount;

    private GMAdSlotNative(Builder builder) {
        adStyleType = builder.adStyleType;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        adCount = builder.adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public static final class Builder {
        private int adStyleType;
        private int imageWidth;
        private int imageHeight;
        private int adCount = 1;

        // The network options carry nothing, so they are not kept.
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            this.adStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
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
