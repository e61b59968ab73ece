/*
 * Maps a month and day to one of twelve star-sign names by packing them into a single
 * month*100+day number and matching that number against date ranges.
 */
package com.galmeto.base.utils

/**
 * Order matters: getConstellationStr picks by index, starting from the sign whose range begins at
 * 120.
 */
val constellationList = listOf(
        "水瓶座",
        "双鱼座",
        "白羊座",
        "金牛座",
        "双子座",
        "巨蟹座",
        "狮子座",
        "处女座",
        "天秤座",
        "天蝎座",
        "射手座",
        "摩羯座"
)

fun getConstellationStr(month: String, day: String): String {
    // Month and day make one number, e.g. "3" and "21" give 321 (白羊座), "3" and "5" give 305.
    // Non-numeric input throws NumberFormatException.
    val date = month.toInt() * 100 + day.toInt()
    return when (date) {
        in 120..218 -> {
            constellationList[0]
        }
        in 219..320 -> {
            constellationList[1]
        }
        in 321..420 -> {
            constellationList[2]
        }
        in 421..520 -> {
            constellationList[3]
        }
        in 521..621 -> {
            constellationList[4]
        }
        in 622..722 -> {
            constellationList[5]
        }
        in 723..822 -> {
            constellationList[6]
        }
        in 823..922 -> {
            constellationList[7]
        }
        in 923..1022 -> {
            constellationList[8]
        }
        in 1023..1121 -> {
            constellationList[9]
        }
        in 1122..1221 -> {
            constellationList[10]
        }
        else -> {
            // Covers 1222 to 1231 and 101 to 119, and also any number outside every range, such as
            // 1300 or 0.
            constellationList[11]
        }
    }
}
