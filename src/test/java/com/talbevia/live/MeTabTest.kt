/*
 * Drives the me tab (MeFragment) and its phone and WeChat bind dialogs under Robolectric, against
 * a server whose JSON store each test edits or reads. setUp builds a fresh Screen and signs in the
 * seed user. Tests change that user's record through me() before TabHost.show, so the first
 * profile load already sees the change. Server answers come back on another thread, so the tests
 * poll with runUntil rather than asserting right after a click. Only the bind tests register this
 * instance with EventBus to collect MessageEvent messages, and they unregister at the end;
 * tearDown stops the server so the next test's Screen starts fresh.
 */
package com.talbevia.live

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.example.basebean.ConstantCacha
import com.quararen.readerAds.AdsManager
import android.widget.EditText
import android.widget.TextView
import com.example.basebean.bean.event.MessageEvent
import com.galmeto.moudule.user.MeFragment
import com.galmeto.moudule.user.dialog.PhoneBindDialog
import com.galmeto.moudule.user.dialog.WeChatBindDialog
import com.google.gson.JsonObject
import com.lorbevik.tv.app.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.CommonWebActivity

/** The me tab: the profile from the server, the online status, its rows, and binding a phone or WeChat. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    private lateinit var screen: Screen
    /**
     * JUnit creates a new instance for each test, so this list starts empty each time. It fills
     * only while this object is registered with EventBus.
     */
    private val events = mutableListOf<String>()

    /**
     * EventBus finds this handler through the annotation and calls it for each posted MessageEvent
     * while this object is registered.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.message)
    }

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
    }

    @After
    fun tearDown() = screen.server.stop()

    /**
     * Reads the store on every call, so values set here are what the server answers and values the
     * server writes are seen by later reads. The first entry of "users" is the account whose name
     * and ID the tab shows.
     */
    private fun me(): JsonObject = screen.server.store().getAsJsonArray("users")[0].asJsonObject

    /**
     * Casts to TextView, so it throws ClassCastException if the view with that id is some other
     * kind of view.
     */
    private fun text(id: String) = (screen.find(id) as TextView).text.toString()

    @Test
    fun profileComesFromTheServer() {
        // The values are set as strings before the tab is shown, so the first profile request
        // already returns them.
        me().addProperty("fans", "12")
        me().addProperty("concern", "3")
        me().addProperty("online_status", "0")
        TabHost.show(screen, MeFragment())
        // Waits on the fans count because the profile arrives asynchronously. Once it reads "12",
        // the other fields came in the same answer, so they are checked without waiting again.
        assertTrue(screen.runUntil({ text("tvFansNumber") == "12" }, 5000))
        assertEquals("Lily", text("tvName"))
        assertEquals("ID：10001", text("tvID"))
        assertEquals("3", text("tvFollowNumber"))
        // online_status "0" leaves the online image unselected.
        assertFalse(screen.find("imgOnline").isSelected)
    }

    @Test
    fun aPageMarkedVisibleBeforeItsViewFillsOnceShownAndARebuiltViewLeavesNoOldOne() {
        val page = MeFragment()
        // The page is marked visible before it has a view. The profile must still load once the
        // view exists.
        page.userVisibleHint = true
        val host = TabHost.show(screen, page)
        assertTrue(screen.runUntil({ text("tvName") == "Lily" }, 5000))
        // Records the lifecycle observer count after the first fill. Detaching and reattaching
        // rebuilds the view, and the count must come back equal, so the rebuilt view leaves no
        // extra observer behind.
        val observers = (page.lifecycle as LifecycleRegistry).observerCount
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals(observers, (page.lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun bannerShowsWhenAdsAreOnAndItsCloseHidesIt() {
        // The ads manager is initialised, with empty ids, before the global ad flag is turned on,
        // so the tab's banner can load.
        AdsManager.init(ApplicationProvider.getApplicationContext(), "", "", true, false, true)
        ConstantCacha.ad = true
        // The finally block resets the global ad flag, so later tests in the same process start
        // with ads off even if an assertion here fails.
        try {
            TabHost.show(screen, MeFragment())
            assertTrue(screen.runUntil({ screen.find("rlClose").visibility == View.VISIBLE }, 3000))
            // Exactly one child means a single banner view was put in the container.
            assertTrue(screen.runUntil({ (screen.find("bannerContainer") as ViewGroup).childCount == 1 }, 1000))
            screen.find("ivClose").performClick()
            assertEquals(View.GONE, screen.find("rlClose").visibility)
        } finally {
            ConstantCacha.ad = false
        }
    }

    @Test
    fun onlineStatusIsSetOnTheServerAndARefusalIsToasted() {
        me().addProperty("online_status", "0")
        TabHost.show(screen, MeFragment())
        // Waits for the profile first, so the click acts on the loaded status and not on the
        // default one.
        assertTrue(screen.runUntil({ !screen.find("imgOnline").isSelected }, 5000))
        // Tapping the image opens a chooser. run(200) lets it appear before its row is tapped.
        screen.find("imgOnline").performClick()
        screen.run(200)
        screen.find("tvOnline").performClick()
        assertTrue(screen.runUntil({ screen.find("imgOnline").isSelected }, 5000))
        // The store now holds "1", which shows the choice reached the server and was not only
        // drawn locally.
        assertEquals("1", me()["online_status"].asString)
        assertEquals("已设置为在线状态", TabHost.toast(screen))

        // With the stored token changed, the server refuses the next request. The failure is
        // toasted and the image keeps its selected state.
        me().addProperty("token", "expired")
        screen.find("imgOnline").performClick()
        screen.run(200)
        screen.find("tvInvisible").performClick()
        assertTrue(screen.runUntil({ TabHost.toast(screen) == "设置失败" }, 5000))
        assertTrue(screen.find("imgOnline").isSelected)
    }

    @Test
    fun serviceAndSettingTapsAreReportedAndTheWalletOpensTheRechargePage() {
        TabHost.show(screen, MeFragment())
        screen.find("ivService").performClick()
        screen.find("llSetting").performClick()
        // Each tap sends one statistics report. The test waits for two and compares the keys as a
        // set, because the order in which they arrive is not fixed.
        assertTrue(screen.runUntil({ screen.server.statistics().size == 2 }, 5000))
        assertEquals(setOf("lxkf", "sz"), screen.server.statistics().map { it["key"] }.toSet())
        // the settings screen is not in this build: nothing opens
        assertNull(shadowOf(screen.current).nextStartedActivity)

        // The wallet opens CommonWebActivity; run(300) gives the activity time to start.
        screen.find("llMyWallet").performClick()
        screen.run(300)
        assertTrue(screen.current is CommonWebActivity)
        assertEquals("充值", text("tvWebTitle"))
        // The recharge page is chosen by the query: the loaded URL must end in "?type=4".
        assertTrue(shadowOf(screen.find("webView") as android.webkit.WebView).lastLoadedUrl.endsWith("?type=4"))
    }

    @Test
    fun aPhoneIsBoundOnlyWithTheCodeItReceived() {
        val host = TabHost.show(screen, MeFragment())
        // Registered only after the tab is shown, so events only catches what binding posts.
        EventBus.getDefault().register(this)
        PhoneBindDialog().show(host.supportFragmentManager, null)
        screen.run(200)
        val phone = screen.find("etUserId") as EditText
        phone.setText("1234567890")
        // A ten-digit number keeps the code button disabled. An eleven-digit number enables it,
        // but the format check still refuses this one with a toast.
        assertFalse(screen.find("btn_code").isEnabled)
        phone.setText("12345678901")
        screen.find("btn_code").performClick()
        assertEquals("手机号码格式不正确", TabHost.toast(screen))

        // A well-formed number gets a code sent. The server keeps it on the user as "code", and
        // the code input then replaces the button.
        phone.setText("13800138000")
        screen.find("btn_code").performClick()
        assertTrue(screen.runUntil({ screen.find("rl_code_edit").visibility == View.VISIBLE }, 5000))
        assertEquals(View.GONE, screen.find("btn_code").visibility)
        val code = me()["code"].asString
        (screen.find("etCode") as EditText).setText(if (code == "000000") "111111" else "000000")
        screen.find("btn_login").performClick()
        assertTrue(screen.runUntil({ TabHost.toast(screen) == "验证码错误" }, 5000))
        // A wrong code only toasts; the dialog stays open.
        assertTrue(screen.dialog() != null)

        (screen.find("etCode") as EditText).setText(code)
        screen.find("btn_login").performClick()
        // The right code closes the dialog, stores the phone on the user and posts exactly one
        // refresh event.
        assertTrue(screen.runUntil({ screen.dialog() == null }, 5000))
        assertEquals("13800138000", me()["phone"].asString)
        assertEquals("手机号绑定成功", TabHost.toast(screen))
        assertEquals(listOf("BIND_SUCCESS_REFRESH_WEB"), events)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun weChatBindingNeedsWeChatAndCanSwitchToThePhone() {
        val host = TabHost.show(screen, MeFragment())
        WeChatBindDialog().show(host.supportFragmentManager)
        screen.run(200)
        // The Robolectric device has no WeChat installed, so tapping the logo only toasts.
        screen.find("iv_wechat_logo").performClick()
        assertEquals("您还未安装微信客户端", TabHost.toast(screen))
        screen.find("ll_phone_bind").performClick()
        screen.run(200)
        // After switching, the only fragment besides the tab is a PhoneBindDialog, so the WeChat
        // dialog was dismissed as the phone one opened.
        assertEquals(listOf(PhoneBindDialog::class.java),
            host.supportFragmentManager.fragments.filter { it !is MeFragment }.map { it.javaClass })
    }

    @Test
    fun weChatsSignInAnswerBindsTheAccount() {
        val host = TabHost.show(screen, MeFragment())
        EventBus.getDefault().register(this)
        WeChatBindDialog().show(host.supportFragmentManager)
        screen.run(200)
        // Hands WXEntryActivity a sign-in response with state "bind". Its code reaches the server
        // as the user's "wechat" field, and the open dialog closes.
        WeChatEntryTest.answer(WXEntryActivity::class.java, SendAuth.Resp().apply { code = "wx-code-1"; state = "bind" })
        assertTrue(screen.runUntil({ screen.dialog() == null }, 5000))
        assertEquals("wx-code-1", me()["wechat"].asString)
        assertEquals("微信绑定成功", TabHost.toast(screen))
        assertEquals(listOf("BIND_SUCCESS_REFRESH_WEB"), events)
        EventBus.getDefault().unregister(this)
    }
}
