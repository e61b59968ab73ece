/*
 * Checks the home tab's moment grid (NewMomentFragment) against the test server's seeded moments:
 * paging, pull to refresh, the empty view, the first-charge offer and shielded moments. setUp
 * signs in by writing a LoginModel directly, so a test can later swap in a token the server
 * refuses. open() hosts the fragment in a plain FragmentActivity and points screen.current at it.
 * One test checks DynamicAdapter on its own in a hand-built RecyclerView.
 */
package com.talbevia.live

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.MomentModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.MyLiveData
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicAdapter
import com.quararen.moment.dynamic.NewMomentFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home tab's moment grid (NewMomentFragment) against the backend stand-in's seeded moments. */
@RunWith(RobolectricTestRunner::class)
class NewMomentListTest {
    private lateinit var screen: Screen
    private lateinit var fragment: NewMomentFragment

    @Before
    fun setUp() {
        screen = Screen()
        // Environment setup runs before the sign-in that follows.
        EnvironmentConfig.init(ApplicationProvider.getApplicationContext())
        signIn("seed-token-10001")
        ConstantCacha.firstRechargeGuideSwitch = false
        ConstantCacha.ad = false
    }

    @After
    fun tearDown() {
        screen.server.stop()
    }

    /**
     * Builds the login from JSON with uid 10001. A token other than the seed one, such as "stale",
     * makes the server refuse later requests.
     */
    private fun signIn(token: String) =
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":10001,\"token\":\"$token\"}", LoginModel::class.java))

    private fun open() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen.current = activity
        fragment = NewMomentFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun ids() = fragment.momentAdapter.data.map { it.momentModel!!.id }
    private fun list() = screen.find("rvMomentList") as RecyclerView
    /**
     * Scrolling to the last row is what makes the fragment ask for the next page.
     */
    private fun scrollToEnd() = list().scrollToPosition(fragment.momentAdapter.itemCount - 1)

    @Test
    fun pagesThroughTheHotMomentsAndAPullStartsAgain() {
        // Prompt enabled and no recharge yet, so the charge prompt can show during paging.
        ConstantCacha.momentDialogEnabled = true
        ConstantCacha.isRecharge = false
        var prompts = 0
        open()
        fragment.setShowMomentDialog(object : NewMomentFragment.ShowMomenDialog {
            override fun show() {
                prompts++
            }
        })
        assertTrue(screen.runUntil({ ids().size >= 5 }, 10000))
        assertEquals("50001", ids()[0])
        // Scrolls again on every poll, since each page only loads when the end is reached, until
        // all 11 listed moments are in.
        assertTrue(screen.runUntil({ scrollToEnd(); ids().size == 11 }, 8000))
        // status 1 (under review) of another user is not listed; the last page closes loading
        assertFalse(ids().contains("50012"))
        // After a further wait the count is still 11, so no request followed the last page.
        screen.run(300)
        assertEquals(11, ids().size)
        // the charge prompt comes with the second page, not the last
        assertEquals(1, prompts)
        assertEquals(View.GONE, screen.find("emptyView").visibility)

        // The request count before the pull lets the wait below tell that the refresh actually
        // reached the server.
        val asked = screen.server.requests().size
        (screen.find("refresh_layout") as SmartRefreshLayout).pullToRefresh()
        assertTrue(screen.runUntil({ screen.server.requests().size > asked && !fragment.smartRefreshHelper.isRefreshing }, 10000))
        assertEquals("50001", ids()[0])
        // A refresh replaces the list instead of appending, so no id appears twice.
        assertEquals(ids().size, ids().toSet().size)
        assertFalse((screen.find("refresh_layout") as SmartRefreshLayout).isRefreshing)
    }

    @Test
    fun noMomentsOrARefusedSignInShowTheEmptyView() {
        // With an empty "moments" array the first load shows the empty view.
        screen.server.store().add("moments", JsonArray())
        open()
        assertTrue(screen.runUntil({ screen.find("emptyView").visibility == View.VISIBLE }, 10000))

        // One moment is stored, then the stale token makes the refresh fail. The list stays empty,
        // the empty view stays and refreshing ends.
        screen.server.store().add("moments", Gson().toJsonTree(listOf(Gson().fromJson(
            "{\"id\":\"1\",\"uid\":\"2\",\"status\":2,\"heat_num\":\"1\"}", MomentModel::class.java))))
        signIn("stale")
        (screen.find("refresh_layout") as SmartRefreshLayout).pullToRefresh()
        screen.run(800)
        assertTrue(ids().isEmpty())
        assertEquals(View.VISIBLE, screen.find("emptyView").visibility)
        assertFalse((screen.find("refresh_layout") as SmartRefreshLayout).isRefreshing)
    }

    @Test
    fun beforeAFirstChargeOnlyTheFirstPageLoadsAndTheOfferShows() {
        ConstantCacha.firstRechargeGuideSwitch = true
        ConstantCacha.isRecharge = false
        open()
        assertTrue(screen.runUntil({ ids().size == 5 }, 10000))
        scrollToEnd()
        // With the guide on and no recharge, reaching the end shows firstChargeDialog instead of
        // loading page two, so only one /moment/list request is made.
        assertTrue(screen.runUntil({ fragment.firstChargeDialog.isAdded }, 3000))
        assertEquals(1, screen.server.requests().count { it == "/moment/list" })
        assertEquals(5, ids().size)
    }

    @Test
    fun aShieldedMomentLeavesTheListAndStaysHidden() {
        open()
        assertTrue(screen.runUntil({ ids().size >= 5 }, 10000))
        val second = fragment.momentAdapter.data[1].momentModel!!
        // Posting the moment on the "shieldMomentModel" channel removes it from the list. After a
        // refresh it stays out even though the server lists it again.
        MyLiveData.get().with("shieldMomentModel", MomentModel::class.java).value = second
        screen.run(100)
        assertFalse(ids().contains(second.id))

        (screen.find("refresh_layout") as SmartRefreshLayout).pullToRefresh()
        assertTrue(screen.runUntil({ !fragment.smartRefreshHelper.isRefreshing }, 10000))
        assertEquals("50001", ids()[0])
        assertFalse(ids().contains(second.id))
    }

    @Test
    fun aMomentCardTellsItsFollowTapAndARecycledCardDropsTheVideo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val taps = mutableListOf<Pair<Int, Int>>()
        // The adapter is tested on its own with comments hidden. The listener records each child
        // tap as (view id, position).
        val adapter = DynamicAdapter(activity).apply {
            setHideComment(true)
            setOnItemChildClickListener { _, view, position -> taps.add(view.id to position) }
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Replaces the data with one moment and lets the list lay out, so getChildAt(0) is the
        // same reused row each time.
        fun show(json: String) {
            adapter.setNewData(mutableListOf(Gson().fromJson(json, MomentModel::class.java)))
            screen.run(100)
        }
        show("{\"uid\":\"20003\",\"mine_type\":\"2\",\"video_path\":\"http://127.0.0.1/video/m2.mp4\"}")
        // The follow tap is reported as (conFocus, 0), and the button hides on the card itself.
        list.getChildAt(0).findViewById<View>(R.id.conFocus).performClick()
        assertEquals(listOf(R.id.conFocus to 0), taps)
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.conFocus).visibility)

        // Binding a picture moment into the row that showed a video hides the video player.
        show("{\"uid\":\"20001\",\"mine_type\":\"1\",\"pic_path\":[\"http://127.0.0.1/img/m0_1.jpg\"]}")
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.avVideoPlayer).visibility)
    }

    @Test
    fun withOneLiveRoomTheChargeOfferEntersIt() {
        // only room 9001 is listed under "rm"
        screen.server.store().getAsJsonArray("rooms").apply { remove(2); remove(1) }
        open()
        repeat(5) { fragment.loadLiveList() }
        assertTrue(screen.runUntil({ screen.server.requests().count { it == "/live/enter" } == 5 }, 5000))
    }
}
