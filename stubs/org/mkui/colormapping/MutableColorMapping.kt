// Stand-in for org.mkui.colormapping.MutableColorMapping, written from this library's callers.
package org.mkui.colormapping

import org.mkui.color.MkColor

/** Maps each row to a colour, or to null when the row is not colour-mapped. */
interface MutableColorMapping<Row, Column> {
    fun getColor(row: Row): MkColor?
}
