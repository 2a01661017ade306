/*
 * Abstract base for a scatter plot matrix view. It keeps a rubber band, a selection mode flag and
 * display settings held in an enum-keyed property set. Any property change calls createOverplots,
 * which rebuilds the component's overplots and schedules a redraw. Assigning a model moves the
 * axis order listener from the old model to the new one and passes the model on to the component.
 * Every axis order change, visibility change, addition or removal calls refresh. Subclasses supply
 * the component and the refresh behaviour.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView.PropertyType
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener

import org.mkui.canvas.Rendering
import org.mkui.color.MkColorFactory
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand

abstract class AbstractScatterPlotMatrixView<Row, Column>(factory: MkColorFactory?) : ScatterPlotMatrixView<Row, Column> {

    override val rubberBand: RubberBand = SimpleRubberBand()

    override var isSelectionMode = true

    /**
     * The listener is detached from the old model's axis order before the field is replaced;
     * otherwise the old order would keep calling refresh. The safe calls skip either step when a
     * model, its group or its order is null.
     */
    override var model: ScatterPlotMatrixModel<Row, Column>? = null
        set(value) {
            // Remove listener from old model
            field?.axisGroupModel?.axisOrder?.removeOrderListener(orderListener)

            // Set model
            field = value
            // If the subclass has no component yet, the model is only stored here.
            scatterPlotMatrixComponent?.model = value

            // Add listener
            field?.axisGroupModel?.axisOrder?.addOrderListener(orderListener)
        }

    protected abstract val scatterPlotMatrixComponent: ScatterPlotMatrixComponent<Row, Column>?

    protected val properties: MutableProperties<ScatterPlotMatrixView.PropertyType> = EnumProperties(PropertyType.values())
    /**
     * Each getter casts the entry stored under its key, which relies on init having created that
     * key with a value of the matching type. Setters swap the whole property object under the key
     * rather than changing its value.
     */
    override var colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(PropertyType.ColorTheme) as MutableProperty<ColorTheme>
        set(colorTheme) {properties.replaceProperty(PropertyType.ColorTheme, colorTheme)}
    /**
     * With no setter, callers can change only the value of showTiming, not the property object
     * itself.
     */
    override val showTiming: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowTiming) as MutableProperty<Boolean>
    override var showFiltered : MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowFiltered) as MutableProperty<Boolean>
        set(value) = properties.replaceProperty(PropertyType.ShowFiltered, value)
    override var antialiasing : MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.Antialiasing) as MutableProperty<Boolean>
        set(value) = properties.replaceProperty(PropertyType.Antialiasing, value)
    override var rendering: MutableProperty<Rendering>
        get() = properties.getProperty(PropertyType.Rendering) as MutableProperty<Rendering>
        set(value) = properties.replaceProperty(PropertyType.Rendering, value)

    /**
     * This must be declared before the init block: Kotlin runs initializers in declaration order,
     * so init would otherwise register a field that is not yet set.
     */
    private val propertiesListener = object : PropertiesListener<PropertyType> {
        override fun propertyChanged(name: PropertyType, event: PropertyEvent<Any>) {
            createOverplots()
        }
    }

    /**
     * The defaults are created before the listener is added, so the listener hears only changes
     * made after construction.
     */
    init {
        // properties
        properties.createProperty(PropertyType.ShowTiming, false)
        properties.createProperty(PropertyType.ShowFiltered, true)
        properties.createProperty(PropertyType.Antialiasing, true)
        properties.createProperty(PropertyType.Rendering, Rendering.Density)
        properties.createProperty(PropertyType.ColorTheme, LightColorTheme())

        // listeners
        properties.addPropertiesListener(propertiesListener)
    }

    /**
     * This does nothing while the component is null. Overplots are rebuilt before the update is
     * scheduled, so the update draws the new ones.
     */
    protected open fun createOverplots() {
        if (scatterPlotMatrixComponent != null) {
            scatterPlotMatrixComponent!!.createOverplots()
            scatterPlotMatrixComponent!!.scheduleUpdate()
        }
    }

    /**
     * All four kinds of order event are handled the same way, with a full refresh.
     */
    private val orderListener = object : OrderListener<AxisModel<Row, Column>> {
        override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>?) {
            refresh()
        }

        override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) {
            refresh()
        }

        override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) {
            refresh()
        }

        override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) {
            refresh()
        }
    }

    protected abstract fun refresh()
}
