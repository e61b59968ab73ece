package com.talbevia.live;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.google.gson.JsonObject;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.login.GuestLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after sign-in: its tabs, the daily popups, updates and the account pushes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Screen screen;
    private Context context;

    @Before
    public void setUp() throws Exception {
        screen = new Screen();
        context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences("protocolConfig", Context.MODE_PRIVATE).edit().putBoolean("isReadProtocol", true).commit();
        JsonObject user = new JsonObject();
        user.addProperty("uid", 10001);
        user.addProperty("token", "seed-token-10001");
        context.getSharedPreferences(SPConstant.User.INSTANCE.getSpName(), Context.MODE_PRIVATE).edit()
                .putString(SPConstant.User.INSTANCE.getKEY_USER_LOGIN_MODEL(), user.toString()).commit();
    }

    @After
    public void tearDown() {
        screen.server.stop();
    }

    private MainActivity start() {
        screen.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(screen.runUntil(() -> screen.current instanceof MainActivity, 8000));
        screen.run(1500);
        return (MainActivity) screen.current;
    }

    private Fragment dialog(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsOpenTheirPages() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.mainPager);
        main.findViewById(R.id.llVideo).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.llHome).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(main, R.color.coloe_FF5F72), ((TextView) main.findViewById(R.id.tvHome)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.color_999999), ((TextView) main.findViewById(R.id.tvVideo)).getCurrentTextColor());
        main.findViewById(R.id.llMe).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void promotionShowsOnceADayAndSignInSignsToday() {
        MainActivity main = start();
        assertNotNull(dialog(main, "ActiveDialog"));
        assertNotNull(dialog(main, "SignDialog"));
        dialog(main, "SignDialog").requireView().findViewById(R.id.tvSign).performClick();
        JsonObject user = screen.server.store().getAsJsonArray("users").get(0).getAsJsonObject();
        assertTrue(screen.runUntil(() -> user.has("signed"), 3000));
        assertEquals(1, user.get("signed").getAsInt());
        screen.run(300);
        assertNull(dialog(main, "SignDialog"));
        main.finish();
        MainActivity again = (MainActivity) screen.launch(MainActivity.class, new Intent());
        screen.run(1500);
        assertNull(dialog(again, "ActiveDialog"));
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        screen.server.store().getAsJsonObject("update").addProperty("version", 999);
        screen.server.store().getAsJsonObject("update").addProperty("content", "修复问题");
        MainActivity main = start();
        assertNotNull(dialog(main, "CommonTipDialog"));
    }

    @Test
    public void banPushSignsTheUserOutToSignIn() {
        MainActivity main = start();
        assertTrue(SocketIOUtilsNew.getInstance().authed);
        SocketIOUtilsNew.getInstance().onMessage("accountForbidden", "{\"uid\":\"10001\",\"type\":\"0\",\"contents\":\"\"}");
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(GuestLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(context.getString(R.string.yout_account_prohibited_use), next.getStringExtra("tip"));
        assertNull(UserInfoManager.INSTANCE.getLoginModel());
        assertTrue(main.isFinishing());
    }
}
