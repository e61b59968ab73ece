/*
 * Base for the app's screens: it feeds view-model toast and loading signals to the UI, forwards
 * lifecycle, permission, event-bus and theme calls to an ActivityProxyImpl, and styles the toolbar
 * by dark mode. onActivityCreateStart must run before onStart, because it creates the proxy that
 * each later lifecycle callback and interface method dereferences. Each onResume also reports
 * pending Google purchases held in EnvironmentConfig.models, and onResume/onPause resume and pause
 * Glide loading. Windows are marked secure and locked to portrait, and a restore from saved state
 * restarts the app at the splash screen.
 */
package com.galmeto.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.googlepay.GooglePurchaseModel;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionHelper;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.DarkModeManager;

public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M> implements IActivityProxy {
    private ActivityProxyImpl activityProxy = null;
    private LoadDialog loadDialog = null;

    @Override
    protected boolean checkData(@Nullable Bundle savedInstanceState) {
        // 从被回收的状态恢复时，重新从启动页进入
        if (savedInstanceState != null) {
            // A non-null bundle means the activity is being recreated, so the splash route opens
            // with NEW_TASK|CLEAR_TASK and the whole task is discarded instead of rebuilt; both
            // branches return true.
            PRouter.navigate(this, ARouter.getInstance().build("/main/SplashActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return true;
        }
        return true;
    }


    @Override
    protected Drawable requestToolBarBackground() {
        return ContextCompat.getDrawable(this, requestToolBarBackgroundRes());
    }

    /**
     * Subclasses override this to swap only the drawable resource, which requestToolBarBackground
     * resolves through ContextCompat.
     */
    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }


    @Override
    protected int requestNavigationIcon() {
        // The night arrow is used only when dark mode is on globally and the subclass opts in
        // through isSupportDark, the same test initView uses.
        if (DarkModeManager.isDarkMode() && isSupportDark()) {
            return R.drawable.nav_dark_arrow_night;
        }


        return R.drawable.btn_back_black;
    }

    @Override
    protected boolean isTitleCenter() {
        return true;
    }

    @Override
    protected void onActivityCreateStart() {
        // The proxy is built before super.onActivityCreateStart so it already exists for the rest
        // of the creation path.
        activityProxy = new ActivityProxyImpl(this);
        super.onActivityCreateStart();
        LogUtil.log("onCreate--> " + BaseActivity.class.getName());

        // viewModel may be null for screens without one, and then no observers are attached;
        // observers that are attached follow this activity's lifecycle.
        if (viewModel != null) {
            viewModel.getShowToastLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(Object s) {
                    showToast((String) s);
                }

                public void showToast(String s) {
                    ToastUtil.show(BaseActivity.this, s);
                }
            });
            viewModel.getShowLoadingLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(Object b) {
                    // Values posted to the loading LiveData must be non-null Booleans: true shows
                    // the shared dialog with no message, false hides it.
                    showLoading((Boolean) b);
                }

                public void showLoading(Boolean b) {
                    if (b) {
                        showLoadDialog(null);
                    } else {
                        hideLoadDialog();
                    }
                }
            });
        }
    }

    @Override
    public void changeTheme() {
        activityProxy.changeTheme();
    }

    @Override
    protected void initView(View contentView) {
        if (DarkModeManager.isDarkMode() && isSupportDark()) {
            initDarkMode();
        } else {
            initNormalMode();
        }

    }


    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * Every screen gets the secure flag and the portrait lock once it is created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 禁止截屏 */
        Window w = getWindow();
        if (w != null) {
            w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // 安卓设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The proxy hook runs after super.onResume, then pending purchases are reported, then
        // Glide requests on the application-context manager are resumed to undo the pause from
        // onPause.
        activityProxy.onResume();
        //支付逻辑
        charge();

        Glide.with(AppCache.getContext()).resumeRequests();
    }

    public void charge() {
        if (EnvironmentConfig.models != null) {
            for (GooglePurchaseModel model : EnvironmentConfig.models) {
                // One request per pending purchase, with the user id as a string, the purchase
                // JSON, order id and signature, plus an empty last argument. Either outcome clears
                // EnvironmentConfig.models, so with two pending purchases both requests go out in
                // this pass, the first reply nulls the field, and the next onResume sends nothing;
                // the loop keeps iterating the list it already holds.
                ReposityManager.getInstance().getReposity(UserReposity.class).googlepaytransaction("" + UserInfoManager.INSTANCE.getUserId(), model.getOriginalJson(), model.getOrderId(), model.getSignature(), "")
                        .subscribe(model1 -> {
                            EnvironmentConfig.models = null;
                        }, e -> {
                            EnvironmentConfig.models = null;
                        });
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityProxy.onPause();
        Glide.with(AppCache.getContext()).pauseRequests();
    }

    @Override
    protected void preDestroy() {
        // Runs before destruction so a visible load dialog is dismissed while its window still
        // exists.
        hideLoadDialog();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the proxy is told first here and super.onDestroy runs after
        // it.
        activityProxy.onDestroy();
        super.onDestroy();
    }

    public LoadDialog getLoadDialog() {
        return loadDialog;
    }

    protected void showLoadDialog(String message) {
        // One dialog per activity, created on first use and reused; showOnce receives the message,
        // which is null when driven by the loading LiveData.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);

        }
        loadDialog.showOnce(message);
    }

    protected void hideLoadDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so repeated false
        // signals have no effect.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return activityProxy.bindUntilEvent(event);
    }

    /**
     * 注册eventBus
     */
    @Override
    public void registerEventBus(Object object) {
        activityProxy.registerEventBus(object);
    }

    /**
     * 取消注册eventBus
     */
    @Override
    public void unregisterEventBus(Object object) {
        activityProxy.unregisterEventBus(object);

    }


    private void initDarkMode() {
        setTitleTextColorRes(R.color.color_title_text_normal_n);

        if (getToolbar() != null) {
            getToolbar().setBackgroundResource(R.color.color_title_back_normal_n);
        }
    }

    private void initNormalMode() {
        setTitleTextColorRes(R.color.color_title_text_normal);
        if (getToolbar() != null) {
            getToolbar().setBackgroundResource(R.color.color_title_back_normal);
        }


    }

    /**
     * Defaults to false, so dark toolbar colours and the night back arrow appear only in
     * subclasses returning true.
     */
    protected boolean isSupportDark() {
        //子类使用，true标识支持夜间模式
        return false;
    }



}
