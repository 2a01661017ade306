// Stand-in for the outside type com.daltevex.visual.SimpleVisual, written from this library's callers.
package com.daltevex.visual

import com.daltevex.common.filter.FilterEvent
import com.daltevex.common.filter.FilterListener
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.SelectionEvent
import com.daltevex.common.selection.SelectionListener
import com.daltevex.common.selection.SimpleSelection
import com.daltevex.common.selection.SimpleSingleSelection
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import org.mkui.coloring.ColoringListener
import org.mkui.coloring.MutableColoring
import org.mkui.coloring.implementation.ColoringEvent
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualLayer
import org.mkui.visual.VisualListener
import java.util.concurrent.CopyOnWriteArrayList

/** Joins a frame's rows to a probing, a selection, a filter, a colouring and a colour mapping, and keeps the layers they give. */
class SimpleVisual<R, C>(
    private val objects: SimpleVisualObjects<R>,
    probing: MutableSingleSelection<R>,
    selection: MutableSelection<R>,
    private val mapping: MutableColorMapping<R, C>
) : Visual<R, C> {
    constructor(objects: SimpleVisualObjects<R>, colorMapping: MutableColorMapping<R, C>) :
            this(objects, objects.probing, objects.selection, colorMapping)

    private val annotationProbing = SimpleSingleSelection<Any>()
    private val annotationSelection = SimpleSelection<Any>()

    private fun isActive(row: R) = !objects.filter.isFiltered(row)

    private val filteredLayer = Layer { !isActive(it) }
    private val activeLayer = Layer { isActive(it) }
    private val colorMappedLayer = Layer { isActive(it) && mapping.getColor(it) != null }
    private val coloredLayer = Layer { isActive(it) && objects.coloring.getColor(it) != null }
    private val multipleSelectedLayer = Layer { isActive(it) && objects.selection.isSelected(it) }
    private val singleSelectedLayer = Layer { objects.selection.selectedCount == 1 && isActive(it) && objects.selection.isSelected(it) }
    private val probedLayer = Layer { objects.probing.isSelected(it) }

    private val filterListener = object : FilterListener<R> {
        override fun filterChanged(event: FilterEvent) =
            listOf(filteredLayer, activeLayer, colorMappedLayer, coloredLayer, multipleSelectedLayer, singleSelectedLayer).forEach { it.changed() }
    }
    private val selectionListener = object : SelectionListener<R> {
        override fun selectionChanged(event: SelectionEvent) {
            multipleSelectedLayer.changed()
            singleSelectedLayer.changed()
        }
    }
    private val probingListener = object : SingleSelectionListener<R> {
        override fun selectionChanged(event: SingleSelectionEvent<R>) = probedLayer.changed()
    }
    private val coloringListener = object : ColoringListener<R> {
        override fun coloringChanged(coloringEvent: ColoringEvent) = coloredLayer.changed()
    }

    init {
        objects.visual = this
        objects.probing = probing
        objects.selection = selection
        objects.filter.addFilterListener(filterListener)
        selection.addSelectionListener(selectionListener)
        probing.addSingleSelectionListener(probingListener)
        objects.coloring.addColoringListener(coloringListener)
    }

    override fun getProbing(): MutableSingleSelection<R> = objects.probing
    override fun getSelection(): MutableSelection<R> = objects.selection
    override fun getFilter(): MutableFilter<R> = objects.filter
    override fun getColorMapping(): MutableColorMapping<R, C> = mapping
    override fun getColoring(): MutableColoring<R> = objects.coloring
    override fun getAnnotationProbing(): MutableSingleSelection<Any> = annotationProbing
    override fun getAnnotationSelection(): MutableSelection<Any> = annotationSelection
    override fun getFiltered(): VisualLayer<R> = filteredLayer
    override fun getActive(): VisualLayer<R> = activeLayer
    override fun getVisible(): VisualLayer<R> = activeLayer
    override fun getColorMapped(): VisualLayer<R> = colorMappedLayer
    override fun getColored(): VisualLayer<R> = coloredLayer
    override fun getMultipleSelected(): VisualLayer<R> = multipleSelectedLayer
    override fun getSingleSelected(): VisualLayer<R> = singleSelectedLayer
    override fun getProbed(): VisualLayer<R> = probedLayer

    /** The frame's rows that pass [accepts], in frame order, worked out again after each change of its inputs. */
    private inner class Layer(private val accepts: (R) -> Boolean) : VisualLayer<R> {
        private val listeners = CopyOnWriteArrayList<VisualListener>()
        private var rows: List<R>? = null

        @Synchronized
        private fun rows(): List<R> = rows ?: objects.dataFrame.rows().filter(accepts).also { rows = it }

        fun changed() {
            synchronized(this) { rows = null }
            listeners.forEach { it.visualChanged() }
        }

        override val isActive: Boolean get() = rows().isNotEmpty()
        override val objectCount: Int get() = rows().size
        override fun getObject(index: Int): R = rows()[index]
        override fun iterator(): Iterator<R> = rows().iterator()

        override fun iterable(from: Int, to: Int): Iterable<R> {
            val rows = rows()
            return rows.subList(from.coerceIn(0, rows.size), (to + 1).coerceIn(from.coerceIn(0, rows.size), rows.size))
        }

        override fun addVisualListener(l: VisualListener) {
            listeners.add(l)
        }

        override fun removeVisualListener(l: VisualListener) {
            listeners.remove(l)
        }
    }
}
