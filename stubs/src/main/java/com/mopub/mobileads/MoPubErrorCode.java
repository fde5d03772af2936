/*
 * Stand-in for the MoPub SDK's banner, interstitial and rewarded errors: the codes the adapter
 * maps. The stand-in itself answers an empty ad unit id with NO_FILL.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_NO_FILL,
    TOO_MANY_REQUESTS,
    SERVER_ERROR,
    WARMUP,
    NO_CONNECTION,
    NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE,
    INTERNAL_ERROR,
    REWARDED_CURRENCIES_PARSING_ERROR,
    VIDEO_CACHE_ERROR,
    VIDEO_DOWNLOAD_ERROR,
    CANCELLED
}
