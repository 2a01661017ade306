// Stand-in for org.mkui.visual.VisualLayer, written from this library's callers.
package org.mkui.visual

/** An indexed set of rows to draw; listeners hear when its content changes. */
interface VisualLayer<Row> : Iterable<Row> {
    /** Whether the layer should be drawn. */
    val isActive: Boolean

    val objectCount: Int

    fun getObject(index: Int): Row

    /** The rows at positions from..to, both ends included. */
    fun iterable(from: Int, to: Int): Iterable<Row>

    fun addVisualListener(l: VisualListener)

    fun removeVisualListener(l: VisualListener)
}
