/*
 * Converts between stored hex color strings and the app's ten text-color resources, and maps each
 * text color to its paired background color. The hex form of each resource is resolved through the
 * application context on every lookup.
 */
package com.rallarex.okrandroid.tool

import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrmanagement.R
import java.util.Locale

/**
 * description: 	Tool for color
 */

/**
 * Color list
 */
private val colorArray = arrayListOf(
    R.color.text_blizzard_blue, R.color.text_buttermilk, R.color.text_reef,
    R.color.text_quartz, R.color.text_light_blue, R.color.text_titan_white,
    R.color.text_pale_rose, R.color.text_spring_wood, R.color.text_parchment,
    R.color.text_steel_gray
)


/**
 * 根据字符串颜色获取res的颜色
 */
fun getColorResByHexColor(colorStr: String?): Int {
    // A null or empty string, or one matching no entry, falls back to text_blizzard_blue.
    if (colorStr == null || colorStr.isEmpty()) {
        return R.color.text_blizzard_blue
    } else {
        for (i in colorArray.indices) {
            // Comparison is exact against the uppercase form built by getHexColorString. A
            // lowercase string or one with alpha digits never matches, and the first matching
            // entry wins.
            if (getHexColorString(colorArray[i]) == colorStr) {
                return colorArray[i]
            }
        }
    }
    return R.color.text_blizzard_blue
}

/**
 * 获取颜色选择的值
 */
fun getHexColorString(colorId: Int): String {
    val intValue = MyApplication.context.getColor(colorId)
    // The mask drops the alpha byte. toHexString does not pad, so a value of 0x0000FF yields
    // "#FF".
    val colorStr = "#" + Integer.toHexString(0xFFFFFF and intValue)
    return colorStr.uppercase(Locale.ROOT)
}

/**
 * 根据颜色值获取背景颜色
 */
fun getBgColorByTextColor(textColor: Int): Int {
    // An id outside the ten text colors returns 0 rather than a resource.
    when (textColor) {
        R.color.text_blizzard_blue -> {
            return R.color.bg_blizzard_blue
        }

        R.color.text_buttermilk -> {
            return R.color.bg_buttermilk
        }

        R.color.text_light_blue -> {
            return R.color.bg_light_blue
        }

        R.color.text_pale_rose -> {
            return R.color.bg_pale_rose
        }

        R.color.text_parchment -> {
            return R.color.bg_parchment
        }

        R.color.text_quartz -> {
            return R.color.bg_quartz
        }

        R.color.text_reef -> {
            return R.color.bg_reef
        }

        R.color.text_spring_wood -> {
            return R.color.bg_spring_wood
        }

        R.color.text_steel_gray -> {
            return R.color.bg_steel_gray
        }

        R.color.text_titan_white -> {
            return R.color.bg_titan_white
        }
        else -> {
            return 0
        }
    }
}


/**
 * This returns the same list instance, not a copy.
 */
fun getColorArray():ArrayList<Int>{
   return colorArray
}

/** Receiver form of [getColorResByHexColor], as callers write it: `hex.getColorResByHexColor()`. */
@JvmName("getColorResByHexColorOf")
fun String?.getColorResByHexColor(): Int = getColorResByHexColor(this)

/** Receiver form of [getBgColorByTextColor], as callers write it: `textColor.getBgColorByTextColor()`. */
@JvmName("getBgColorByTextColorOf")
fun Int.getBgColorByTextColor(): Int = getBgColorByTextColor(this)
