package com.facebook;

/**
 * Stand-in for the Facebook SDK's request error (sign-in can't be had here).
 */
public class FacebookRequestError {

    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
