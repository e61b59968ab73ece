/*
 * Checks getConstellationStr on month and day strings, including one-digit days, and
 * AdaptTools.getAdaptDp on a screen configured as 360 by 470 dp.
 */
package com.talbevia.live

import androidx.test.core.app.ApplicationProvider
import com.galmeto.base.utils.AdaptTools
import com.galmeto.base.utils.getConstellationStr
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign and size helpers: a one-digit day, and a vertical size on the design height. */
@RunWith(RobolectricTestRunner::class)
class UtilsFaultsTest {
    @Test
    fun oneDigitDaysGiveTheirOwnSign() {
        // Going by the expected signs, each pair is month then day. For example, 3 to 5 is the
        // fifth of March, which falls in 双鱼座, and 8 to 1 falls in 狮子座.
        assertEquals(listOf("双鱼座", "天秤座", "狮子座", "摩羯座"),
            listOf("3" to "5", "10" to "5", "8" to "1", "1" to "5").map { getConstellationStr(it.first, it.second) })
    }

    @Test
    @Config(qualifiers = "w360dp-h470dp")
    fun aVerticalSizeIsAShareOfTheDesignHeight() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // With false, the size is scaled on the height. 235 on a 470 dp-high screen means 400
        // counts as half of an 800 high design (400 × 470 / 800 = 235).
        assertEquals(235, AdaptTools.getAdaptDp(400, context, false))
        // The default scaling keeps 180 at 180 on a 360 dp-wide screen.
        assertEquals(180, AdaptTools.getAdaptDp(180, context))
    }
}
