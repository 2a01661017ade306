/*
 * Holds the shared state and event plumbing for a parallel-coordinates view; concrete subclasses
 * supply the drawing. Every display option lives in one enum-keyed property set, and the init
 * block seeds each key with its default value. The typed accessors read those entries back, and a
 * few of them can also swap in a different property object. Drag and header events pass through
 * this class unchanged and are relayed to whichever listeners are registered when the event
 * arrives.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisView
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand

abstract class AbstractParallelCoordinatesView<Row, Column> : ParallelCoordinatesView<Row, Column> {

    /**
     * Must stay declared above the init block, because Kotlin runs initializers in declaration
     * order and the init block writes into this set.
     */
    protected val properties: MutableProperties<ParallelCoordinatesView.PropertyType> = EnumProperties(ParallelCoordinatesView.PropertyType.values())

    /**
     * A plain list, so registering the same listener twice makes it receive each drag event twice,
     * and one remove call takes away only one of those copies.
     */
    private val dragListeners = ArrayList<ParallelCoordinatesView.DragListener>()

    private val headerListeners = ArrayList<ParallelCoordinatesView.HeaderListener>()

    override val rubberBand: RubberBand = SimpleRubberBand()

    /**
     * Each default's runtime type has to match the cast in its accessor below, since generic casts
     * are unchecked. For example, ColumnSize starts as the Int 45 and is read as
     * MutableProperty<Int?>; a mismatch would only fail later, when the value is used.
     */
    init {
        properties.createProperty(ParallelCoordinatesView.PropertyType.Tooltip, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowTiming, false)

        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowFiltered, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.Antialiasing, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.Geometry, Geometry.Polylines)
        properties.createProperty(ParallelCoordinatesView.PropertyType.AxisLine, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.Alignment, Alignment.Center)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowVisible, true)
        // Seeds the colored transparency at 0.5f; the accessor exposes it as a nullable Float.
        properties.createProperty(ParallelCoordinatesView.PropertyType.ColoredTransparency, 0.5f)

        properties.createProperty(ParallelCoordinatesView.PropertyType.ProbeFiltered, false)

        properties.createProperty(ParallelCoordinatesView.PropertyType.ColorTheme, LightColorTheme())

        properties.createProperty(ParallelCoordinatesView.PropertyType.Rendering, Rendering.Density)

        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowProbedValues, true)

        properties.createProperty(ParallelCoordinatesView.PropertyType.ColumnSize, 45)
        properties.createProperty(ParallelCoordinatesView.PropertyType.AllowScrolling, false)
    }

    /**
     * The getter re-reads the set on every access. The setter hands the new property object to
     * replaceProperty under the same key, so later reads return whatever the set then holds for
     * Tooltip.
     */
    override var tooltip: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.Tooltip) as MutableProperty<Boolean>
        set(tooltip) {
            properties.replaceProperty(ParallelCoordinatesView.PropertyType.Tooltip, tooltip)
        }

    override fun addDragListener(listener: ParallelCoordinatesView.DragListener) {
        dragListeners.add(listener)
    }

    override fun removeDragListener(listener: ParallelCoordinatesView.DragListener) {
        dragListeners.remove(listener)
    }

    /**
     * Relays the start of an axis drag to the listeners in registration order; the view may be
     * null and is passed on unchanged.
     */
    override fun startDragging(view: AxisView?) {
        dragListeners.forEach { dragListener -> dragListener.startDragging(view) }
    }

    override fun stopDragging(view: AxisView?) {
        dragListeners.forEach { dragListener -> dragListener.stopDragging(view) }
    }

    /**
     * The shift value goes to each listener untouched; this class does not interpret it or keep
     * any drag state.
     */
    override fun dragAxisTo(view: AxisView?, shift: Int) {
        dragListeners.forEach { dragListener -> dragListener.dragAxisTo(view, shift) }
    }


    override fun addHeaderListener(listener: ParallelCoordinatesView.HeaderListener) {
        headerListeners.add(listener)
    }

    override fun removeHeaderListener(listener: ParallelCoordinatesView.HeaderListener) {
        headerListeners.remove(listener)
    }

    /**
     * Relays the click count as received, so listeners decide themselves how to treat single
     * versus double clicks.
     */
    override fun headerSelected(view: AxisView?, clickCount: Int) {
        headerListeners.forEach { headerListener -> headerListener.headerSelected(view, clickCount) }
    }
    
    override val showFiltered: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ShowFiltered) as MutableProperty<Boolean>

    override val rendering: MutableProperty<Rendering>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.Rendering) as MutableProperty<Rendering>

    override val antialiasing: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.Antialiasing) as MutableProperty<Boolean>

    override val axisLine: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.AxisLine) as MutableProperty<Boolean>

    /**
     * Like tooltip, a var whose setter replaces the stored property for the key, whereas the val
     * accessors only ever return the property created in init.
     */
    override var geometry: MutableProperty<Geometry>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.Geometry) as MutableProperty<Geometry>
        set(geometry) {
            properties.replaceProperty(ParallelCoordinatesView.PropertyType.Geometry, geometry)
        }
    override val alignment: MutableProperty<Alignment>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.Alignment) as MutableProperty<Alignment>

    override val showVisible: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ShowVisible) as MutableProperty<Boolean>

    override val coloredTransparency: MutableProperty<Float?>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ColoredTransparency) as MutableProperty<Float?>

    override val probeFiltered: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ProbeFiltered) as MutableProperty<Boolean>

    override var colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ColorTheme) as MutableProperty<ColorTheme>
        set(colorTheme) {
            properties.replaceProperty(ParallelCoordinatesView.PropertyType.ColorTheme, colorTheme)
        }

    override val showProbedValues: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ShowProbedValues) as MutableProperty<Boolean>

    override val columnSize: MutableProperty<Int?>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ColumnSize) as MutableProperty<Int?>

    override var allowScrolling: MutableProperty<Boolean>
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.AllowScrolling) as MutableProperty<Boolean>
        set(allowScrolling) {
            properties.replaceProperty(ParallelCoordinatesView.PropertyType.AllowScrolling, allowScrolling)
        }

    /**
     * Stacking levels in ascending order, spaced by 100, so intermediate values can sit between
     * two of them.
     */
    companion object {
        const val DEFAULT_LAYER = 0
        const val PALETTE_LAYER = 100
        const val MODAL_LAYER = 200
        const val POPUP_LAYER = 300
        const val DRAG_LAYER = 400
    }
}
