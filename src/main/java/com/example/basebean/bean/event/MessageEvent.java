/*
 * The message is final and set once, so subscribers compare getMessage() with the text they
 * expect.
 */
package com.example.basebean.bean.event;

/** An app-wide EventBus message, told apart by its text. */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
