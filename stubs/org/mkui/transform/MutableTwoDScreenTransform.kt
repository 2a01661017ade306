// Stand-in for org.mkui.transform.MutableTwoDScreenTransform, written from this library's callers.
package org.mkui.transform

import com.daltevex.common.transform.ScreenTransformListener

/** Maps data coordinates to screen pixels and back, one axis each; listeners hear every change. */
interface MutableTwoDScreenTransform {
    val x: MutableOneDScreenTransform
    val y: MutableOneDScreenTransform

    fun setScreenSize(width: Int, height: Int)

    fun addScreenTransformListener(l: ScreenTransformListener)
}

/** One axis of a MutableTwoDScreenTransform. */
interface MutableOneDScreenTransform {
    fun worldToScreen(v: Double): Int

    fun screenToWorld(px: Int): Double

    /** Pixels left free at each end of the axis. */
    fun setScreenMargins(px: Int)
}
