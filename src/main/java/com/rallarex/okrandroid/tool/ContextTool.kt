/*
 * Extension functions and properties for Context, Fragment and numbers. They build rounded color
 * drawables, convert dp and sp to pixels through the application's display metrics, read the
 * screen width, start activities with extras, switch fragments by show-or-add, and copy an object
 * across types through a Gson round trip. In createGradientDrawable, colors go through parseColor,
 * which returns null instead of throwing, so a bad color string leaves the drawable uncolored. The
 * unit conversions and the color-resource lookup read MyApplication.context, so it must be set
 * before they are used.
 */
package com.rallarex.okrandroid.tool

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.rallarex.okrandroid.MyApplication

/***
 * 将颜色值转为drawable 如: #f4801c
 */
fun Context.createGradientDrawable(
    color: String?,
    dp: Int,
): Drawable = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    // The same color is used for the fill and for a 1-pixel stroke. A null or unparseable color
    // skips both, leaving a rectangle with only the corner radius.
    if (color != null) {
        val color = parseColor(color)
        if (color != null) {
            setColor(color)
        }
    }

    cornerRadius = dp.toFloat()
    if (color != null) {
        val color = parseColor(color)
        if (color != null) {
            setStroke(1, color)
        }
    }
}


/***
 * 获取ColorStateList
 */
fun getColorStateList(colorRes: Int): ColorStateList? = AppCompatResources.getColorStateList(MyApplication.context, colorRes)

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 10.dp is 27.5 +
 * 0.5 = 28.
 */
val Int.dp: Int
    get() = (this * MyApplication.context.resources.displayMetrics.density + 0.5f).toInt()


/***
 获取屏幕的宽度
 */
val Context.screenWidth: Int
    get() {
        // Reads the default display's metrics each time the property is read; nothing is cached.
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

/***
 获取Dp的宽度
 */

val Context.screenWidthDp: Int
    get() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // Pixels are divided by density and truncated: 1080 px at density 2.75 gives 392.
        return (metrics.widthPixels / metrics.density).toInt()
    }

/***
 * 跳转页面
 */
fun <T> Context.lunchActivity(className: Class<T>) {
    startActivity(Intent(this, className))
}

/***
 * 切换 [Fragment]
 */

fun Fragment.switchFragment(
    fragment: Fragment,
    layoutRes: Int,
    isAddToBackStack: Boolean = false,
) {

    val transaction = childFragmentManager.beginTransaction()
    // A fragment that is already added is only shown. Nothing here hides other fragments in the
    // same container.
    if (fragment.isAdded) {
        transaction.show(fragment)
    } else {
        transaction.add(layoutRes, fragment)
    }

    if (isAddToBackStack) {
        transaction.addToBackStack(null)
    }

    // commit() schedules the transaction, which runs later on the main thread, not before this
    // function returns.
    transaction.commit()
}

val Float.dp: Int
    get() = (this * MyApplication.context.resources.displayMetrics.density + 0.5f).toInt()


/***
 * 从Fragment跳转页面
 */
fun <T> Fragment.lunchActivity(className: Class<T>) {
    // Uses the host activity as the Intent context; activity is null when the fragment is
    // detached.
    startActivity(Intent(activity, className))
}

/**
 * Same show-or-add switching as the Fragment version, but on the activity's
 * supportFragmentManager.
 */
fun FragmentActivity.switchFragment(
    fragment: Fragment,
    layoutRes: Int,
    isAddToBackStack: Boolean = false,
) {
    val transaction = supportFragmentManager.beginTransaction()
    if (fragment.isAdded) {
        transaction.show(fragment)
    } else {
        transaction.add(layoutRes, fragment)
    }
    if (isAddToBackStack) {
        transaction.addToBackStack(null)
    }
    transaction.commit()
}

/***
 * 获取ColorStateList
 */
@SuppressLint("ResourceType")
fun getColorStateList(color: String): ColorStateList? =
    ColorStateList.valueOf(Color.parseColor(color))


/***
 * 跳转页面activity
 */
fun <T> Context.lunchActivity(
    className: Class<T>,
    pair: List<Pair<String, Any?>>,
) {
    val intent = Intent(this, className)
    pair.forEach {
        // Only String, Int, Boolean and Float values become extras. Values of other types, and
        // nulls, are dropped without error.
        if (it.second is String)
            intent.putExtra(it.first, it.second as String)
        if (it.second is Int)
            intent.putExtra(it.first, it.second as Int)
        if (it.second is Boolean)
            intent.putExtra(it.first, it.second as Boolean)
        if (it.second is Float)
            intent.putExtra(it.first, it.second as Float)

    }
    startActivity(intent)
}

inline fun <reified T> Any.convert(classOfT: Class<T>): T {
    // Serializes the receiver to JSON and parses it back as T, so fields carry over by their JSON
    // names.
    return Gson().fromJson(Gson().toJson(this), classOfT)
}


/**
 * Returns null instead of throwing. For example, "#f4801c" parses, but "f4801c" without the #
 * gives null.
 */
fun parseColor(color: String): Int? = try {
    Color.parseColor(color)
} catch (e: Exception) {
    null
}

/**
 * Uses the same rounding as dp, but with scaledDensity, so the user's font scale is included.
 */
val Float.sp: Int
    get() = (this * MyApplication.context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

/** Receiver form of [parseColor], as callers write it: `color.parseColor()`. */
@JvmName("parseColorOf")
fun String.parseColor(): Int? = parseColor(this)

/** Receiver form of [getColorStateList] for a color resource: `colorRes.getColorStateList()`. */
@JvmName("getColorStateListOf")
fun Int.getColorStateList(): ColorStateList? = getColorStateList(this)

/** 跳转页面 with the context passed in; extras as in [Context.lunchActivity]. */
@JvmName("lunchActivityFrom")
fun <T> lunchActivity(context: Context, className: Class<T>, pair: List<Pair<String, Any?>> = listOf()) {
    // Delegates to the Context extension. With the default empty list, no extras are added.
    context.lunchActivity(className, pair)
}

/** 从Fragment跳转页面, the page given as type argument. */
inline fun <reified T> Fragment.lunchActivity() = lunchActivity(T::class.java)
