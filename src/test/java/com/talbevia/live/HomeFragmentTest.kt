/*
 * Drives HomeFragment inside a bare FragmentActivity under Robolectric. Each test first changes
 * the server store or the shared ConstantCacha flags, then opens the fragment, then polls with
 * screen.runUntil until the views, or the requests and statistics recorded by screen.server, show
 * the expected result. setUp signs the seed user in and clears every flag, so a test turns on only
 * the flags it checks before it calls open. open must run before pager, hotList or any use of
 * home, because it is the only place the lateinit field is assigned. tearDown stops the server
 * that each setUp creates with its new Screen.
 */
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
import com.example.basebean.bean.event.MessageEvent
import com.quararen.readerAds.AdsManager
import com.talbevia.live.activity.main.homepage.adapter.MultipleHotAnchorAdapter
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The home tab (HomeFragment) in a host activity, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Rebuilt in every setUp. Its server and its current activity are what the helpers and the
     * assertions read.
     */
    private lateinit var screen: Screen
    /**
     * Assigned only by open, so a test that reads it without calling open, as the recreation test
     * avoids doing, would throw UninitializedPropertyAccessException.
     */
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
        // ConstantCacha fields are process-wide and outlive a single test, so each one is reset
        // here. Otherwise a flag such as multiTab, set by an earlier test, would change the tab
        // count that a later test asserts.
        ConstantCacha.multiTab = false
        ConstantCacha.chargeLockTabs = false
        ConstantCacha.openSecondTab = false
        ConstantCacha.ad = false
        ConstantCacha.isRecharge = false
        ConstantCacha.firstRechargeGuideSwitch = false
        ConstantCacha.tranceChargeOpen = false
    }

    @After
    fun tearDown() {
        // Stopped after every test, so the server of one test never carries over into the next.
        screen.server.stop()
    }

    private fun open(): ActivityController<FragmentActivity> {
        // setup() moves the host through create, start and resume, so the fragment added below is
        // attached to a resumed activity.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // Hands the new host to screen before the fragment is added; the pager lookup through
        // screen.find depends on it.
        screen.current = activity
        home = HomeFragment()
        // A no-op listener is registered before the commit, so the fragment already has one when
        // it starts. Refresh is checked through the server's requests instead.
        home.setOnRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(refresh: Boolean) {
            }
        })
        // commitNow attaches the fragment synchronously, so its views and child pages exist by the
        // time open returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        return controller
    }

    /** The hot tab once its header and the three hot rooms of the seed are listed. */
    private fun hotList(): RecyclerView {
        // Index 1 is the hot page, which exists only when multiTab gives four tabs, so callers set
        // that flag before open.
        pager().currentItem = 1
        screen.run(300)
        val list = home.hotHomePageFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits up to ten seconds for at least four items rather than exactly four, so an extra ad
        // row still passes. It then runs a further 500 ms so the rows can bind.
        assertTrue(screen.runUntil({ list.adapter!!.itemCount >= 4 }, 10000))
        screen.run(500)
        return list
    }

    /**
     * Reads the message from the tvMsg view of the custom toast layout. If there is no toast yet,
     * or any other link in the chain is absent, the result is null instead of an exception.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString()

    /**
     * Looked up again on every call, so it reads the current host's view tree.
     */
    private fun pager() = screen.find("vpHomePages") as ViewPager

    @Test
    fun oneTabShowsTheMomentsAndTheDailyDrawFromTheConfig() {
        open()
        // With every flag cleared in setUp, only a single page is built.
        assertEquals(1, pager().adapter!!.count)
        // The moments page counts as loaded once it is added and holds at least five entries from
        // the seed.
        assertTrue(screen.runUntil({ home.newMomentFragment.isAdded && home.newMomentFragment.momentAdapter.data.size >= 5 }, 10000))
        assertTrue(screen.runUntil({ screen.server.statistics().any { it["key"] == "mrhl" } }, 5000))
        assertEquals(View.VISIBLE, screen.find("mainWebpView").visibility)
        // the tap and the draw page it opens both record point 18
        screen.find("mainWebpView").performClick()
        // The count must equal 2 exactly, not reach it, so a duplicate report from either the tap
        // or the page would make the wait fail.
        assertTrue(screen.runUntil({ screen.server.statistics().count { it["type"] == "18" } == 2 }, 5000))

        // The test expects the home tab to pick up this config change after the login model update
        // below, not from the store change alone.
        screen.server.store().getAsJsonObject("homeConfig").addProperty("isShowDailyDraw", false)
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":10002,\"token\":\"t\"}", LoginModel::class.java))
        assertTrue(screen.runUntil({ screen.find("mainWebpView").visibility == View.GONE }, 5000))
    }

    @Test
    fun lockedTabsBounceBackToTheMomentsAndOfferTheFirstCharge() {
        ConstantCacha.multiTab = true
        ConstantCacha.chargeLockTabs = true
        // Four tabs, the charge lock on and no recharge: every locked tab must refuse the switch.
        ConstantCacha.isRecharge = false
        open()
        assertEquals(4, pager().adapter!!.count)
        pager().currentItem = 2
        screen.run(200)
        // The switch to tab 2 is undone back to the moments tab at 0, and the first-charge offer
        // is added as a child dialog of the home fragment.
        assertEquals(0, pager().currentItem)
        assertTrue(home.childFragmentManager.fragments.any { it is FirstChargeDialog })

        // Only the flag is cleared here, and the fragment is not reopened. The switch then
        // succeeding shows the lock is read at switch time, not cached when the fragment opens.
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
        // The chat page is found among the home tab's child fragments by its type. first throws
        // NoSuchElementException if the page at index 2 was never created.
        val chat = home.childFragmentManager.fragments.first { it is LTfRoomFragment } as LTfRoomFragment
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for the first holder to be laid out, not only for data to arrive, because
        // performClick needs its itemView.
        assertTrue(screen.runUntil({ list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }, 10000))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(screen.runUntil({ chat.childFragmentManager.fragments.any { it is SecretDialog } }, 5000))
        val secret = chat.childFragmentManager.fragments.first { it is SecretDialog } as SecretDialog
        secret.requireView().findViewById<EditText>(R.id.etSecret).setText("1234")
        secret.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(screen.runUntil({ toast() == "房间密码错误" }, 5000))

        // Pairs host 20002 with user 10001, so the same tap on the first room is expected to open
        // a CommonTipDialog instead of the key dialog.
        screen.server.store().getAsJsonArray("blacklist").add(com.google.gson.JsonObject().apply {
            addProperty("hostUid", "20002"); addProperty("uid", "10001")
        })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Matched by simple class name, since this test imports no CommonTipDialog type.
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
        // recyclertop is a second list on the hot page; the test expects two entries in it.
        assertTrue(screen.runUntil({ top.adapter!!.itemCount == 2 }, 5000))
        // The scroll makes sure position 1 is bound before the click, because
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        list.scrollToPosition(1)
        screen.run(200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Entering the plain room is proven by the server seeing a /live/enter request, not by a
        // new screen appearing.
        assertTrue(screen.runUntil({ screen.server.requests().contains("/live/enter") }, 5000))
        // the second hot room is secret: its key is asked first
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(screen.runUntil({ hot.childFragmentManager.fragments.any { it is SecretDialog } }, 5000))
    }

    @Test
    fun theHotPageShowsTheBannerOffersTheHandedOverRoomsWhoseChargeBuysAndAsksTheChargeState() {
        ConstantCacha.multiTab = true
        ConstantCacha.tranceChargeOpen = true
        // Marks the first seed user as recharged before open, so the recharge state the server
        // reports should come back as true.
        screen.server.store().getAsJsonArray("users")[0].asJsonObject.addProperty("recharged", true)
        open()
        val list = hotList()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.bannerView).visibility)
        // The offer dialog is expected only because tranceChargeOpen is set and the user has
        // recharged.
        assertTrue(screen.runUntil({ home.hotHomePageFragment.tranceChargeDialog.isAdded }, 5000))
        // configRoomList is compared by avRoomId, in order, so exactly rooms 9001 and 9003 must be
        // handed over.
        assertEquals(listOf("9001", "9003"), ConstantCacha.configRoomList.map { it.avRoomId })
        // setUp cleared isRecharge, so a true value here can only come from the server's answer
        // for the recharged user.
        assertTrue(ConstantCacha.isRecharge)
        // the offer's charge buys as the other offers do; billing answers unpaid
        home.hotHomePageFragment.tranceChargeDialog.requireView().findViewById<View>(R.id.tvCharge).performClick()
        assertTrue(screen.runUntil({ "支付取消" == toast() }, 3000))
        assertTrue(screen.server.requests().contains("/pay/googleOrderList"))
        // a later answer with no transition keeps the offer's rooms
        screen.server.store().getAsJsonObject("avatarLive").addProperty("is_transition", "0")
        // The count taken before the refresh lets the wait below require a new avatarLive request,
        // not the one made when the page opened.
        val asked = screen.server.requests().count { it == "/live/avatarLive" }
        EventBus.getDefault().post(MessageEvent("refresh"))
        assertTrue(screen.runUntil({ screen.server.requests().count { it == "/live/avatarLive" } > asked }, 5000))
        screen.run(300)
        // With is_transition now 0, the list must still equal the earlier pair, so the later
        // answer neither clears nor replaces it.
        assertEquals(listOf("9001", "9003"), ConstantCacha.configRoomList.map { it.avRoomId })
    }

    @Test
    fun theHotPageShowsAnAdRowOnItsFirstShowAndAfterARefresh() {
        // The ads are set up before open and before the ad flag is set, so the hot page can add
        // its ad row on first load.
        AdsManager.init(ApplicationProvider.getApplicationContext(), "", "", true, false, true)
        ConstantCacha.ad = true
        ConstantCacha.multiTab = true
        open()
        val adapter = hotList().adapter as MultipleHotAnchorAdapter
        // The same adapter object is checked after the refresh, so the test expects the refresh to
        // refill this adapter and not swap in a new one.
        assertTrue(adapter.data.any { it.type == 1 })
        EventBus.getDefault().post(MessageEvent("refresh"))
        // A fixed 800 ms run instead of a poll, so the ad row must be back within that time.
        screen.run(800)
        assertTrue(adapter.data.any { it.type == 1 })
    }

    @Test
    fun theLivePreviewsPauseWithTheHomeTabAndThePage() {
        // Every seed room is made a pushing room with two preview stream urls before open, so each
        // card that gets bound can start a player.
        for (room in screen.server.store().getAsJsonArray("rooms")) {
            room.asJsonObject.addProperty("is_push", 1)
            room.asJsonObject.add("smallSteamurl", Gson().toJsonTree(listOf("rtmp://127.0.0.1/s0", "rtmp://127.0.0.1/s1")))
        }
        ConstantCacha.multiTab = true
        val controller = open()
        val list = hotList()
        // The scroll binds the first card after the header, so its player exists.
        list.scrollToPosition(1)
        screen.run(200)
        val players = (list.adapter as MultipleHotAnchorAdapter).players.values
        // isNotEmpty is needed because all() is true for an empty collection.
        assertTrue(players.isNotEmpty() && players.all { it.isPlaying })
        // Called directly instead of switching tabs, so the assertions test the fragment's own
        // pause and resume of every player.
        home.pauseHotPage()
        assertTrue(players.none { it.isPlaying })
        home.resumeHotPage()
        assertTrue(players.all { it.isPlaying })
        // the first card rebound to its anchor with no stream stops its player
        screen.server.store().getAsJsonArray("rooms")[0].asJsonObject.addProperty("is_push", 0)
        EventBus.getDefault().post(MessageEvent("refresh"))
        // The entry under key 1 is taken as the player of the card at adapter position 1, which is
        // the first card after the header.
        val first = (list.adapter as MultipleHotAnchorAdapter).players[1]!!
        assertTrue(screen.runUntil({ !first.isPlaying }, 5000))
        // Pausing and stopping the host must stop every player, including any player created after
        // the refresh.
        controller.pause().stop()
        assertTrue(players.none { it.isPlaying })
    }

    @Test
    fun theHotHeaderFadesAsTheListScrolls() {
        ConstantCacha.multiTab = true
        open()
        val list = hotList()
        // A 150-pixel scroll is expected to land inside the fade range. For example, a scroll past
        // the whole range would give alpha 0 and fail the strict bounds below.
        list.scrollBy(0, 150)
        screen.run(100)
        val alpha = home.hotHomePageFragment.requireView().findViewById<View>(R.id.iv_back).alpha
        assertTrue(alpha > 0f && alpha < 1f)
    }

    @Test
    fun beforeAFirstChargeTheFirstTwoHotCardsOfferIt() {
        ConstantCacha.multiTab = true
        // The guide switch is on and isRecharge stays false from setUp, so the user counts as not
        // yet charged.
        ConstantCacha.firstRechargeGuideSwitch = true
        open()
        val list = hotList()
        list.scrollToPosition(1)
        screen.run(200)
        // Positions 1 and 2 are the first two cards after the header at 0; position 3 is not
        // checked.
        for (position in 1..2) {
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.rlFirstCharge).visibility)
        }
    }

    @Test
    fun theFriendRoomInviteChecksTheBlacklistThenEntersTheRoom() {
        open()
        // The first seed room is parsed with Gson into the LiveModel that the dialog takes
        // directly.
        val room = Gson().fromJson(screen.server.store().getAsJsonArray("rooms")[0], com.example.basebean.bean.LiveModel::class.java)
        // liveModel is set before show, so the dialog already has it when its view is built.
        val invite = com.talbevia.live.dialog.InviteFriendRoomDialog().apply { liveModel = room }
        invite.show(home.childFragmentManager, "invite")
        screen.run(200)
        assertEquals("Mia", invite.requireView().findViewById<TextView>(R.id.tvName).text.toString())
        invite.requireView().findViewById<View>(R.id.tvAgree).performClick()
        assertTrue(screen.runUntil({ screen.server.requests().contains("/live/enter") }, 5000))
        // Checked after the enter request was seen: the blacklist lookup at /live/groupManage must
        // also have been made by then.
        assertTrue(screen.server.requests().contains("/live/groupManage"))
    }

    @Test
    fun theFriendRoomInviteOutlivesItsScreensRecreation() {
        // A bare host built without open, so home is never assigned and screen.current is left
        // unchanged in this test.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val room = Gson().fromJson(screen.server.store().getAsJsonArray("rooms")[0], com.example.basebean.bean.LiveModel::class.java)
        com.talbevia.live.dialog.InviteFriendRoomDialog().apply { liveModel = room }.show(controller.get().supportFragmentManager, "invite")
        screen.run(200)
        // recreate() destroys the activity and builds a new one. The dialog is then found again by
        // its tag, so it must restore its room without liveModel being set again.
        controller.recreate()
        screen.run(200)
        val invite = controller.get().supportFragmentManager.findFragmentByTag("invite")!!
        assertEquals("Mia", invite.requireView().findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun aPublishedMomentIsToldOnTheHomeTab() {
        open()
        // Published straight through the helper with text only; the other two arguments are left
        // empty and zero.
        NewUploadMomentHelper.publish("你好", "", 0)
        assertTrue(screen.runUntil({ toast() == "发布成功" }, 5000))
        val stored = screen.server.store().getAsJsonArray("moments").last().asJsonObject
        assertEquals("你好", stored.get("content").asString)
        // A lone space is expected to count as empty content, so the prompt toast replaces the
        // success toast.
        NewUploadMomentHelper.publish(" ", "", 0)
        assertTrue(screen.runUntil({ toast() == "请输入您要发送的动态" }, 5000))
    }
}
