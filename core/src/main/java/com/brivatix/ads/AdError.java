/*
 * A failure as the host sees it: a code and a message, with shared constants for the common cases.
 */
package com.brivatix.ads;

/**
 * An ad load or show failure as the SDK reports it to the host. Adapters map their network's
 * errors onto these constants, and use 5001, 2000 and 1002 for their own cases.
 */
public class AdError {
    /**
     * The constants are single shared instances, and equals is not overridden, so assertEquals
     * compares them by identity. An adapter must return the constant itself, not a new AdError
     * with the same code.
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill");
    public static final AdError UNKNOWN_ERROR = new AdError(1003, "Unknown error");
    public static final AdError DIS_CONDITION_ERROR = new AdError(1004, "No network connection");
    public static final AdError TIMEOUT_ERROR = new AdError(1005, "Timeout");
    public static final AdError INTERNAL_ERROR = new AdError(1006, "Internal error");
    public static final AdError SERVER_ERROR = new AdError(1007, "Server error");
    public static final AdError NETWORK_ERROR = new AdError(1008, "Network error");
    public static final AdError DOWNLOAD_VIDEO_ERROR = new AdError(1009, "Video download error");
    public static final AdError CANCEL_ERROR = new AdError(1010, "Cancelled");
    public static final AdError PARAMETER_ERROR = new AdError(1011, "Parameter error");
    public static final AdError UN_SUPPORT_TYPE_ERROR = new AdError(1012, "Unsupported type");

    private final int mCode;
    private final String mMessage;

    /**
     * Codes outside the constants, such as 5001, are built here, often with the network's own
     * message.
     */
    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
