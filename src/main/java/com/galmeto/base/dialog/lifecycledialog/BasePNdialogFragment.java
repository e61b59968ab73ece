/*
 * Adds a second, typed listener kept apart from the base untyped one; subclasses call onPositive
 * with their result.
 */
package com.galmeto.base.dialog.lifecycledialog;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog whose positive answer carries a typed result to its listener.
 */
public abstract class BasePNdialogFragment<T> extends BaseDialogFragment {
    protected BasePNdialogListener<T> pnListener;

    /**
     * An overload, not an override: it fills pnListener and leaves the base defaultListener
     * untouched.
     */
    public BasePNdialogFragment<T> setDefaultListener(BasePNdialogListener<T> listener) {
        this.pnListener = listener;
        return this;
    }

    /** Hands the result to the typed listener. */
    protected void onPositive(T result) {
        // With no typed listener the result is dropped.
        if (pnListener != null) {
            pnListener.onDialogPositiveClick(this, result);
        }
    }

    public interface BasePNdialogListener<T> {
        void onDialogPositiveClick(DialogFragment dialog, T result);

        default void onDialogNegativeClick(DialogFragment dialog, T result) {
        }
    }
}
