/*
 * Stand-in for the MoPub SDK's native load errors: the codes the adapter maps. The stand-in
 * itself answers an empty ad unit id with EMPTY_AD_RESPONSE.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE,
    NETWORK_NO_FILL,
    TOO_MANY_REQUESTS,
    CONNECTION_ERROR,
    NETWORK_TIMEOUT,
    INVALID_REQUEST_URL,
    UNEXPECTED_RESPONSE_CODE,
    SERVER_ERROR_RESPONSE_CODE,
    NETWORK_INVALID_STATE,
    NETWORK_INVALID_REQUEST,
    INVALID_RESPONSE,
    IMAGE_DOWNLOAD_FAILURE
}
