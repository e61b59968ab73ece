/*
 * Checks what BaseActivity does for every screen, through the minimal subclass DarkScreen and
 * through SplashActivity. viewModelOf reads the ViewModel from FinalVMActivity's private field. A
 * test can then push values into its toast and loading LiveData and watch the screen react. Each
 * test builds its own activity. The night test changes qualifiers, which affect only activities
 * built after the change.
 */
package com.talbevia.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.galmeto.base.BaseActivity;
import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity's own jobs: restore after process death, the ViewModel's toast and loading, dark mode. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A plain screen with a toolbar that opts in to dark mode. */
    public static class DarkScreen extends BaseActivity<BaseViewModel> {
        @Override
        protected int requestLayoutId() {
            return R.layout.toast_layout;
        }

        @Override
        protected boolean isSupportDark() {
            return true;
        }
    }

    private static BaseViewModel viewModelOf(Object activity) throws Exception {
        // getDeclaredField does not search superclasses, so the field is looked up on
        // FinalVMActivity, where it is declared.
        Field f = FinalVMActivity.class.getDeclaredField("viewModel");
        f.setAccessible(true);
        return (BaseViewModel) f.get(activity);
    }

    @Test
    public void restoredAfterProcessDeathRoutesToSplashInANewTask() {
        // A non-null saved-state bundle on create is how a restore after process death looks to
        // the activity.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create(new Bundle()).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Masking keeps only these two flags, so other flags on the intent don't matter while both
        // of these must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void viewModelToastAndLoadingShow() throws Exception {
        DarkScreen activity = Robolectric.buildActivity(DarkScreen.class).setup().get();
        viewModelOf(activity).getShowToastLiveData().setValue("已保存");
        // Running the main looper forward lets any posted work show the toast before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The toast carries its own layout, so its text is read from tvMsg rather than from the
        // toast's text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg);
        assertEquals("已保存", text.getText().toString());

        viewModelOf(activity).getShowLoadingLiveData().setValue(true);
        // Showing and hiding follow each value at once, with no looper run in between.
        assertTrue(activity.getLoadDialog().isShowing());
        viewModelOf(activity).getShowLoadingLiveData().setValue(false);
        assertFalse(activity.getLoadDialog().isShowing());
    }

    @Test
    public void aScreenIsKeptOutOfScreenshotsAndUpright() {
        DarkScreen activity = Robolectric.buildActivity(DarkScreen.class).setup().get();
        // FLAG_SECURE is a single bit among the window flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aToastAskedForOffTheMainThreadShowsAndTheThreadGoesOn() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.show(ApplicationProvider.getApplicationContext(), "已保存"));
        // As a daemon, a hung worker cannot keep the JVM running.
        worker.setDaemon(true);
        worker.start();
        // Robolectric's main looper is paused here. A worker that waited on it would still be
        // alive after the 2 s join, so this proves show returns without waiting.
        worker.join(2000);
        assertFalse(worker.isAlive());
        // The toast is shown on the main thread only when this idle runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarFollowsDarkMode() {
        Context context = ApplicationProvider.getApplicationContext();
        DarkScreen day = Robolectric.buildActivity(DarkScreen.class).setup().get();
        assertEquals(context.getColor(R.color.color_title_back_normal),
                ((ColorDrawable) day.getToolbar().getBackground()).getColor());

        // The day screen is built first; "+night" applies only to activities built afterwards.
        RuntimeEnvironment.setQualifiers("+night");
        DarkScreen night = Robolectric.buildActivity(DarkScreen.class).setup().get();
        assertEquals(context.getColor(R.color.color_title_back_normal_n),
                ((ColorDrawable) night.getToolbar().getBackground()).getColor());
        // Each getDrawable gives a new instance, so the arrow is compared by the resource it was
        // created from.
        assertEquals(shadowOf(night.getDrawable(R.drawable.nav_dark_arrow_night)).getCreatedFromResId(),
                shadowOf(night.getToolbar().getNavigationIcon()).getCreatedFromResId());
    }
}
