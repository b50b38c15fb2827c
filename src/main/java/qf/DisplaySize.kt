package qf

import android.graphics.Point
import android.view.WindowManager

/** The size of the whole window area (the screen), in pixels. */
fun WindowManager.getDisplaySize(): Point = currentWindowMetrics.bounds.let { Point(it.width(), it.height()) }
