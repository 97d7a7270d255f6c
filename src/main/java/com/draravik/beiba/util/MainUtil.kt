package com.draravik.beiba.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object MainUtil {
    /**
     * Returns a (0, 0) point when no WindowManager or display is available.
     */
    fun getScreenSize(c: Context): Point {
        val wm = if (c.getSystemService(Context.WINDOW_SERVICE) != null) c.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager else null
        val display = wm?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        return size
    }
}
