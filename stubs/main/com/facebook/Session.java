package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's Session (sign-in can't be had here). There is no Facebook
 * sign-in on this machine: openActiveSession fails with an exception unless a test's own call to
 * signIn has put a user id in.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession = null;
    private static String signedInUser = null;

    private SessionState state = SessionState.CREATED;
    final String userId;

    private Session(String userId) {
        this.userId = userId;
    }

    /** Only a test calls this: the user that a later openActiveSession signs in (null: none). */
    public static void signIn(String userId) {
        signedInUser = userId;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Unlike the SDK, allowLoginUI is ignored and the callback runs at once, before this returns.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        activeSession = new Session(signedInUser);
        if (signedInUser == null) {
            activeSession.state = SessionState.CLOSED_LOGIN_FAILED;
            callback.call(activeSession, activeSession.state, new Exception("no Facebook sign-in on this device"));
        } else {
            activeSession.state = SessionState.OPENED;
            callback.call(activeSession, activeSession.state, null);
        }
        return activeSession;
    }

    public SessionState getState() {
        return state;
    }

    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
    }
}
