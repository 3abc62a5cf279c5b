package org.syvovel.plugins.googleplay;

/**
 * Stand-in for the Google Play billing helper's result (billing can't be had here): response 0 is
 * success.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
