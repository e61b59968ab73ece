/*
 * Opens the moment editor (MomentPublicActivity) through the router for a signed-in user and
 * checks its publish rules against the test server's store. Tests put picks straight into the
 * activity's picList instead of going through a picker, then tap the screen's buttons. Refusals
 * are checked through toasts, which toasted() clears after each check. Accepted moments are read
 * back from the store's "moments" array, which is filled on the server's thread.
 */
package com.talbevia.live

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.PublishPicBean
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quararen.moment.dynamic.publish.MomentPublicActivity
import com.quararen.prouter.PRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

/** Writing and publishing a moment (MomentPublicActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MomentPublishTest {
    private lateinit var screen: Screen
    /**
     * Taken from screen.current after navigation in setUp. Every test uses this one instance.
     */
    private lateinit var activity: MomentPublicActivity

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // PRouter.navigate must report success, or setup fails here rather than on the cast below.
        assertTrue(PRouter.navigate(app, ARouter.getInstance().build("/Moment/MomentPublicActivity")))
        screen.run(100)
        activity = screen.current as MomentPublicActivity
    }

    @After
    fun tearDown() {
        screen.server.stop()
    }

    /** Whether a toast with the text shows (and forgets the toasts seen). */
    private fun toasted(text: String) = screen.runUntil({
        // Matches either a system toast or a custom toast whose tvMsg view holds the text. The
        // reset afterwards means a later check cannot pass on an older toast.
        ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, com.galmeto.base.R.id.tvMsg)
    }, 3000).also { ShadowToast.reset() }
    // read under the server's lock: its thread adds the posted moment
    private fun published() = synchronized(screen.server) { screen.server.store().getAsJsonArray("moments").map { it.asJsonObject }.filter { it["uid"].asString == "10001" } }
    /**
     * Adds to the activity's own list with no picker UI. The video flag decides which of the size
     * and mixing rules applies.
     */
    private fun pick(path: String, video: Boolean) = activity.picList.add(PublishPicBean().apply { picPath = path; isVideo = video })

    @Test
    fun textIsRequiredThenTheMomentIsPostedForReview() {
        // Empty text is refused with a toast, and the activity stays open.
        screen.find("tvPublic").performClick()
        assertTrue(toasted("请输入您要发送的动态"))
        assertFalse(activity.isFinishing)

        (screen.find("etContent") as EditText).setText("周末去爬山")
        pick("/sdcard/a.jpg", false)
        pick("/sdcard/b.jpg", false)
        screen.find("tvPublic").performClick()
        // The activity finishes on the tap, before the server has the moment, so the test then
        // polls the store.
        assertTrue(activity.isFinishing)
        assertTrue(screen.runUntil({ published().isNotEmpty() }, 5000))
        val moment: JsonObject = published()[0]
        assertEquals("周末去爬山", moment["content"].asString)
        // A picture moment is stored with mine_type "1", its paths in pick order and status 1.
        assertEquals("1", moment["mine_type"].asString)
        assertEquals(listOf("/sdcard/a.jpg", "/sdcard/b.jpg"), moment["pic_path"].asJsonArray.map { it.asString })
        assertEquals(1, moment["status"].asInt)
    }

    @Test
    fun aVideoOver50MiBIsRefused() {
        val big = File.createTempFile("moment", ".mp4")
        // setLength makes a file of 50 × 1024 × 1024 + 1 = 52428801 bytes without writing data.
        // That is one byte over the limit the toast names.
        RandomAccessFile(big, "rw").use { it.setLength(50L * 1024 * 1024 + 1) }
        (screen.find("etContent") as EditText).setText("看视频")
        pick(big.path, true)
        screen.find("tvPublic").performClick()
        assertTrue(toasted("上传视频请小于50M"))
        assertFalse(activity.isFinishing)
        big.delete()
    }

    @Test
    fun picksMayNotMixVideoAndImagesNorPassNineImages() {
        // With a video picked, choosing photos is refused for mixing.
        pick("/sdcard/v.mp4", true)
        screen.find("ivSelect").performClick()
        screen.run(100)
        screen.find("tvPhoto").performClick()
        assertTrue(toasted("视频不可与图片同时选择"))

        activity.picList.clear()
        // Nine images is the cap: photos are then refused with the limit toast, and video is still
        // refused for mixing.
        repeat(9) { pick("/sdcard/$it.jpg", false) }
        screen.find("ivSelect").performClick()
        screen.run(100)
        screen.find("tvPhoto").performClick()
        assertTrue(toasted("您最多可选择9张图片"))
        screen.find("ivSelect").performClick()
        screen.run(100)
        screen.find("tvVideo").performClick()
        assertTrue(toasted("视频不可与图片同时选择"))
    }

    @Test
    fun aFingerOnTheBannersCloseClosesIt() {
        // The ad SDK is initialised and the flag set before a second editor is opened, so that
        // instance builds its banner.
        TTAdSdk.init(ApplicationProvider.getApplicationContext(), TTAdConfig.Builder().build())
        ConstantCacha.ad = true
        PRouter.navigate(activity, ARouter.getInstance().build("/Moment/MomentPublicActivity"))
        screen.run(100)
        val banner = screen.find("rlClose") as ViewGroup
        // The flag is turned off right after the page is created. The banner that page already
        // started still fills.
        ConstantCacha.ad = false
        assertTrue(screen.runUntil({ (screen.find("bannerContainer") as ViewGroup).childCount > 0 }, 5000))
        val close = banner.findViewById<View>(com.quararen.moment.R.id.ivClose)
        // Finds the centre of the close button in window coordinates; a button at (100, 40) sized
        // 40×40 gives (120, 60). The down/up pair then goes through the decor view, so touch
        // handling is tested rather than performClick.
        val at = IntArray(2).also { close.getLocationInWindow(it) }
        val x = at[0] + close.width / 2f
        val y = at[1] + close.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            screen.current.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        screen.run(100)
        assertEquals(View.GONE, banner.visibility)
    }
}
