// Stand-in for org.mkui.coloring.MutableColoring, written from this library's callers.
package org.mkui.coloring

import org.mkui.color.MkColor

/** The rows given an explicit colour; iterating yields the coloured rows. */
interface MutableColoring<Row> : Iterable<Row> {
    fun getColor(row: Row): MkColor?

    fun setColor(row: Row, color: MkColor?)

    fun addColoringListener(l: ColoringListener<Row>)

    fun removeColoringListener(l: ColoringListener<Row>)
}
