/*
 * The result shape for IM operations: onSuccess, or onError with the IM's code and text.
 */
package com.im.libim.iminterface;

/** The end of an IM call: success, or the IM error code and its text. */
public interface IMTIMCallBack {
    void onSuccess();

    void onError(int code, String desc);
}
