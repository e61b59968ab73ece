/*
 * Checks BaseYuActivity through Page. Page reports a layout chosen by the test, asks for a
 * centered-title toolbar, and records in steps the order of its init callbacks. One test checks
 * the toolbar, the content offset below it and the back button. The other gives no layout at all.
 */
package com.talbevia.live;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.smart.smartpack.base.activity.BaseYuActivity;
import com.uppack.lksmall.baseyu.BarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BaseYuActivity: content with a centered-title toolbar over it, the setup steps, back, and no layout. */
@RunWith(RobolectricTestRunner.class)
public class BaseYuActivityTest {

    public static class Page extends BaseYuActivity {
        /**
         * Static because Robolectric creates the activity itself; each test sets it before
         * building.
         */
        static int layoutId;
        final List<String> steps = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return layoutId;
        }

        @Override
        public boolean hasToolbar() {
            return true;
        }

        @Override
        public boolean isTitleCentered() {
            return true;
        }

        @Override
        public String getTitleText() {
            return "标题";
        }

        @Override
        public void initView() {
            steps.add("view");
        }

        @Override
        public void initData() {
            steps.add("data");
        }

        @Override
        public void initListener() {
            steps.add("listener");
        }
    }

    @Test
    public void toolbarSitsAboveTheContentAndGoesBack() {
        Page.layoutId = R.layout.toast_layout;
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // Setup calls the three callbacks in this order: view, data, listener.
        assertEquals(List.of("view", "data", "listener"), page.steps);
        Toolbar toolbar = page.getToolbar();
        assertEquals("标题", ((TextView) toolbar.findViewById(R.id.toolbar_title_tv)).getText().toString());
        int barHeight = page.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
        // The content's top margin clears the toolbar's default height plus the status bar.
        assertEquals(barHeight + BarUtils.INSTANCE.getStatusBarHeight(),
                ((FrameLayout.LayoutParams) page.getContentView().getLayoutParams()).topMargin);
        // The toolbar's navigation button is its ImageButton child; clicking it finishes the page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void noLayoutFinishesBeforeAnySetup() {
        // 0 means no layout: the page finishes and none of the init steps runs.
        Page.layoutId = 0;
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertTrue(page.isFinishing());
        assertTrue(page.steps.isEmpty());
    }
}
