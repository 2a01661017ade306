// Stand-in for the outside type com.daltevex.visual.SimpleVisualObjects, written from this library's callers.
package com.daltevex.visual

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.filter.SimpleFilter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.SimpleSelection
import com.daltevex.common.selection.SimpleSingleSelection
import org.mkui.coloring.MutableColoring
import org.mkui.coloring.implementation.SimpleColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects
import org.molap.dataframe.DataFrame

/** The rows of a frame with fresh probing, selection, filter and colouring; the colour mapping is its visual's. */
class SimpleVisualObjects<R>(val dataFrame: DataFrame<R, *, *>) : VisualObjects<R> {
    override lateinit var visual: Visual<R, *>
        internal set

    override var probing: MutableSingleSelection<R> = SimpleSingleSelection()
        internal set

    override var selection: MutableSelection<R> = SimpleSelection()
        internal set

    override val filter: MutableFilter<R> = SimpleFilter()

    override val colorMapping: MutableColorMapping<R, *>
        get() = visual.colorMapping

    override val coloring: MutableColoring<R> = SimpleColoring()
}
