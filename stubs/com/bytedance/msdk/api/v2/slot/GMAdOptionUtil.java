// Stand-in for the GroMore ad SDK's slot option factory: the options carry nothing.
package com.bytedance.msdk.api.v2.slot;

public final class GMAdOptionUtil {
    private GMAdOptionUtil() {
    }

    public static Option.Builder getGMAdSlotBaiduOption() {
        return new Option.Builder();
    }

    public static Option.Builder getGMAdSlotGDTOption() {
        return new Option.Builder();
    }

    public static Option getAdmobNativeAdOptions() {
        return new Option();
    }

    /** An ad network's slot options; empty in the stand-in. */
    public static final class Option {
        private Option() {
        }

        public static final class Builder {
            public Option build() {
                return new Option();
            }
        }
    }
}
