/*
 * authed is the only state: onCreateSocket sets it from the credentials, and onMessage forwards
 * type and content unchanged while it is true.
 */
package com.galmeto.base.widget;

import com.example.basebean.AbnirmityListenerImp;

/**
 * The app's push connection: opened with the user's uid and token, it is then authed and hands each
 * account push to AbnirmityListenerImp by its type.
 */
public class SocketIOUtilsNew {
    private static final SocketIOUtilsNew INSTANCE = new SocketIOUtilsNew();
    public boolean authed;

    public static SocketIOUtilsNew getInstance() {
        return INSTANCE;
    }

    public void onCreateSocket(String uid, String token) {
        // Both values must be non-null and non-empty; a later call with an empty uid or token
        // turns authed off again.
        authed = uid != null && !uid.isEmpty() && token != null && !token.isEmpty();
    }

    /** A push that arrived on the connection; ignored until it is authed. */
    public void onMessage(String type, String content) {
        if (authed) {
            AbnirmityListenerImp.dispatch(type, content);
        }
    }
}
