/*
 * Base for a distributions view that keeps its display settings as enum-keyed properties and
 * caches one binned distribution dimension per column of the attached model. Assigning a model
 * moves the axis-order listener from the old model to the new one and drops every cached
 * dimension. getDistributionDimension then builds each dimension lazily, choosing a binning
 * strategy from the axis's bin type and bin count. Axis-order events, and changes to an axis's bin
 * type or count, evict the affected dimensions and call the subclass's refresh. Each display
 * property event rebuilds the component's overplots and schedules a repaint. Subclasses supply
 * refresh and the distributionsComponent that draws the model.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.collection.SimpleImmutableEntry
import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import com.daltevex.common.selection.SimpleSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.AxisModel.BinType
import com.daltevex.high_d.distributions.DistributionsView.Orientation
import com.daltevex.high_d.distributions.DistributionsView.PropertyType
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener

import kotlin.math.sqrt

import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.interaction.InteractionMode
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand
import org.molap.subset.AutoSigmaDistributionStrategy
import org.molap.subset.DistributionDimension
import org.molap.subset.FixedDistributionStrategy
import org.molap.subset.FixedSigmaDistributionStrategy
import org.molap.subset.GenedataDistributionStrategy
import org.molap.subset.SingleBinningDimension

@Suppress("UNCHECKED_CAST")
abstract class AbstractDistributionsView<Row, Column, Value, Bin> : DistributionsView<Row, Column, Value, Bin> {

    /**
     * The setter detaches the order listener from the old axis order first and attaches it to the
     * new one last, so order events from a replaced model no longer reach refresh. It also passes
     * the model on to the component, which requires distributionsComponent to be non-null whenever
     * this is assigned, even to null.
     */
    override var model: DistributionsModel<Row, Column, Value, Bin>? = null
        set(value) {
            if (field != null) {
                val axisOrder = field!!.axisGroupModel.axisOrder
                axisOrder!!.removeOrderListener(orderListener)
            }
            // The old model's dimensions are released, so the new model bins its own.
            binnedDimensions.values.filterNotNull().forEach { field?.removeDistributionDimension(it) }
            // Clearing the cache after the removal loop means the next getDistributionDimension
            // call rebuilds every column against the new model.
            binnedDimensions.clear()
            field = value
            distributionsComponent!!.model = value
            if (field != null) {
                val axisOrder = field!!.axisGroupModel.axisOrder
                axisOrder!!.addOrderListener(orderListener)
            }
        }
    override var isSelectionMode: Boolean = true
    /**
     * Holds one property per PropertyType value, each created with its default in init. The
     * setters below swap whole property objects under the same key.
     */
    protected val properties: MutableProperties<PropertyType> = EnumProperties<PropertyType>(PropertyType.values())
    /**
     * Caches built dimensions by column, in the order columns were first requested. A key can map
     * to null, and containsKey rather than a null check decides whether a column was already
     * processed, so a cached null is returned as is.
     */
    private val binnedDimensions = LinkedHashMap<Column, DistributionDimension<Row, Value, Bin>?>()
    /**
     * Holds the bin type and bin count properties that already carry an invalidation listener, so
     * each property gets at most one listener however often its dimension is rebuilt.
     */
    private val listenedBinProperties = HashSet<Property<*>>()

    /**
     * Holds the probed dimension and bin together as one entry.
     */
    override val probing = SimpleSingleSelection<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>>()

    /**
     * Each property event rebuilds the overplots. The listener is added in init only after every
     * default exists, so creating the defaults does not trigger it.
     */
    private val propertiesListener = object : PropertiesListener<PropertyType> {
        override fun propertyChanged(name: PropertyType, event: PropertyEvent<Any>) {
            createOverplots()
        }
    }

    /**
     * Reorders, visibility changes and additions only redraw, since the cached dimensions are
     * keyed by column and stay valid across them.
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
            // Dimensions of removed axes are released from the model before the redraw; a column
            // that was never binned is skipped by removeBinnedDimension.
            for (axisModel in event.affected) {
                removeBinnedDimension(axisModel.column)
            }
            refresh()
        }

    }
    override val rubberBand: RubberBand = SimpleRubberBand()

    init {
        properties.createProperty(PropertyType.Orientation, Orientation.Horizontal)
        properties.createProperty(PropertyType.ShowFiltered, true)
        properties.createProperty(PropertyType.ShowTiming, false)
        properties.createProperty(PropertyType.Antialiasing, true)
        properties.createProperty(PropertyType.ColorTheme, LightColorTheme())

        properties.createProperty(PropertyType.Rendering, Rendering.Density)
        properties.createProperty(PropertyType.InteractionMode, InteractionMode.Filter)
        // Because this is added last, construction runs no overplot rebuild, at a point where a
        // subclass's distributionsComponent may still be uninitialised.
        properties.addPropertiesListener(propertiesListener)
    }

    /**
     * Called on every axis-order event and on every bin type or bin count change; for removals and
     * binning changes the affected dimensions are evicted first.
     */
    protected abstract fun refresh()

    /**
     * createOverplots skips its work while this is null, but the model setter dereferences it
     * unconditionally.
     */
    protected abstract val distributionsComponent: DistributionsComponent<Row, Column, Value, Bin>?

    override val orientation: Property<Orientation>
        get() = properties.getProperty(PropertyType.Orientation) as Property<Orientation>

    override val antialiasing: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.Antialiasing) as MutableProperty<Boolean>

    /**
     * These setters register the given property object under its key instead of changing the old
     * property's value; a null argument throws.
     */
    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing!!)
    }

    override val showFiltered: Property<Boolean>
        get() = properties.getProperty(PropertyType.ShowFiltered) as MutableProperty<Boolean>

    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered!!)
    }

    override val showTiming: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowTiming) as MutableProperty<Boolean>

    override fun setShowTiming(showTiming: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.ShowTiming, showTiming!!)
    }

    override val rendering: MutableProperty<Rendering>
        get() = properties.getProperty(PropertyType.Rendering) as MutableProperty<Rendering>

    override fun setRendering(rendering: MutableProperty<Rendering>?) {
        properties.replaceProperty(PropertyType.Rendering, rendering!!)
    }

    override val colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(PropertyType.ColorTheme) as MutableProperty<ColorTheme>

    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme!!)
    }

    override val interactionMode: MutableProperty<InteractionMode>
        get() = properties.getProperty(PropertyType.InteractionMode) as MutableProperty<InteractionMode>

    override fun setInteractionMode(interactionMode: MutableProperty<InteractionMode>?) {
        properties.replaceProperty(PropertyType.InteractionMode, interactionMode!!)
    }

    /**
     * Retrieves or creates a binned dimension for the given axis model.
     */
    override fun getDistributionDimension(axisModel: AxisModel<Row, Column>): DistributionDimension<Row, Value, Bin>? {
        // Cache entries are keyed by column, so axis models for the same column share one
        // dimension.
        val column = axisModel.column
        return if (binnedDimensions.containsKey(column)) {
            binnedDimensions[column]
        } else {
            var dimension: DistributionDimension<Row, Value, Bin>? = null
            // Numerical axes use one of four strategies picked from the bin type. Other axes get
            // bins derived from the range plus an explicit row-to-bin mapping.
            if (axisModel.isNumerical) {
                val binType = axisModel.binType
                val binCount = axisModel.binCount
                // Any change of the binning settings invalidates the cached dimension. The
                // listeners are added once per property and stay, so neither a rebuild nor a removed
                // axis adds more; the next lookup rebuilds the dimension.
                if (binType != null && listenedBinProperties.add(binType)) {
                    // Each listener captures the axis model of the call that registered it and
                    // evicts that axis's column on any change.
                    binType.addPropertyListener(object : PropertyListener<Any?> {
                        override fun propertyChanged(event: PropertyEvent<Any?>) {
                            removeBinnedDimension(axisModel.column)
                            refresh()
                        }
                    })
                }
                if (binCount != null && listenedBinProperties.add(binCount)) {
                    binCount.addPropertyListener(object : PropertyListener<Any?> {
                        override fun propertyChanged(event: PropertyEvent<Any?>) {
                            removeBinnedDimension(axisModel.column)
                            refresh()
                        }
                    })
                }
                // Fixed and Sigma are kept only with more than one bin; otherwise they fall back
                // to Auto and AutoSigma. For example, Fixed with a bin count of 1 resolves to
                // Auto, and Sigma with no bin count property resolves to AutoSigma. A missing bin
                // type property, or any other bin type value, resolves to Auto.
                val resolvedBinType = if (binType != null) {
                    when (binType.value as AxisModel.BinType) {
                        BinType.Auto -> binType.value as AxisModel.BinType?
                        BinType.Fixed -> if (binCount != null && binCount.value as Int > 1) binType.value as AxisModel.BinType? else BinType.Auto
                        BinType.AutoSigma -> binType.value as AxisModel.BinType?
                        BinType.Sigma -> if (binCount != null && binCount.value as Int > 1) binType.value as AxisModel.BinType? else BinType.AutoSigma
                        else -> BinType.Auto
                    }
                } else {
                    BinType.Auto
                }
                when (resolvedBinType) {
                    BinType.Auto -> {
                        // Non-null values are packed into the front of this array, with k counting
                        // them; rows are read through getRow(i) for i from 0 to rowCount - 1.
                        val values : Array<Number?> = arrayOfNulls<Number>(axisModel.rowCount)
                        var k = 0;
                        for (i in 0 until axisModel.rowCount) {
                            val value = axisModel.getValue(axisModel.getRow(i))
                            if (value != null) {
                                values[k++] = value
                            }
                        }
                        if (k > 0) {
                            // The array is trimmed to its k filled slots, turned into a non-null
                            // array and sorted ascending by double value before the strategy reads
                            // it. Values 3, null, 1 give k = 2 and the sorted array [1, 3].
                            values.copyOf(k).requireNoNulls().apply {
                                sortWith(compareBy { it.toDouble() })
                                val distributionStrategy = GenedataDistributionStrategy(this, k)
                                dimension = model!!.createDistributionDimension(column, distributionStrategy)
                            }
                        } else {
                            // With no non-null values, equal-width bins over minimum..maximum are
                            // used instead. As in the other branches, the bin count is the bin
                            // count property's value or, without one, the square root of the row
                            // count truncated to an integer: 10 rows give 3 bins, 0 rows give 0.
                            dimension = model!!.createDistributionDimension(
                                column,
                                FixedDistributionStrategy(
                                    if (binCount != null) binCount.value as Int else sqrt(axisModel.rowCount.toDouble()).toInt(),
                                    axisModel.minimum,
                                    axisModel.maximum
                                )
                            )
                        }
                    }
                    BinType.Fixed -> {
                        val distributionStrategy = FixedDistributionStrategy(
                            if (binCount != null) binCount.value as Int else sqrt(axisModel.rowCount.toDouble()).toInt(),
                            axisModel.minimum,
                            axisModel.maximum
                        )
                        dimension = model!!.createDistributionDimension(column, distributionStrategy)
                    }
                    BinType.AutoSigma -> {
                        // AutoSigma and Sigma also pass the axis mean and standard deviation, with
                        // the same bin count rule.
                        val distributionStrategy = AutoSigmaDistributionStrategy(
                            if (binCount != null) binCount.value as Int else sqrt(axisModel.rowCount.toDouble()).toInt(),
                            axisModel.minimum,
                            axisModel.mean,
                            axisModel.stdDev,
                            axisModel.maximum
                        )
                        dimension = model!!.createDistributionDimension(column, distributionStrategy)
                    }
                    BinType.Sigma -> {
                        val distributionStrategy = FixedSigmaDistributionStrategy(
                            if (binCount != null) binCount.value as Int else sqrt(axisModel.rowCount.toDouble()).toInt(),
                            axisModel.minimum,
                            axisModel.mean,
                            axisModel.stdDev,
                            axisModel.maximum
                        )
                        dimension = model!!.createDistributionDimension(column, distributionStrategy)
                    }
                    else -> {
                    }
                }
            } else {
                // The bin count is the whole part of the range plus 2: minimum 0 and maximum 4
                // give 6 bins, and an empty range gives 2.
                val distributionStrategy = FixedDistributionStrategy(
                    (axisModel.maximum - axisModel.minimum).toInt() + 2,
                    axisModel.minimum, axisModel.maximum
                )
                dimension = model!!.createDistributionDimension(column, distributionStrategy)
                // Each row's axis value goes through the strategy built just above, so binnability
                // and bin choice follow that strategy.
                dimension!!.setBinningStrategy(object : SingleBinningDimension.SingleBinningStrategy<Row, Bin> {
                    override fun isBinnable(row: Row): Boolean = distributionStrategy.isBinnable(axisModel.getValue(row))

                    override fun rowToBin(row: Row): Bin = distributionStrategy.valueToBin(axisModel.getValue(row))
                })
            }
            // The result is stored even when null, so later calls return it without rebuilding
            // until the column is evicted.
            binnedDimensions[column] = dimension
            dimension
        }
    }

    /**
     * Removes the dimension from the model before dropping it from the cache. Columns not in the
     * cache are ignored, so a second call or an unbinned column does nothing. A cached entry must
     * be non-null and a model must be set.
     */
    protected fun removeBinnedDimension(column: Column) {
        if (binnedDimensions.containsKey(column)) {
            model!!.removeDistributionDimension(binnedDimensions[column]!!)
            binnedDimensions.remove(column)
        }
    }

    /**
     * Does nothing while no component is present; otherwise it rebuilds the overplots first, then
     * schedules the update that draws them.
     */
    private fun createOverplots() {
        if (distributionsComponent != null) {
            distributionsComponent!!.createOverplots()
            distributionsComponent!!.scheduleUpdate()
        }
    }

}
