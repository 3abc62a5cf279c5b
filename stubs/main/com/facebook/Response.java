package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph response (sign-in can't be had here).
 */
public class Response {

    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
