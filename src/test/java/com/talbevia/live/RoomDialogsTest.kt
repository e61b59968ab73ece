/*
 * Shows the live room's dialogs on a bare FragmentActivity with the seed user signed in. It checks
 * what each dialog shows, what it asks of the server and what it leaves behind. Each test builds a
 * fresh Screen, so the store starts from the seed data, and stops that server afterwards. Views
 * are found through Screen.find, which looks in the showing dialog first; dialogs() lists the
 * fragment classes still in the host's fragment manager.
 */
package com.talbevia.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.example.basebean.bean.PinganResultBean
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.dialog.LuckyPinganMagicDialog
import com.galmeto.live.room.dialog.LucyRaceDialog
import com.galmeto.live.room.dialog.MaoTaiDialog
import com.galmeto.live.room.dialog.PublishRaceDialog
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
import web.WebDialogFragment
import java.time.Duration

/** The live room's dialogs: the Maotai draw's phone entry, the race menu and the Ping'an prizes. */
@RunWith(RobolectricTestRunner::class)
class RoomDialogsTest {
    private lateinit var screen: Screen
    private lateinit var host: FragmentActivity

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
        // A plain FragmentActivity is enough as a host, because the dialogs need only its fragment
        // manager.
        host = screen.launch(FragmentActivity::class.java, null) as FragmentActivity
    }

    @After
    fun tearDown() = screen.server.stop()

    /**
     * The classes of every fragment still added to the host, in the order they were added.
     */
    private fun dialogs() = host.supportFragmentManager.fragments.map { it.javaClass }

    @Test
    fun maoTaiTakesOnlyAWellFormedPhoneAndLeavesItOnTheServer() {
        var called = 0
        val dialog = MaoTaiDialog().apply { callback = { called++ } }
        dialog.show(host.supportFragmentManager)
        // The countdown's seconds field fills in only after the dialog's data comes back, so this
        // waits up to 3 s for it.
        assertTrue(screen.runUntil({ (screen.find("ivNumSecond") as? TextView)?.text?.isNotEmpty() == true }, 3000))
        // The name shown is the seed user's name.
        assertEquals("Lily", (screen.find("tvName") as TextView).text.toString())
        assertTrue((screen.find("ivNumHour") as TextView).text.toString().toInt() in 4..15)
        screen.find("img3").performClick()
        // A tap while the field is empty only shows a toast.
        assertEquals("请输入手机号", TabHost.toast(screen))
        (screen.find("etPhone") as EditText).setText("1380013800")
        screen.find("img3").performClick()
        assertEquals("手机号码格式不正确", TabHost.toast(screen))
        // A ten-digit number is refused on the device: the format toast appears, and no request
        // reaches the server.
        assertFalse(screen.server.requests().contains("/user/addPhone"))

        (screen.find("etPhone") as EditText).setText("13800138000")
        screen.find("img3").performClick()
        // The eleven-digit number goes through, and the callback runs once the server has
        // answered.
        assertTrue(screen.runUntil({ called == 1 }, 5000))
        // The server has kept the number on the first seed user.
        assertEquals("13800138000", screen.server.store().getAsJsonArray("users")[0].asJsonObject["prizePhone"].asString)
        assertEquals("您输入的手机号为13800138000\n记得持续关注中奖结果哦~", TabHost.toast(screen))
        // After a successful entry, the dialog has dismissed itself.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theRaceDialogStartsARaceShowsTheAnchorsRecordsOrCloses() {
        // The records page is built from this anchor uid, as the check on auid=20001 below shows.
        ViewerLiveRoomActivity.anchorUid = "20001"
        LucyRaceDialog().show(host.supportFragmentManager)
        screen.run(100)
        // The race dialog does not dim what lies behind it.
        assertEquals(0f, screen.dialog()!!.window!!.attributes.dimAmount)
        screen.find("ivStart").performClick()
        screen.run(100)
        // Start opens PublishRaceDialog, and the race dialog itself is gone, leaving only the new
        // dialog.
        assertEquals(listOf(PublishRaceDialog::class.java), dialogs())

        LucyRaceDialog().show(host.supportFragmentManager)
        screen.run(100)
        screen.find("ivRecord").performClick()
        screen.run(100)
        val web = host.supportFragmentManager.fragments.last() as WebDialogFragment
        // The records web page loads boomList for the anchor uid set above.
        assertTrue(shadowOf(web.view as android.webkit.WebView).lastLoadedUrl.endsWith("/web/boomList?auid=20001"))
        assertEquals(listOf(PublishRaceDialog::class.java, WebDialogFragment::class.java), dialogs())

        LucyRaceDialog().show(host.supportFragmentManager)
        screen.run(100)
        screen.find("ivClose").performClick()
        screen.run(100)
        // Close adds nothing: only the two fragments from before remain.
        assertEquals(2, dialogs().size)
    }

    /**
     * Builds a result whose otherPrArr holds one entry per name, each with an empty image.
     */
    private fun prizes(vararg names: String) = PinganResultBean().apply {
        names.forEach { otherPrArr.add(PinganResultBean.OtherPr().apply { prop = it; img = "" }) }
    }

    /**
     * Returns the text of a visible view by its id name, "" for a visible view that has no text,
     * and null when the view is absent or not VISIBLE.
     */
    private fun shown(id: String) = screen.find(id)?.takeIf { it.visibility == View.VISIBLE }?.let { (it as? TextView)?.text?.toString() ?: "" }

    @Test
    fun pinganShowsOneOrTwoPrizesAndClosesAfterFiveSeconds() {
        LuckyPinganMagicDialog.newInstance(prizes("玫瑰")).show(host.supportFragmentManager, null)
        screen.run(100)
        // With one prize, the first slot stays hidden and the lone prize goes into the second
        // slot.
        assertNull(shown("tv_gift1"))
        assertNull(shown("iv_gift1"))
        assertEquals("玫瑰", shown("tv_gift2"))
        screen.dialog()!!.dismiss()

        LuckyPinganMagicDialog.newInstance(prizes("玫瑰", "跑车")).show(host.supportFragmentManager, null)
        screen.run(100)
        assertEquals("玫瑰", shown("tv_gift1"))
        assertEquals("跑车", shown("tv_gift2"))
        // This runs on the main looper's virtual time: at 4.5 s the dialog still shows, and by 5.5
        // s it has closed and left the fragment manager.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4500))
        assertTrue(screen.dialog() != null)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertNull(screen.dialog())
        assertTrue(dialogs().isEmpty())
    }
}
