// Stand-in for org.mkui.coloring.implementation.SimpleColoring, written from this library's callers.
package org.mkui.coloring.implementation

import org.mkui.color.MkColor
import org.mkui.coloring.ColoringListener
import org.mkui.coloring.MutableColoring
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A map from row to colour; a null colour removes the row. */
class SimpleColoring<Row> : MutableColoring<Row> {
    private val colors = ConcurrentHashMap<Any, MkColor>()
    private val listeners = CopyOnWriteArrayList<ColoringListener<Row>>()

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Row> = colors.keys.toList().iterator() as Iterator<Row>

    override fun getColor(row: Row): MkColor? = if (row == null) null else colors[row]

    override fun setColor(row: Row, color: MkColor?) {
        if (row == null) return
        if (color == null) colors.remove(row) else colors[row] = color
        val event = ColoringEvent()
        for (l in listeners) l.coloringChanged(event)
    }

    override fun addColoringListener(l: ColoringListener<Row>) {
        listeners.add(l)
    }

    override fun removeColoringListener(l: ColoringListener<Row>) {
        listeners.remove(l)
    }
}
