/*
 * Public entry to FinalVMActivity's package-private Factory, so code outside the activity can hand
 * it to a ViewModelProvider; it adds no behaviour.
 */
package com.quararen.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

/**
 * The frame's ViewModel factory for screens that build their ViewModels themselves: a ViewModel
 * gets its (Application, Bundle) or (Application) constructor, as in FinalVMActivity.
 */
public class ViewModelFactory extends FinalVMActivity.Factory {
    public ViewModelFactory(Application application, Bundle bundle) {
        super(application, bundle);
    }
}
