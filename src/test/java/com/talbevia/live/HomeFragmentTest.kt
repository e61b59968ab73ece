package com.talbevia.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LoginModel
import com.galmeto.base.NewUploadMomentHelper
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.quararen.moment.dynamic.NewMomentFragment
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.LTfRoomFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The home tab (HomeFragment) in a host activity, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private lateinit var screen: Screen
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
        ConstantCacha.multiTab = false
        ConstantCacha.chargeLockTabs = false
        ConstantCacha.openSecondTab = false
        ConstantCacha.ad = false
    }

    @After
    fun tearDown() {
        screen.server.stop()
    }

    private fun open() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen.current = activity
        home = HomeFragment()
        home.setOnRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(refresh: Boolean) {
            }
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
    }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString()

    private fun pager() = screen.find("vpHomePages") as ViewPager

    @Test
    fun oneTabShowsTheMomentsAndTheDailyDrawFromTheConfig() {
        open()
        assertEquals(1, pager().adapter!!.count)
        assertTrue(screen.runUntil({ home.newMomentFragment.isAdded && home.newMomentFragment.momentAdapter.data.size >= 5 }, 10000))
        assertTrue(screen.runUntil({ screen.server.statistics().any { it["key"] == "mrhl" } }, 5000))
        assertEquals(View.VISIBLE, screen.find("mainWebpView").visibility)

        screen.server.store().getAsJsonObject("homeConfig").addProperty("isShowDailyDraw", false)
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":10002,\"token\":\"t\"}", LoginModel::class.java))
        assertTrue(screen.runUntil({ screen.find("mainWebpView").visibility == View.GONE }, 5000))
    }

    @Test
    fun lockedTabsBounceBackToTheMomentsAndOfferTheFirstCharge() {
        ConstantCacha.multiTab = true
        ConstantCacha.chargeLockTabs = true
        ConstantCacha.hasCharged = false
        open()
        assertEquals(4, pager().adapter!!.count)
        pager().currentItem = 2
        screen.run(200)
        assertEquals(0, pager().currentItem)
        assertTrue(home.childFragmentManager.fragments.any { it is FirstChargeDialog })

        ConstantCacha.chargeLockTabs = false
        pager().currentItem = 2
        screen.run(200)
        assertEquals(2, pager().currentItem)
    }

    @Test
    fun aSecretRoomAsksForItsKeyAndABlacklistedUserIsRefused() {
        ConstantCacha.multiTab = true
        open()
        pager().currentItem = 2
        screen.run(500)
        val chat = home.childFragmentManager.fragments.first { it is LTfRoomFragment } as LTfRoomFragment
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(screen.runUntil({ list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }, 10000))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(screen.runUntil({ chat.childFragmentManager.fragments.any { it is SecretDialog } }, 5000))
        val secret = chat.childFragmentManager.fragments.first { it is SecretDialog } as SecretDialog
        secret.requireView().findViewById<EditText>(R.id.etSecret).setText("1234")
        secret.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(screen.runUntil({ toast() == "房间密码错误" }, 5000))

        screen.server.store().getAsJsonArray("blacklist").add(com.google.gson.JsonObject().apply {
            addProperty("hostUid", "20002"); addProperty("uid", "10001")
        })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(screen.runUntil({ chat.childFragmentManager.fragments.any { it.javaClass.simpleName == "CommonTipDialog" } }, 5000))
    }

    @Test
    fun theHotTabListsTheHotRoomsUnderItsHeaderAndATapEntersOne() {
        ConstantCacha.multiTab = true
        open()
        pager().currentItem = 1
        screen.run(300)
        val hot = home.hotHomePageFragment
        val list = hot.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // the header row, then the three hot rooms of the seed
        assertTrue(screen.runUntil({ list.adapter!!.itemCount == 4 }, 10000))
        val top = hot.requireView().findViewById<RecyclerView>(R.id.recyclertop)
        assertTrue(screen.runUntil({ top.adapter!!.itemCount == 2 }, 5000))
        list.scrollToPosition(1)
        screen.run(200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(screen.runUntil({ screen.server.requests().contains("/live/enter") }, 5000))
    }

    @Test
    fun theFriendRoomInviteChecksTheBlacklistThenEntersTheRoom() {
        open()
        val room = Gson().fromJson(screen.server.store().getAsJsonArray("rooms")[0], com.example.basebean.bean.LiveModel::class.java)
        val invite = com.talbevia.live.dialog.InviteFriendRoomDialog().apply { liveModel = room }
        invite.show(home.childFragmentManager, "invite")
        screen.run(200)
        assertEquals("Mia", invite.requireView().findViewById<TextView>(R.id.tvName).text.toString())
        invite.requireView().findViewById<View>(R.id.tvAgree).performClick()
        assertTrue(screen.runUntil({ screen.server.requests().contains("/live/enter") }, 5000))
        assertTrue(screen.server.requests().contains("/live/groupManage"))
    }

    @Test
    fun aPublishedMomentIsToldOnTheHomeTab() {
        open()
        NewUploadMomentHelper.publish("你好", "", 0)
        assertTrue(screen.runUntil({ toast() == "发布成功" }, 5000))
        val stored = screen.server.store().getAsJsonArray("moments").last().asJsonObject
        assertEquals("你好", stored.get("content").asString)
        NewUploadMomentHelper.publish(" ", "", 0)
        assertTrue(screen.runUntil({ toast() == "请输入您要发送的动态" }, 5000))
    }
}
