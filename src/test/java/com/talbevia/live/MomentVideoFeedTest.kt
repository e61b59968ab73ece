/*
 * Checks MomentVideoFragment's paged video feed and its shared player against the test server.
 * setUp shares an activity-scoped DynamicPageVm with the fragment, marks the video page selected
 * before adding the fragment, then clears the user-visible hint. Playback therefore depends on the
 * view model's selection, and the tests toggle it through setVideoPageSelected. The tests read the
 * fragment's adapter and player directly and check the server's store for likes and follows.
 */
package com.talbevia.live

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.test.core.app.ApplicationProvider
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomentVideoAd
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.page.MomentVideoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The paged video feed (MomentVideoFragment) with the shared player, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MomentVideoFeedTest {
    private lateinit var screen: Screen
    private lateinit var fragment: MomentVideoFragment
    /**
     * Obtained from the activity, so it is the same instance the fragment gets.
     */
    private lateinit var pageVm: DynamicPageVm

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen.current = activity
        pageVm = ViewModelProviders.of(activity).get(DynamicPageVm::class.java)
        pageVm.setVideoPageSelected(true)
        fragment = MomentVideoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The hint is cleared after the fragment is added. The first test shows playback still
        // starts, driven by the view model.
        fragment.setUserVisibleHint(false)
    }

    @After
    fun tearDown() {
        screen.server.stop()
    }

    /**
     * Casts every item to MomentVideo, so it only suits loads without an ad row.
     */
    private fun videos() = fragment.mCommonVideoAdapter.data.map { it as MomentVideo }

    @Test
    fun theFirstVideoPlaysWhileThePageIsSelected() {
        assertTrue(screen.runUntil({ fragment.mVideoPlayer.isPlaying }, 10000))
        // only reviewed videos are listed
        assertEquals(listOf("50003", "50006", "50009"), videos().map { it.id })
        assertEquals("http://127.0.0.1/video/m2.mp4", fragment.mVideoPlayer.uri.toString())
        // The state value is 1 after the first play and 2 once playback resumes after deselecting.
        assertEquals(1, pageVm.stateLiveData.value)

        pageVm.setVideoPageSelected(false)
        assertFalse(fragment.mVideoPlayer.isPlaying)
        pageVm.setVideoPageSelected(true)
        assertTrue(fragment.mVideoPlayer.isPlaying)
        assertEquals(2, pageVm.stateLiveData.value)
    }

    @Test
    fun likeAndFollowReachTheServerAndStayOnRebind() {
        assertTrue(screen.runUntil({ fragment.mVideoPlayer.isPlaying }, 10000))
        screen.find("ivLike").performClick()
        // After the tap the count shows "7" and the heart is selected. A "+5金币" animation text
        // follows.
        assertTrue(screen.runUntil({ (screen.find("tvLike") as TextView).text == "7" }, 5000))
        assertTrue(screen.find("ivLike").isSelected)
        assertTrue(screen.runUntil({ (screen.find("tvLikeAnimation") as TextView).text == "+5金币" }, 3000))

        screen.find("ivFollow").performClick()
        assertTrue(screen.runUntil({ screen.find("ivFollow").visibility == View.GONE }, 5000))
        // A follow is stored as a "10001>20003" string, which is the signed-in user then the
        // video's author.
        assertEquals("10001>20003", screen.server.store().getAsJsonArray("follows")[0].asString)
        // Rebinding the first row keeps the follow button hidden, so the followed state comes from
        // the data and not only the view.
        fragment.mCommonVideoAdapter.notifyItemChanged(0)
        screen.run(100)
        assertEquals(View.GONE, screen.find("ivFollow").visibility)
    }

    @Test
    fun anAdThatComesWhileThePageLoadsJoinsIt() {
        // The ad view is handed over before the first page arrives. The loaded data then holds
        // four items, one of them a MomentVideoAd.
        fragment.addAdView(View(screen.current))
        assertTrue(screen.runUntil({ fragment.mCommonVideoAdapter.data.isNotEmpty() }, 10000))
        assertEquals(4, fragment.mCommonVideoAdapter.data.size)
        assertEquals(1, fragment.mCommonVideoAdapter.data.count { it is MomentVideoAd })
    }

    @Test
    fun aNewCommentShowsTheCommentCount() {
        assertTrue(screen.runUntil({ fragment.mVideoPlayer.isPlaying }, 10000))
        // the comment page answers 4 comments and 9 replies
        fragment.mCommonVideoAdapter.commentHandler = { _, done -> done(4, 9) }
        screen.find("ivComment").performClick()
        assertEquals("4", (screen.find("tvComment") as TextView).text.toString())
    }
}
