/*
 * Recolors a bitmap in place, replacing each pixel not exactly equal to Color.TRANSPARENT with
 * colorInt, so any partial alpha is discarded.
 */
package com.rallarex.okrandroid.tool.function

import android.graphics.Bitmap
import android.graphics.Color

fun changeColor(bitmap: Bitmap, colorInt: Int) {
    for (x in 0 until bitmap.width) {
        for (y in 0 until bitmap.height) {
            if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                //设置新的颜色
                bitmap.setPixel(x, y, colorInt)
            }
        }
    }
}
