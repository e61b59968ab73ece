/*
 * Opens one named dialog or page of the app over a signed-in main screen, so it can be looked at,
 * printed and stepped through. show() starts the main screen through AppLauncher, picks the parts
 * entry named by the launch.part property, and calls it with the Screen and the main activity.
 * Each entry reads its input from the BackendServer's JSON store, mostly from the store's "parts"
 * object. It turns that input into the app's beans with Gson and shows the part through the main
 * activity's fragment manager or as a full-screen page. AppLauncher.play then drives whatever is
 * showing.
 */
package com.talbevia.live

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braretra.module.adapter.GCChatAdapter
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.PinganResultBean
import com.example.basebean.bean.TopicBean
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.ElemOption
import com.example.smart.smartpack.base.activity.BaseYuActivity
import com.galmeto.base.bean.MeetModel
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.dialog.LuckyPinganMagicDialog
import com.galmeto.live.room.dialog.LucyRaceDialog
import com.galmeto.live.room.dialog.MaoTaiDialog
import com.galmeto.module.chat.conv.ConversationListActivity
import com.galmeto.moudule.user.dialog.PhoneBindDialog
import com.galmeto.moudule.user.dialog.WeChatBindDialog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.im.libim.MessageBuilder
import com.quararen.moment.dynamic.DynamicAdapter
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.TopicDetailsVm
import com.quararen.moment.dynamic.adapter.MomentScrollAdapter
import com.quararen.moment.dynamic.widget.EmptyIPagerIndicator
import com.quararen.moment.dynamic.widget.MomentWithTabItemView
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.dialog.AnchorTimeOutDialog
import com.talbevia.live.dialog.InviteFriendRoomDialog
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Shows a part that screens outside this code open: `mvn -q test -Dtest=PartsExample -Dlaunch.part=NAME
 * [-Dlaunch.steps=...]` opens the main screen with the seed user signed in as AppLauncher does, shows the
 * part over it as its caller would, with input from the seed store (its "parts" entry), then runs, prints,
 * saves target/launch/NAME-start.png and plays the steps with AppLauncher's step player. The parts are
 * the keys of [parts].
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartsExample {
    /** A page of the missing caller's screen: a plain full-screen window over the main screen. */
    private fun MainActivity.page(view: View) = Dialog(this, android.R.style.Theme_Material_Light_NoActionBar).apply {
        // Both sizes of -1 are MATCH_PARENT, so the content fills the whole window.
        setContentView(view, ViewGroup.LayoutParams(-1, -1))
        show()
    }

    /**
     * Returns the page's Dialog, so a caller such as the momentScroll entry can dismiss it.
     */
    private fun MainActivity.list(adapter: RecyclerView.Adapter<*>) =
        page(RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter })

    /**
     * The reified type lets one call parse any store element into the named bean; a new Gson is
     * made on each call.
     */
    private inline fun <reified T> JsonElement.to(): T = Gson().fromJson(this, T::class.java)

    /**
     * Each entry gets the Screen, for the store and for launching activities, and the main
     * activity, which hosts the fragments and pages.
     */
    private val parts: Map<String, (Screen, MainActivity) -> Unit> = mapOf(
        "anchorTimeOut" to { _, main -> AnchorTimeOutDialog.getInstance().show(main.supportFragmentManager) },
        "pingan1" to { s, main -> pingan(s, main, 0) },
        "pingan2" to { s, main -> pingan(s, main, 1) },
        "race" to { s, main ->
            ViewerLiveRoomActivity.anchorUid = s.server.store().getAsJsonArray("rooms")[0].to<LiveModel>().host.uid
            // The race dialog reads ViewerLiveRoomActivity.anchorUid, which RoomDialogsTest sees
            // in the records address. So the uid is set first, from the host of the store's first
            // room.
            LucyRaceDialog().show(main.supportFragmentManager)
        },
        "maoTai" to { _, main -> MaoTaiDialog().show(main.supportFragmentManager) },
        "topicTabs" to { s, main ->
            val topics = input(s, "topics").asJsonArray.map { it.to<TopicBean>() }
            // The indicator gets one title view for each topic in the parts entry "topics", and
            // uses EmptyIPagerIndicator as its indicator.
            val indicator = MagicIndicator(main)
            indicator.navigator = CommonNavigator(main).apply {
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount() = topics.size
                    override fun getTitleView(context: Context, index: Int) = MomentWithTabItemView(context, topics[index])
                    override fun getIndicator(context: Context) = EmptyIPagerIndicator()
                }
            }
            // No pager is attached, so the first tab is marked as selected by hand.
            indicator.onPageSelected(0)
            // The indicator spans the full width and is 150 px high.
            main.page(LinearLayout(main).apply { addView(indicator, -1, 150) })
        },
        "topicPop" to { _, main ->
            val pop = TopicDetailToolbarPop(main, null).apply { visibility = View.GONE }
            // The chosen sort is printed, so a step that confirms shows its value in the output.
            pop.confirmListener = { println("sort: $it") }
            main.page(pop)
            // The pop was added hidden; once it is on the page, it is toggled a single time with
            // TopicDetailsVm's default type.
            pop.toggle(TopicDetailsVm.defaultType())
        },
        "dynamic" to { s, main ->
            val moments = listOf(input(s, "albumMoment")) + s.server.store().getAsJsonArray("moments").take(3)
            main.list(DynamicAdapter(main).apply { setNewData(moments.map { it.to<MomentModel>() }.toMutableList()) })
        },
        "momentScroll" to { s, main ->
            val adapter = MomentScrollAdapter()
            // The page is kept so that the adapter's close callback can dismiss it.
            val page = main.list(adapter)
            adapter.bindCloseBack(object : MomentScrollAdapter.CloseBack {
                override fun onClose() = page.dismiss()
            })
            // The same first three moments, handed to the adapter as a list of Any.
            adapter.setNewData(s.server.store().getAsJsonArray("moments").take(3).map { it.to<MomentModel>() }.toMutableList<Any>())
        },
        "momentVideo" to { _, main ->
            // as the main pager would hold it: a page that is told it is off screen loads, and plays once selected
            ViewModelProviders.of(main).get(DynamicPageVm::class.java).setVideoPageSelected(true)
            // commitNow attaches the fragment to the content view at once, so the visible hint set
            // on the next line applies to an attached fragment.
            main.supportFragmentManager.beginTransaction().add(android.R.id.content, main.momentVideoFragment).commitNow()
            main.momentVideoFragment.userVisibleHint = false
        },
        "wishList" to { s, main -> main.list(wishList(s)) },
        "gcChat" to { s, main -> main.list(GCChatAdapter().apply { setNewData(input(s, "chat").asJsonArray.map { it.asString }.toMutableList<Any>()) }) },
        "message" to { s, main ->
            val peer = s.server.store().getAsJsonArray("rooms")[0].to<LiveModel>().host.uid
            // A one-to-one text message with the first "chat" string is built for the first room's
            // host and sent; the callback only prints the outcome.
            MessageBuilder(IMConversationType.C2C, peer).addOption(ElemOption(input(s, "chat").asJsonArray[0].asString))
                .send { success, code, msg -> println("sent to $peer: $success $code $msg") }
            // The conversation list is launched through the Screen, so it becomes the current
            // activity and the steps act on it.
            s.launch(ConversationListActivity::class.java, null)
        },
        "baseYu" to { s, _ -> YuPage.wishes = wishList(s); s.launch(YuPage::class.java, null) },
        "phoneBind" to { _, main -> PhoneBindDialog().show(main.supportFragmentManager) },
        "weChatBind" to { _, main -> WeChatBindDialog().show(main.supportFragmentManager) },
        "inviteFriend" to { s, main ->
            InviteFriendRoomDialog().apply { liveModel = s.server.store().getAsJsonArray("rooms")[0].to() }
                .show(main.supportFragmentManager)
        },
    )

    /**
     * Reads one member of the store's "parts" object. The names used here must be present, because
     * every caller converts the result right away.
     */
    private fun input(s: Screen, name: String) = s.server.store().getAsJsonObject("parts")[name]

    /**
     * n picks the first or the second result in "pingan", so the pingan1 and pingan2 entries show
     * different results.
     */
    private fun pingan(s: Screen, main: MainActivity, n: Int) =
        LuckyPinganMagicDialog.newInstance(input(s, "pingan").asJsonArray[n].to<PinganResultBean>()).show(main.supportFragmentManager)

    /**
     * Builds a fresh adapter on each call, filled with the store's "wishes" as MeetModel; both the
     * wishList and the baseYu entries use it.
     */
    private fun wishList(s: Screen) = com.talbevia.live.activity.main.wish.WishListAdapter().apply {
        setNewData(s.server.store().getAsJsonArray("wishes").map { it.to<MeetModel>() }.toMutableList())
    }

    /** A screen of another module on BaseYuActivity: a titled page listing the wishes. */
    class YuPage : BaseYuActivity() {
        companion object {
            /**
             * The activity is created from its class, so its adapter has to come through this
             * static, which baseYu sets before launching. If it is left null, the list stays
             * empty.
             */
            var wishes: RecyclerView.Adapter<*>? = null
        }

        /**
         * This layout has to hold a RecyclerView with the id recycler_view, because both initView
         * and initData look it up.
         */
        override fun getLayoutId() = R.layout.layout_refresh_recyclerview
        override fun hasToolbar() = true
        override fun isTitleCentered() = true
        override fun getTitleText() = getString(R.string.wish_title)
        override fun initView() {
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        }

        override fun initData() {
            findViewById<RecyclerView>(R.id.recycler_view).adapter = wishes
        }

        override fun initListener() {}
    }

    @Test
    fun show() {
        val screen = Screen()
        // Opens MainActivity with the seed user signed in, the same way AppLauncher does for the
        // app.
        AppLauncher.openSignedIn(screen, MainActivity::class.java.name)
        // About a second of running lets the main screen settle before the part is shown over it.
        screen.run(1000)
        // Without -Dlaunch.part, the maoTai entry is shown.
        val name = AppLauncher.prop("launch.part", "maoTai")
        // An unknown name fails the run and lists the valid keys.
        val part = parts[name] ?: error("no part $name; parts: ${parts.keys}")
        // The current activity must still be the main screen at this point, or the cast fails.
        part(screen, screen.current as MainActivity)
        // The prefix makes every saved picture and every step name start with the part name.
        AppLauncher.play(screen, "$name-")
        // Stops the server that the Screen started.
        screen.server.stop()
    }
}
