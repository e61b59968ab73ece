/*
 * Gives every page one fixed setup path. onAttach keeps the context, onCreateView inflates
 * requestLayoutId, and onViewCreated builds the ViewModel and then calls the four hooks that
 * subclasses override. The hooks run after the view exists, so they can look views up.
 * observeLiveData runs last, so observers see a page whose data and views are ready.
 */
package com.galmeto.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment of the MVVM frame: builds the ViewModel named by the subclass's type argument and,
 * once the view exists, shows its toasts and runs the page's steps in order: initData, initView, setViewData,
 * observeLiveData.
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {
    protected VM viewModel;
    protected Context mContext;
    protected Activity activityContext;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The field is never cleared, so it keeps the activity from attach time even after detach.
        activityContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = FinalVMActivity.createViewModel(this, requireActivity().getApplication(), getArguments());
        if (viewModel != null) {
            // Toasts are tied to the view's lifecycle owner, so they stop with the view and a
            // rebuilt view does not observe twice.
            viewModel.getShowToastLiveData().observe(getViewLifecycleOwner(), s -> ToastUtil.show(mContext, s));
        }
        // getArguments is null when the page was created without arguments.
        initData(getArguments());
        initView(view);
        setViewData(savedInstanceState);
        observeLiveData();
    }

    protected abstract int requestLayoutId();

    protected void initData(@Nullable Bundle argments) {
    }

    protected void initView(View rootView) {
    }

    protected void setViewData(@Nullable Bundle savedInstanceState) {
    }

    protected void observeLiveData() {
    }

    public Activity getActivityContext() {
        return activityContext;
    }

    /** The fragment manager for this page's dialogs; null once the page is detached. */
    @Nullable
    public FragmentManager getSupportFM() {
        return isAdded() ? getChildFragmentManager() : null;
    }

    public void registEventBus(Object subscriber) {
        // EventBus refuses a second registration of the same object, so the check lets repeated
        // calls pass without error.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
