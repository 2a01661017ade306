// Stand-in for org.mkui.visual.VisualObjects, written from this library's callers.
package org.mkui.visual

import com.daltevex.common.filter.Filter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping

/** A set of rows with its interaction state. */
interface VisualObjects<Row> {
    val visual: Visual<Row, *>

    val probing: MutableSingleSelection<Row>

    val selection: MutableSelection<Row>

    val filter: Filter<Row>

    val colorMapping: MutableColorMapping<Row, *>

    val coloring: MutableColoring<Row>
}
