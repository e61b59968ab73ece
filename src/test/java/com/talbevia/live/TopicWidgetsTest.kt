/*
 * Checks two moment widgets placed on a bare FragmentActivity: the topic tab titles shown by a
 * MagicIndicator's CommonNavigator, and the TopicDetailToolbarPop sort picker. The tab test keeps
 * its own list of title views and hands them to the navigator's adapter, so after a page is
 * selected it inspects the same instances the navigator drew. The picker test drives toggle,
 * button clicks and confirm through public members. It waits with screen.runUntil for the view to
 * become GONE, because hiding lags behind the open flag. Each test gets a fresh Screen, and its
 * server is stopped afterwards.
 */
package com.talbevia.live

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.example.basebean.bean.TopicBean
import com.quararen.moment.dynamic.TopicDetailsVm
import com.quararen.moment.dynamic.widget.EmptyIPagerIndicator
import com.quararen.moment.dynamic.widget.MomentWithTabItemView
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The topic pages' widgets: the tab titles under a navigator, and the sort picker that drops down. */
@RunWith(RobolectricTestRunner::class)
class TopicWidgetsTest {
    private lateinit var screen: Screen
    private lateinit var host: FragmentActivity

    @Before
    fun setUp() {
        screen = Screen()
        host = screen.launch(FragmentActivity::class.java, null) as FragmentActivity
    }

    @After
    fun tearDown() = screen.server.stop()

    @Test
    fun theSelectedTopicTabIsFilledAndTheOthersBold() {
        // Each title view wraps a TopicBean whose content is the tab's text, so tab 0 reads 旅行 and
        // tab 1 reads 美食.
        val tabs = listOf("旅行", "美食").map { MomentWithTabItemView(host, TopicBean().apply { content = it }) }
        val indicator = MagicIndicator(host)
        // Setting the navigator attaches it to the indicator, which builds the title views from
        // the adapter before onPageSelected is called.
        indicator.navigator = CommonNavigator(host).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = tabs.size
                override fun getTitleView(context: Context, index: Int) = tabs[index]
                override fun getIndicator(context: Context) = EmptyIPagerIndicator()
            }
        }
        // Selecting page 1 makes the second title the selected one and leaves the first
        // deselected.
        indicator.onPageSelected(1)
        // The destructuring follows list order: the first tab is the unselected one and the second
        // is the selected one; the !! fails the test if a view has no contentText.
        val (other, selected) = tabs.map { it.contentText!! }
        assertEquals("美食", selected.text.toString())
        assertEquals(Color.WHITE, selected.currentTextColor)
        assertEquals(android.graphics.Typeface.NORMAL, selected.typeface.style)
        // GradientDrawable.getColors() is null unless gradient colors are set. A non-null value
        // here, and null for the other tab, shows that only the selected tab got a gradient fill.
        assertNotNull((selected.background as GradientDrawable).colors)
        // The ARGB literal is a Long because it exceeds Int.MAX_VALUE; toInt() keeps the low 32
        // bits, which gives the negative Int that Android uses for this opaque color.
        assertEquals(0xFFFF2B56.toInt(), other.currentTextColor)
        assertEquals(android.graphics.Typeface.BOLD, other.typeface.style)
        assertNull((other.background as GradientDrawable).colors)
    }

    @Test
    fun theSortPickerTogglesLikeAndHotAndConfirmsTheChoice() {
        // Null attributes; the view starts GONE so the test can see toggle make it visible.
        val pop = TopicDetailToolbarPop(host, null).apply { visibility = View.GONE }
        host.setContentView(pop)
        val confirmed = mutableListOf<String>()
        // Every confirmed type is appended, so the list shows both what was chosen and how many
        // confirms fired.
        pop.confirmListener = { confirmed.add(it) }
        pop.toggle(TopicDetailsVm.likeType())
        assertTrue(pop.open && pop.visibility == View.VISIBLE)
        assertTrue(pop.findViewById<TextView>(R.id.rbLike).isSelected)
        // Clicking hot while like is selected moves the choice to hot and clears like.
        pop.findViewById<View>(R.id.rbHot).performClick()
        assertEquals(TopicDetailsVm.hotType(), pop.currentType)
        assertFalse(pop.findViewById<TextView>(R.id.rbLike).isSelected)
        // A second click on the selected hot button unselects it, which returns the picker to the
        // default type.
        pop.findViewById<View>(R.id.rbHot).performClick()
        assertEquals(TopicDetailsVm.defaultType(), pop.currentType)
        pop.findViewById<View>(R.id.rbLike).performClick()
        pop.findViewById<View>(R.id.confirm).performClick()
        assertEquals(listOf(TopicDetailsVm.likeType()), confirmed)
        // The open flag drops at once, but the view only becomes GONE later, so the test waits up
        // to 2000.
        assertFalse(pop.open)
        assertTrue(screen.runUntil({ pop.visibility == View.GONE }, 2000))

        pop.toggle(TopicDetailsVm.defaultType())
        // Reopening with the default type selects neither button, so the earlier choice is not
        // carried over.
        assertFalse(pop.findViewById<TextView>(R.id.rbLike).isSelected || pop.findViewById<TextView>(R.id.rbHot).isSelected)
        // A tap outside closes the picker without confirming, so the list still holds only the
        // earlier like.
        pop.findViewById<View>(R.id.exterior).performClick()
        assertTrue(screen.runUntil({ pop.visibility == View.GONE }, 2000))
        assertEquals(listOf(TopicDetailsVm.likeType()), confirmed)
    }
}
