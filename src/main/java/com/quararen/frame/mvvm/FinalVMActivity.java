/*
 * Turns a subclass's generic type argument into its ViewModel and builds the screen through a
 * fixed sequence of overridable hooks. onCreate drives the flow, and onActivityCreateStart fills
 * viewModel through createViewModel. createViewModel walks the class's generic superclasses by
 * reflection and hands the class it finds to a ViewModelProvider backed by Factory. When the
 * toolbar is on, the inflated layout sits under a built Toolbar whose title TextView follows the
 * activity title through onTitleChanged. Subclasses must supply requestLayoutId; the other hooks
 * have defaults or do nothing.
 */
package com.quararen.frame.mvvm;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base activity of the MVVM frame: builds the ViewModel named by the subclass's type argument with
 * (Application, Bundle) and runs the screen's steps in order: checkData, onActivityCreateStart,
 * content (with an optional toolbar), initView, setViewData, observeLiveData.
 */
public abstract class FinalVMActivity<M extends BaseViewModel> extends AppCompatActivity {
    /**
     * Null until onActivityCreateStart runs, and stays null when no type argument extends
     * BaseViewModel or when an override of onActivityCreateStart skips super.
     */
    protected M viewModel;
    protected FragmentManager supportFM;
    protected Activity activityContext;
    /**
     * toolbar and titleView are created only by wrapWithToolbar, so both stay null when
     * isToolBarEnable returns false; getToolbar, setTitleTextColorRes and onTitleChanged allow for
     * that.
     */
    private Toolbar toolbar;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        supportFM = getSupportFragmentManager();
        // A false answer finishes the activity and returns before the ViewModel or views exist, so
        // a preDestroy override may still see a null viewModel.
        if (!checkData(savedInstanceState)) {
            finish();
            return;
        }
        onActivityCreateStart();
        // Inflating with a null parent drops the layout root's own layout params; the toolbar
        // wrapper or setContentView supplies the params instead.
        View contentView = getLayoutInflater().inflate(requestLayoutId(), null);
        if (isToolBarEnable()) {
            setContentView(wrapWithToolbar(contentView));
        } else {
            setContentView(contentView);
        }
        // initView gets the inflated layout itself, not the toolbar wrapper, so view lookups stay
        // inside the subclass's layout.
        initView(contentView);
        setViewData(savedInstanceState);
        observeLiveData();
    }

    private View wrapWithToolbar(View contentView) {
        // Vertical column: the toolbar sits on top at 56dp, and the content below has height 0 and
        // weight 1 so it fills the rest. For example, at density 2.0 the toolbar is 112px tall.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setBackground(requestToolBarBackground());
        int icon = requestNavigationIcon();
        // 0 means no navigation icon, so no listener is set and the toolbar shows no back arrow.
        if (icon != 0) {
            toolbar.setNavigationIcon(icon);
            // Tapping the navigation icon acts like the back key.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        titleView = new TextView(this);
        titleView.setTextSize(17);
        // A centred title uses Gravity.CENTER inside the toolbar; otherwise the title is aligned
        // to the start and centred vertically.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, isTitleCenter() ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        toolbar.addView(titleView, lp);
        // Starts with the activity title; later setTitle calls reach it through onTitleChanged.
        titleView.setText(getTitle());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (56 * getResources().getDisplayMetrics().density)));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** Returns false to close the screen before anything is built. */
    protected boolean checkData(@Nullable Bundle savedInstanceState) {
        return true;
    }

    protected void onActivityCreateStart() {
        // Extras are null when the intent carries none, and Factory then passes a null Bundle to
        // the ViewModel.
        viewModel = createViewModel(this, getApplication(), getIntent() != null ? getIntent().getExtras() : null);
    }

    protected abstract int requestLayoutId();

    protected boolean isToolBarEnable() {
        return true;
    }

    /**
     * The default null leaves the Toolbar with no background set.
     */
    protected Drawable requestToolBarBackground() {
        return null;
    }

    protected int requestNavigationIcon() {
        return 0;
    }

    protected boolean isTitleCenter() {
        return false;
    }

    protected void initView(View contentView) {
    }

    protected void setViewData(@Nullable Bundle savedInstanceState) {
    }

    protected void observeLiveData() {
    }

    protected void preDestroy() {
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * colorRes is a colour resource id; the call has no effect when the toolbar is off.
     */
    protected void setTitleTextColorRes(int colorRes) {
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        // preDestroy runs before super.onDestroy, so subclass teardown happens before the
        // framework's own.
        preDestroy();
        super.onDestroy();
    }

    /** The ViewModel named by the host's type argument, kept by the host; null when it names none. */
    @SuppressWarnings("unchecked")
    public static <M extends BaseViewModel> M createViewModel(ViewModelStoreOwner host, Application application, Bundle args) {
        Class<M> vmClass = null;
        // Walks up from the host's direct superclass. At each parameterized level it takes the
        // last type argument that is a BaseViewModel subclass. Type variables are not Class
        // instances, so they are skipped. For example, with MainActivity extends
        // FinalVMActivity<MainVm>, MainVm is found at the first level. The walk stops at the first
        // level that yields a class, or when the chain runs out.
        for (Type t = host.getClass().getGenericSuperclass(); t != null && vmClass == null; ) {
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        vmClass = (Class<M>) arg;
                    }
                }
                // A ParameterizedType has no superclass of its own, so the walk continues from its
                // raw class.
                t = ((Class<?>) ((ParameterizedType) t).getRawType()).getGenericSuperclass();
            } else {
                t = t instanceof Class ? ((Class<?>) t).getGenericSuperclass() : null;
            }
        }
        // With no ViewModel type found, the method returns null and viewModel stays null instead
        // of failing.
        if (vmClass == null) {
            return null;
        }
        // ViewModelProvider keeps the instance in the host's ViewModelStore, so a recreated
        // activity gets the same ViewModel back and Factory runs only the first time.
        return new ViewModelProvider(host, new Factory(application, args)).get(vmClass);
    }

    /** Builds a ViewModel with its (Application, Bundle) or (Application) constructor. */
    static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final Bundle bundle;

        Factory(Application application, Bundle bundle) {
            this.application = application;
            this.bundle = bundle;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            try {
                try {
                    // Tries the public (Application, Bundle) constructor first, and falls back to
                    // (Application) only when that constructor does not exist.
                    Constructor<T> c = modelClass.getConstructor(Application.class, Bundle.class);
                    return c.newInstance(application, bundle);
                } catch (NoSuchMethodException e) {
                    return modelClass.getConstructor(Application.class).newInstance(application);
                }
            } catch (Exception e) {
                // Any other failure is rethrown unchecked with the class name. This covers a class
                // with neither constructor, a constructor that throws, or an abstract class.
                throw new RuntimeException("Cannot create " + modelClass.getName(), e);
            }
        }
    }
}
