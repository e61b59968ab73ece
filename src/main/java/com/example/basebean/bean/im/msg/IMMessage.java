/*
 * Generic, so the IM's own message type never shows in bean code. message is final and set once.
 */
package com.example.basebean.bean.im.msg;

/** A message of the IM, wrapping the IM's own message object. */
public class IMMessage<T> {
    public final T message;

    public IMMessage(T message) {
        this.message = message;
    }
}
