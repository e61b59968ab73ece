/*
 * Base ViewModel that holds the Application, the optional start Bundle and two LiveData channels.
 * FinalVMActivity's Factory calls whichever of the two constructors the subclass exposes. getRepo
 * delegates to the process-wide ReposityManager.
 */
package com.quararen.frame.mvvm.architecture;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel of the MVVM frame. The screen observes the toast (String) and loading (Boolean)
 * LiveData; repositories come from the shared ReposityManager.
 */
public class BaseViewModel extends ViewModel {
    private final Application application;
    /**
     * Null when the one-argument constructor is used, or when the activity's intent had no extras.
     */
    protected final Bundle bundle;
    /**
     * Created once and never replaced, so an observer attached once stays attached to the same
     * stream.
     */
    private final MutableLiveData<String> showToastLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showLoadingLiveData = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        this(application, null);
    }

    public BaseViewModel(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    public Application getApplication() {
        return application;
    }

    public MutableLiveData<String> getShowToastLiveData() {
        return showToastLiveData;
    }

    public MutableLiveData<Boolean> getShowLoadingLiveData() {
        return showLoadingLiveData;
    }

    /**
     * Repositories are shared app-wide, so two ViewModels asking for the same class get the same
     * instance.
     */
    public <T> T getRepo(Class<T> repoClass) {
        return ReposityManager.getInstance().getReposity(repoClass);
    }
}
