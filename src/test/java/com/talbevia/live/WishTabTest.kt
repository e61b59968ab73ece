/*
 * Drives WishFragment, hosted by TabHost, against the Screen's server, signed in as the seed user
 * whose new wishes carry uid 10001. The server store's wishes array fills the wall (three entries
 * unless a test edits it first) and also collects wishes sent from the app. Cards and the sending
 * dialog open as child fragments of WishFragment. The ad test switches on global ad settings and
 * sets ConstantCacha.ad back to false in finally, so later tests see no ads even when an assertion
 * fails.
 */
package com.talbevia.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.basebean.ConstantCacha
import com.quararen.readerAds.AdsManager
import com.quararen.ut.ViewUtil
import com.talbevia.live.activity.main.wish.MultipleWishAdapter
import com.talbevia.live.activity.main.wish.MultipleWishBean
import com.google.gson.JsonArray
import com.talbevia.live.activity.main.wish.WishFragment
import com.talbevia.live.dialog.SendWishDialog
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

/** The wish tab: the wall of others' wishes, a wish's card and making a wish. */
@RunWith(RobolectricTestRunner::class)
class WishTabTest {
    private lateinit var screen: Screen

    @Before
    fun setUp() {
        screen = Screen()
        screen.signInSeedUser()
    }

    @After
    fun tearDown() = screen.server.stop()

    /**
     * The list is looked up anew on each call, so after a recreation or a detach and attach it
     * finds the current RecyclerView rather than the old one.
     */
    private fun wall() = screen.find("rvWishList") as RecyclerView

    @Test
    fun wallShowsOthersWishesAndACardLeadsToTheChat() {
        TabHost.show(screen, WishFragment())
        assertTrue(screen.runUntil({ wall().adapter!!.itemCount == 3 }, 5000))
        assertEquals(View.GONE, screen.find("llBlank").visibility)
        assertTrue(screen.find("conWishing").isEnabled)

        // The card at position 1 opens with that wish's nickname and content, which the next lines
        // read.
        wall().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.run(200)
        assertEquals("阿杰", (screen.find("tvNickName") as TextView).text.toString())
        assertEquals("周末有人一起打球吗", (screen.find("tvContent") as TextView).text.toString())
        // the chat screen is not in this build: the route is reported lost and the card closes
        screen.find("tvChat").performClick()
        screen.run(200)
        assertNull(screen.dialog())
    }

    @Test
    fun anOpenWishCardOutlivesTheScreensRecreation() {
        // Built through a controller so recreate() can be called on the same activity.
        val controller = Robolectric.buildActivity(TabHost::class.java).setup()
        screen.current = controller.get()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, WishFragment()).commitNow()
        assertTrue(screen.runUntil({ wall().adapter!!.itemCount == 3 }, 5000))
        wall().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.run(200)
        controller.recreate()
        // single() fails unless exactly one WishFragment and exactly one card come back after
        // recreation, so duplicates or a lost card are both caught.
        val card = controller.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
        assertEquals("阿杰", card.requireView().findViewById<TextView>(R.id.tvNickName).text.toString())
    }

    @Test
    fun makingAWishSendsItsTextAndShowsTheSentCard() {
        val fragment = WishFragment()
        TabHost.show(screen, fragment)
        assertTrue(screen.runUntil({ wall().adapter!!.itemCount == 3 }, 5000))
        // Opens the make-a-wish dialog; its send button also has the id tvChat.
        screen.find("conWishing").performClick()
        screen.run(200)
        screen.find("tvChat").performClick()
        assertEquals("请输入您的愿望内容", TabHost.toast(screen))

        (screen.find("etContent") as EditText).setText("一起看星星")
        // The counter shows characters typed over the limit: 一起看星星 is five characters, giving
        // 5/20.
        assertEquals("5/20", (screen.find("tvContentSize") as TextView).text.toString())
        screen.find("tvChat").performClick()
        // The array is read once and polled, which relies on the server adding new wishes to this
        // same JsonArray.
        val wishes = screen.server.store().getAsJsonArray("wishes")
        assertTrue(screen.runUntil({ wishes.any { it.asJsonObject["uid"].asString == "10001" } }, 5000))
        assertEquals("一起看星星", wishes.last().asJsonObject["hope"].asString)
        screen.run(200)
        assertTrue(fragment.childFragmentManager.fragments.single() is SendWishDialog)
    }

    @Test
    fun anEmptyWallDisablesMakingAWish() {
        // JsonObject.add replaces the existing wishes member, so the server answers with an empty
        // wall.
        screen.server.store().add("wishes", JsonArray())
        TabHost.show(screen, WishFragment())
        assertTrue(screen.runUntil({ screen.find("llBlank").visibility == View.VISIBLE }, 5000))
        assertFalse(screen.find("conWishing").isEnabled)
    }

    @Test
    fun adsTakeTheFifthSlotAndTheirCloseRemovesThem() {
        val wishes = screen.server.store().getAsJsonArray("wishes")
        // Three copies of the first wish with new uids give six wishes; adding one ad makes seven
        // items.
        for (uid in 20004..20006) {
            wishes.add(wishes[0].asJsonObject.deepCopy().apply { addProperty("uid", uid.toString()) })
        }
        AdsManager.init(ApplicationProvider.getApplicationContext(), "", "", true, false, true)
        ConstantCacha.ad = true
        try {
            val fragment = WishFragment()
            val host = TabHost.show(screen, fragment)
            assertTrue(screen.runUntil({ wall().adapter!!.itemCount == 7 }, 5000))
            val adapter = wall().adapter as MultipleWishAdapter
            // Of the seven items, only index 4, the fifth slot, is an ad.
            assertEquals(listOf(4), adapter.data.indices.filter { adapter.data[it].type == MultipleWishBean.TYPE_AD })
            // the wish after the full-width ad starts the left column: it keeps the outer margin once laid out anew
            wall().scrollToPosition(5)
            screen.run(300)
            // Forces the item offsets to be worked out again, so the decoration reflects the ad's
            // position.
            wall().invalidateItemDecorations()
            screen.run(100)
            assertEquals(ViewUtil.dp2px(8f), wall().layoutManager!!.getLeftDecorationWidth(wall().findViewHolderForAdapterPosition(5)!!.itemView))
            // Scrolls back so position 4 has a laid-out view holder;
            // findViewHolderForAdapterPosition returns null for items off screen.
            wall().scrollToPosition(0)
            screen.run(100)

            wall().findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.ivCloseAds).performClick()
            // Closing the ad removes it from the data, going from seven items to six, all of them
            // wishes.
            assertEquals(6, adapter.data.size)
            assertTrue(adapter.data.all { it.type == MultipleWishBean.TYPE_WISH })

            // the wall built anew reloads its wishes: the fifth slot takes an ad again
            host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
            host.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
            // The check reads the adapter captured before the detach, so it passes only if the
            // rebuilt wall keeps that same adapter instance.
            assertTrue(screen.runUntil({ adapter.data.size == 7 && adapter.data[4].type == MultipleWishBean.TYPE_AD }, 5000))
        } finally {
            ConstantCacha.ad = false
        }
    }
}
