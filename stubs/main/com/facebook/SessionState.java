package com.facebook;

/**
 * Stand-in for the Facebook SDK's session states (sign-in can't be had here).
 */
public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
