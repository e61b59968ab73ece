package com.hapi.mediapicker;

import java.util.List;

/** Stand-in for the hapi media picker's result callback. */
public interface PickCallback {
    void onPicked(List<String> selected);

    void onError(String error);

    void onCancel();
}
