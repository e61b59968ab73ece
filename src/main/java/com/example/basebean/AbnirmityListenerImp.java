/*
 * Keeps one process-wide listener in a static field and hands each account push to the callback
 * matching its type name.
 */
package com.example.basebean;

/**
 * Holds the screen that handles account pushes and hands each push to it by its type.
 */
public class AbnirmityListenerImp {
    /**
     * Only one listener is held at a time: each setListener call replaces the last one, and
     * setting null stops all dispatch.
     */
    private static AbnormityListener listener;

    public static void setListener(AbnormityListener abnormityListener) {
        listener = abnormityListener;
    }

    /** Hands a push of the given type ("accountForbidden", "refreshCosConfig", "normalWaplogin", "showMoneyAnimation"). */
    public static void dispatch(String type, String content) {
        // A push that arrives while no listener is set is dropped, not saved for a later one.
        if (listener == null) {
            return;
        }
        // The type must not be null, because a Java string switch hashes its value first and would
        // throw.
        switch (type) {
            case "accountForbidden":
                listener.accountForbidden(content);
                break;
            case "refreshCosConfig":
                listener.refreshCosConfig(content);
                break;
            case "normalWaplogin":
                listener.normalWaplogin(content);
                break;
            case "showMoneyAnimation":
                listener.showMoneyAnimation(content);
                break;
            // Unknown type names are ignored.
            default:
                break;
        }
    }
}
