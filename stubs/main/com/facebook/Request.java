package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's Graph request (sign-in can't be had here): the "me" request
 * answers with the session's user, or with an error when the session is not open.
 */
public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Answers each request later on the main thread, as the real batch does. */
    public static void executeBatchAsync(final Request... requests) {
        // Unlike the Facebook SDK, this stub sends nothing over the network; the answer comes from
        // the session alone.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Request r : requests) {
                    if (r.session == null || r.session.getState() != SessionState.OPENED) {
                        r.callback.onCompleted(null, new Response(new FacebookRequestError(190, "session is not open")));
                    } else {
                        final String id = r.session.userId;
                        r.callback.onCompleted(new GraphUser() {
                            @Override
                            public String getId() {
                                return id;
                            }
                        }, new Response(null));
                    }
                }
            }
        });
    }
}
