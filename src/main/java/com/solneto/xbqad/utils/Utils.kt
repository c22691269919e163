/*
 * Context extensions that convert pixels to dp and read the default display's size in pixels or dp
 * through WindowManager.
 */
package com.solneto.xbqad.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

fun Context.px2dp(pxValue: Int): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive values to the nearest dp; for example, 1080 px
    // at density 2.75 is 392.7, which becomes 393.
    return (pxValue / scale + 0.5f).toInt()
}

fun Context.screenWidthDp(): Int {
    return px2dp(screenWidthPx())
}

fun Context.screenWidthPx(): Int {
    val windowManager = this
        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    windowManager.defaultDisplay.getSize(point)
    return point.x
}

fun Context.screenSizePx(): Point {
    val windowManager = this
        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    windowManager.defaultDisplay.getSize(point)
    return point
}

fun Context.screenSizeDp(): Point {
    val windowManager = this
        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    windowManager.defaultDisplay.getSize(point)
    // Each axis is converted on its own with the same rounding as px2dp.
    return Point(px2dp(point.x), px2dp(point.y))
}
