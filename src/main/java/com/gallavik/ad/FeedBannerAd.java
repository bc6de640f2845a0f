package com.gallavik.ad;

/**
 * Feed banner ad: a feed ad shown in the feed banner's frame (type 4).
 */
public class FeedBannerAd extends FeedAd {
}
