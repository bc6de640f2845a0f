// Stand-in for the GroMore ad SDK's full-screen video ad slot: the request settings for a load,
// none of which changes what the stand-in does, so none is kept.
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotFullVideo {

    public static final class Builder {

        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotFullVideo build() {
            return new GMAdSlotFullVideo();
        }
    }
}
