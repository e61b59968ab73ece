/*
 * Shows MomentScrollFragment in a plain FragmentActivity and checks its full-page feed against the
 * test server's seeded moments and rooms. open() hosts the fragment and points screen.current at
 * the activity, so screen.find searches its views. The helpers read the fragment's adapter data
 * and the list's view holders, which only exist for rows that are laid out. Ads and the video
 * prompt are switched off in setUp, and the tests that need them switch them on before open().
 */
package com.talbevia.live

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import com.github.chrisbanes.photoview.PhotoView
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.R
import com.quararen.moment.dynamic.MomentScrollFragment
import com.quararen.moment.dynamic.adapter.MomentScrollAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's video page (MomentScrollFragment) against the backend stand-in's seeded moments. */
@RunWith(RobolectricTestRunner::class)
class MomentScrollFeedTest {
    private lateinit var screen: Screen
    private lateinit var fragment: MomentScrollFragment

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
        // Global flags are reset here because other tests in the same process may have left them
        // on.
        ConstantCacha.ad = false
        ConstantCacha.videoDialogEnabled = false
    }

    @After
    fun tearDown() {
        screen.server.stop()
    }

    private fun open() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen.current = activity
        fragment = MomentScrollFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun items() = fragment.momentScrollAdapter.data
    private fun list() = screen.find("rvScroll") as RecyclerView
    /**
     * Returns null when the row at that position has no view holder yet, so callers compare with
     * == true instead of asserting non-null.
     */
    private fun player(position: Int) =
        list().findViewHolderForAdapterPosition(position)?.itemView?.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)

    @Test
    fun aSettledVideoPagePlaysAndLeavingItStops() {
        var prompts = 0
        // Must be on before open(), since the fragment is created with the flag's value in place.
        ConstantCacha.videoDialogEnabled = true
        open()
        fragment.setShowVideoDialog(object : MomentScrollFragment.ShowVideoDialog {
            override fun show() {
                prompts++
            }
        })
        // The five seeded moments make one page. Their order puts 50001 first.
        assertTrue(screen.runUntil({ items().size == 5 }, 10000))
        // each page is listed once, hottest first
        assertEquals(listOf("50001", "50002", "50003", "50004", "50005"), items().map { it.momentModel!!.id })
        assertEquals("今天的心情 #1", (screen.find("tvContent") as TextView).text.toString())

        // Settling on page 1 shows the prompt exactly once.
        list().smoothScrollToPosition(1)
        assertTrue(screen.runUntil({ fragment.currentPosition == 1 }, 5000))
        assertEquals(1, prompts)
        list().smoothScrollToPosition(2)
        // Page 2 plays the seeded video. The player's uri shows which moment it bound.
        assertTrue(screen.runUntil({ player(2)?.isPlaying == true }, 5000))
        assertEquals("http://127.0.0.1/video/m2.mp4", player(2)!!.uri.toString())

        list().smoothScrollToPosition(3)
        assertTrue(screen.runUntil({ fragment.currentPosition == 3 }, 5000))
        // Once page 3 is current, the player on page 2 is no longer playing.
        assertFalse(player(2)?.isPlaying == true)
    }

    @Test
    fun feedAdsFillEveryFourthPage() {
        TTAdSdk.init(ApplicationProvider.getApplicationContext(), TTAdConfig.Builder().build())
        ConstantCacha.ad = true
        open()
        assertTrue(screen.runUntil({ items().size > 5 }, 10000))
        // With ads on, index 4, after four moments, holds a type-1 ad row. All five moments remain
        // as type 0.
        assertEquals(1, items()[4].type)
        assertEquals(5, items().count { it.type == 0 })
        // the ad's close takes its row out of the feed
        list().smoothScrollToPosition(4)
        assertTrue(screen.runUntil({ list().findViewHolderForAdapterPosition(4) != null }, 5000))
        // Clicks the close on the ad's own row, so it must be laid out first. After the click, no
        // type-1 row is left.
        list().findViewHolderForAdapterPosition(4)!!.itemView.findViewById<android.view.View>(R.id.ivCloseAds).performClick()
        assertEquals(0, items().count { it.type == 1 })
    }

    @Test
    fun aReportReachesTheServerWithTheChosenReason() {
        open()
        assertTrue(screen.runUntil({ items().size == 5 }, 10000))
        screen.find("ivReport").performClick()
        screen.run(100)
        val reasons = screen.find("llItems") as android.view.ViewGroup
        // Chooses the third reason. The stored reason equals ConstantCacha.momentRepost[2], so the
        // list's order follows that array.
        reasons.getChildAt(2).performClick()
        assertTrue(screen.runUntil({ screen.server.store().has("reports") }, 5000))
        val report = screen.server.store().getAsJsonArray("reports")[0].asJsonObject
        assertEquals("50001", report["id"].asString)
        assertEquals(ConstantCacha.momentRepost[2], report["reason"].asString)
        // the server's answer comes after it stores the report
        assertTrue(screen.runUntil({ TabHost.toast(screen) == "举报成功" }, 5000))
    }

    @Test
    fun aRecycledCardShowsItsOwnLikeAndPicture() {
        // the first moment's picture is one white pixel
        screen.server.store().getAsJsonArray("moments")[0].asJsonObject.getAsJsonArray("pic_path")
            .set(0, JsonPrimitive("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC"))
        open()
        assertTrue(screen.runUntil({ items().size == 5 }, 10000))
        // the feed's cards and the moment page's (MomentScrollAdapter) bind the same rows
        val page = MomentScrollAdapter().apply { setNewData(items().map { it.momentModel!! }.toMutableList<Any>()) }
        // withIndex gives n == 0 only for the feed's adapter, which alone runs the
        // rebind-before-load check.
        for ((n, adapter) in listOf(fragment.momentScrollAdapter, page).withIndex()) {
            // View type 0 is the moment card. The row is built and bound by hand, outside the
            // list's own recycling.
            val row = adapter.createViewHolder(list(), 0)
            val cover = row.itemView.findViewById<PhotoView>(R.id.ivDynamicCover)
            val like = row.itemView.findViewById<TextView>(R.id.tvLike)
            adapter.bindViewHolder(row, 0)
            if (n == 0) {
                // the row goes to the text moment before the picture arrives
                adapter.bindViewHolder(row, 1)
                screen.run(1000)
                // A full second passes after rebinding and the cover is still empty, so the
                // picture loaded for moment 0 did not land on the row now showing moment 1.
                assertNull(cover.drawable)
                adapter.bindViewHolder(row, 0)
            }
            assertTrue(screen.runUntil({ cover.drawable != null }, 5000))
            row.itemView.findViewById<View>(R.id.llLike).performClick()
            // Liking selects the heart. Rebinding to moment 1 clears both the heart and the cover
            // and shows that moment's count, "3".
            assertTrue(like.isSelected)
            adapter.bindViewHolder(row, 1)
            assertNull(cover.drawable)
            assertFalse(like.isSelected)
            assertEquals("3", (row.itemView.findViewById<TextView>(R.id.tvLikeCount)).text.toString())
        }
    }

    @Test
    fun withOneLiveRoomEachRandomEntryEntersIt() {
        // only room 9001 is listed under "rm"
        screen.server.store().getAsJsonArray("rooms").apply { remove(2); remove(1) }
        open()
        // Five calls must give five /live/enter requests, one for each random pick of the single
        // room.
        repeat(5) { fragment.loadLiveList() }
        assertTrue(screen.runUntil({ screen.server.requests().count { it == "/live/enter" } == 5 }, 5000))
    }
}
