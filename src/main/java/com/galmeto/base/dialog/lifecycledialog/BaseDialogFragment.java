package com.galmeto.base.dialog.lifecycledialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * Base of the app's dialogs: the subclass names its layout and sets itself up in init() once the
 * view exists; gravity and cancelable may be set from the subclass's constructor.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected BaseDialogListener defaultListener;
    private GravityEnum gravity = GravityEnum.Center;

    protected abstract int getViewLayoutId();

    protected abstract void init();

    protected void createViewModelAndObserveLiveData() {
    }

    protected void applyGravityStyle(GravityEnum gravity) {
        this.gravity = gravity;
    }

    protected void applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public BaseDialogFragment setDefaultListener(BaseDialogListener listener) {
        this.defaultListener = listener;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createViewModelAndObserveLiveData();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity.gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The answer of the dialog's positive and negative buttons. */
    public interface BaseDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, Object any);

        default void onDialogNegativeClick(DialogFragment dialog, Object any) {
        }

        default void onDismiss(DialogFragment dialog, Object any) {
        }
    }
}
