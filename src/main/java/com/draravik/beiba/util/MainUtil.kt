/*
 * Looks up the default display through the window service and returns its size in a Point, which
 * stays at (0, 0) if no WindowManager is returned.
 */
package com.draravik.beiba.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object MainUtil {
    fun getScreenSize(c: Context): Point {
        val wm = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val display = wm?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        return size
    }
}
