/*
 * Restyles a view's existing GradientDrawable background. Each function mutates the drawable
 * first, so the change does not spread to other views that share its state. It then sets a stroke
 * and fills the shape with the same color at alpha 51 of 255, about 20%.
 */
package com.rallarex.okrandroid.tool.function

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View

import com.rallarex.okrandroid.tool.getDp

fun View.strokeWithColor(strokeWidth: Int = 1.getDp(), colorValue: Int) {
    background.let {gd->
        val drawable = gd.mutate() as GradientDrawable
        drawable.setStroke(strokeWidth, colorValue)
        drawable.setColor(ColorStateList.valueOf(colorValue).withAlpha(51))
        background = drawable
    }
}

fun View.strokeWithColorRes(strokeWidth: Int = 1.getDp(), colorRes: Int) {
    // The safe call leaves views without a background unchanged.
    background?.let {gd->
        val drawable = gd.mutate() as GradientDrawable
        drawable.setStroke(strokeWidth, context.getColor(colorRes))
        drawable.setColor(context.getColorStateList(colorRes).withAlpha(51))
        background = drawable
    }

}

fun View.strokeWithColorResTaskNum(strokeWidth: Int = 1.getDp(), colorRes: Int) {
    background?.let {gd->
        val drawable = gd.mutate() as GradientDrawable
        // The stroke uses the color at alpha 102, about 40%, so it is only slightly stronger than
        // the fill.
        drawable.setStroke(strokeWidth, context.getColorStateList(colorRes).withAlpha(102))
        drawable.setColor(context.getColorStateList(colorRes).withAlpha(51))
        background = drawable
    }

}
