/*
 * sendMessage joins the text of every option, in order, into one text message.
 */
package com.example.basebean.bean.im.msg;

/** One element of a message being composed: its text. */
public class ElemOption {
    public final String text;

    public ElemOption(String text) {
        this.text = text;
    }
}
