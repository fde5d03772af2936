/*
 * Stand-in for the Vungle SDK's error: a code and a message.
 */
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int INVALID_APP_ID = 2;
    public static final int VUNGLE_NOT_INITIALIZED = 9;
    public static final int AD_UNABLE_TO_PLAY = 10;
    public static final int PLACEMENT_NOT_FOUND = 13;

    private final int mCode;

    public VungleException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getExceptionCode() {
        return mCode;
    }
}
