package com.gallavik.ad;

/**
 * Banner ad: a native express ad of the SDK, shown in the banner container with a close control.
 */
public class BannerAd extends NativeAd {
}
