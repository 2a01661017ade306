/*
 * Keeps the view's settings in one enum-keyed property store, which is seeded with defaults at
 * construction and watched so that every change event calls the subclass's createOverplots.
 * Getters look up the stored property and cast it. Setters swap in the caller's property object,
 * and the setters for filtering, antialiasing and rendering then rebuild the overplots directly.
 * Axis order events go through a separate listener that only calls refresh. Subclasses supply
 * refresh and createOverplots.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener

import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand

abstract class AbstractTableLensView<Row, Column> : TableLensView<Row, Column> {

    /**
     * Holds one slot per PropertyType value. The casts in the getters rely on the init block
     * having stored a value of the matching type under each key.
     */
    protected val properties: MutableProperties<TableLensView.PropertyType> = EnumProperties(TableLensView.PropertyType.values())

    override val colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(TableLensView.PropertyType.ColorTheme) as MutableProperty<ColorTheme>

    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?) {
        // A null argument throws NullPointerException here, even though the parameter type allows
        // null.
        properties.replaceProperty(TableLensView.PropertyType.ColorTheme, colorTheme!!)
    }

    override var isShowTiming: Boolean
        get() = properties.getProperty(TableLensView.PropertyType.ShowTiming).value as Boolean
        set(showTiming) {
            // Writes through the stored property instead of replacing it, so the properties
            // listener below can react to the new value.
            properties.getProperty(TableLensView.PropertyType.ShowTiming).value = showTiming
        }

    override val showFiltered: Property<Boolean>
        get() = properties.getProperty(TableLensView.PropertyType.ShowFiltered) as Property<Boolean>

    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        properties.replaceProperty(TableLensView.PropertyType.ShowFiltered, showFiltered!!)
        // The overplots are rebuilt right after the swap because the newly installed property
        // object may hold a different value from the one it replaced.
        createOverplots()
    }

    override val antialiasing: MutableProperty<Boolean>
        get() = properties.getProperty(TableLensView.PropertyType.Antialiasing) as MutableProperty<Boolean>

    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>?) {
        properties.replaceProperty(TableLensView.PropertyType.Antialiasing, antialiasing!!)
        createOverplots()
    }

    override val rendering: MutableProperty<Rendering>
        get() = properties.getProperty(TableLensView.PropertyType.Rendering) as MutableProperty<Rendering>

    override fun setRendering(rendering: MutableProperty<Rendering>?) {
        properties.replaceProperty(TableLensView.PropertyType.Rendering, rendering!!)
        createOverplots()
    }

    override val columnSize: MutableProperty<Int?>
        get() = properties.getProperty(TableLensView.PropertyType.ColumnSize) as MutableProperty<Int?>

    override val rowSize: MutableProperty<Int?>
        get() = properties.getProperty(TableLensView.PropertyType.RowSize) as MutableProperty<Int?>

    /**
     * Each view creates one rubber band, and this instance is never replaced.
     */
    override val rubberBand: RubberBand = SimpleRubberBand()

    protected abstract fun refresh()

    protected abstract fun createOverplots()

    /**
     * Every kind of axis order event (reorder, visibility, add, remove) only needs a refresh, not
     * rebuilt overplots.
     */
    protected val orderListener = object : OrderListener<AxisModel<Row, Column>> {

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

    // Any property change rebuilds the overplots
    private val propertiesListener = object : PropertiesListener<TableLensView.PropertyType> {
        override fun propertyChanged(name: TableLensView.PropertyType, event: PropertyEvent<Any?>) {
            createOverplots()
        }
    }

    init {
        properties.createProperty(TableLensView.PropertyType.ShowTiming, false)
        properties.createProperty(TableLensView.PropertyType.ShowFiltered, true)
        properties.createProperty(TableLensView.PropertyType.Antialiasing, true)
        properties.createProperty(TableLensView.PropertyType.Rendering, Rendering.Density)
        // The column size starts at 45 and the row size at 0.
        properties.createProperty(TableLensView.PropertyType.ColumnSize, 45)
        properties.createProperty(TableLensView.PropertyType.RowSize, 0)
        properties.createProperty(TableLensView.PropertyType.ColorTheme, LightColorTheme())

        // The listener is registered only after every default exists, so creating the defaults
        // cannot reach createOverplots while the subclass is still unconstructed.
        properties.addPropertiesListener(propertiesListener)
    }
}
