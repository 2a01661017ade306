/*
 * Draws one horizontal histogram per ordered axis of a distributions model onto a layered canvas,
 * and maps pointer positions back to the distribution, bin or row beneath them. Setting the model
 * moves the distributions and axis-order listeners to the new model, rebuilds the canvas layers,
 * empties the per-axis histogram cache and restarts a timer. Distribution events restart the same
 * timer, and order events call scheduleUpdate. When the timer fires and the component has a size,
 * it clears the cache and calls the subclass repaint. Each axis owns a column running from its
 * location to the next axis's location, or to the right edge, narrowed by the margin. The hit
 * tests and the drawing layer all repeat this geometry, so what is picked lines up with what is
 * drawn.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.collection.SimpleImmutableEntry
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import com.daltevex.common.selection.SelectionEvent
import com.daltevex.common.selection.SelectionListener
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener

import org.mkui.canvas.CPCanvas
import org.mkui.color.MkColor
import org.mkui.color.MkColorFactory
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberbandDrawing
import org.molap.subset.DimensionEvent
import org.molap.subset.DimensionListener
import org.molap.subset.DistributionDimension
import org.molap.subset.SingleBinningDimension

abstract class AbstractDistributionsComponent<Row, Column, Value, Bin>(protected val view: DistributionsView<Row, Column, Value, Bin>) : DistributionsComponent<Row, Column, Value, Bin> {
    /**
     * Keyed by axis model and filled on demand by getHistogram. It is emptied completely by
     * clearCache and by the model setter, and emptied for a single axis when that axis's bin count
     * changes.
     */
    private val axisHistogramCache = mutableMapOf<AxisModel<*, *>, Histogram<Row>>()
    /**
     * Axes that already carry a bin-count listener; the shown code only adds to this set, so each
     * axis gets at most one such listener for the life of the component, even across cache clears
     * and model swaps.
     */
    private val binCountListenedAxes = mutableSetOf<AxisModel<*, *>>()
    /**
     * The current histogram layer, kept so createOverplots can detach its dimension listeners
     * before replacing it.
     */
    private var histogramDrawing: HistogramIDrawing<Any>? = null

    /**
     * Chooses what bar widths are normalised against: the largest density over all axes (Global)
     * or within each axis on its own (Local).
     */
    private enum class Scale {
        Global,
        Local
    }

    /**
     * The old model's listeners are removed before the field is reassigned, so they come off the
     * old model and not the new one. Both models must have a non-null axis order. The cache is
     * cleared even when the model is set to null, but the timer is only restarted for a non-null
     * model.
     */
    override var model: DistributionsModel<Row, Column, Value, Bin>? = null
        set(value) {
            field?.let {
                it.removeDistributionsListener(listener)
                it.axisGroupModel.axisOrder!!.removeOrderListener(orderListener)
            }

            field = value

            value?.let {
                // This runs after the field assignment because createOverplots checks model and
                // the new drawing layer reads model's axis order in its init.
                createOverplots()

                it.addDistributionsListener(listener)
                it.axisGroupModel.axisOrder!!.addOrderListener(orderListener)
            }

            // Cached histograms were built from the previous model's axes and filter, so they
            // cannot be reused.
            axisHistogramCache.clear()

            if (value != null) {
                timer.restart()
            }
        }

    protected val canvas: CPCanvas by lazy { CPCanvas() }

    /**
     * Pixel height; it maps axis values to vertical positions and sets the default bin count for
     * numerical axes.
     */
    protected abstract val height: Int

    /**
     * Pixel width; multiplying axis locations (0.0 to 1.0) by it gives column positions.
     */
    protected abstract val width: Int

    /**
     * Each column keeps 80% of the gap to the next axis. Example: width 1000, locations 0.0 and
     * 0.25 give x1 = 1, w = ((250 - 1) * 0.8).toInt() = 199, x2 = 200.
     */
    private val margin = 0.2
    /**
     * Pixels per bin when a numerical axis has no bin-count value: a height of 400 gives 400 / 10
     * = 40 bins.
     */
    private val binSize = 10
    /**
     * With Local, the largest bar on each axis fills its own column, in both the drawing and
     * getClosestRow.
     */
    private val scale = Scale.Local

    /**
     * Called by refresh and by every listener in the drawing layer.
     */
    protected abstract fun repaint()

    /**
     * Listeners restart this timer instead of refreshing directly, so the work happens in
     * timerTriggered.
     */
    protected val timer: CPTimer =
        CPHelper.getInstance().createTimer(
            "DistributionResizer",
            40,
            true,
            object : CPTimerListener {
                override fun timerTriggered() {
                    // Skips the refresh while the component has no size, since every column and
                    // bin position scales with width and height.
                    if (width > 0 && height > 0) {
                        refresh()
                    }
                }
            }
        )

    /**
     * Registered on the model by the model setter.
     */
    private val listener = object : DistributionsListener {
        override fun distributionsChanged() {
            timer.restart()
        }
    }

    /**
     * Every kind of order event (add, remove, visibility, reorder) is treated the same way.
     */
    private val orderListener: OrderListener<AxisModel<Row, Column>> =
        object : OrderListener<AxisModel<Row, Column>> {
            override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) {
                scheduleUpdate()
            }

            override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) {
                scheduleUpdate()
            }

            override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) {
                scheduleUpdate()
            }

            override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>?) {
                scheduleUpdate()
            }
        }

    /**
     * Builds a histogram on a cache miss and otherwise returns the cached one. Numerical axes take
     * their bin count from the axis's binCount property, or height / binSize when it has no value.
     * Categorical axes get one bin per integer step from minimum to maximum. Rows whose value is
     * null are left out. The histogram is built with model's filter, so model must be set.
     */
    private fun getHistogram(axisModel: AxisModel<Row, Column>): Histogram<Row> {
        if (!axisHistogramCache.contains(axisModel)) {
            val histogram: FixedBinsHistogram<Row>

            if (axisModel.isNumerical) {

                val binCount: Property<Int>? = axisModel.binCount
                // One listener per axis, added the first time the axis is built, so rebuilds do
                // not pile them up; a change evicts only this axis from the cache and schedules a
                // refresh.
                if (binCountListenedAxes.add(axisModel)) binCount!!.addPropertyListener(object : PropertyListener<Int> {
                    override fun propertyChanged(event: PropertyEvent<Int>) {
                        // Only this axis is evicted, so the other axes keep their cached
                        // histograms until the next refresh clears everything.
                        axisHistogramCache.remove(axisModel)
                        timer.restart()
                    }
                })

                histogram = FixedBinsHistogram(
                    binCount?.value ?: (height / binSize),
                    axisModel.minimum,
                    axisModel.maximum,
                    model!!.filter
                )
            } else {
                // One bin per category value
                val binCount = (axisModel.maximum - axisModel.minimum).toInt() + 1
                histogram = FixedBinsHistogram(
                    binCount,
                    axisModel.minimum,
                    axisModel.maximum,
                    model!!.filter
                )
            }

            for (row in axisModel) {
                val value = axisModel.getValue(row)
                if (value != null) {
                    histogram.addValue(row, value.toDouble())
                }
            }

            axisHistogramCache[axisModel] = histogram
        }
        // The entry is present here, either found on entry or stored just above.
        return axisHistogramCache[axisModel]!!
    }

    /**
     * Clearing first makes repaint rebuild histograms from current data and the current height.
     */
    protected open fun refresh() {
        clearCache()
        repaint()
    }

    override fun clearCache() {
        axisHistogramCache.clear()
    }

    /**
     * Only x is tested; y plays no part. Returns the first axis whose column contains x, and null
     * when x falls in a margin gap or past the last column.
     */
    override fun getClosestDistribution(x: Int, y: Int): DistributionDimension<Row, Value, Bin>? {
        val axisOrder = model!!.axisGroupModel.axisOrder!!
        for (i in axisOrder.indices) {
            val xAxisModel = axisOrder[i]

            val x1Location = model!!.getLocation(xAxisModel)
            val x2Location = if (i + 1 < axisOrder.size) {
                model!!.getLocation(axisOrder[i + 1])
            } else {
                // The last axis's column extends to the right edge, location 1.0.
                1.0
            }

            // The +1 keeps the column clear of the separator line that draw paints at x1 - 1.
            val x1 = (x1Location * width).toInt() + 1
            val w = ((x2Location * width - x1) * (1.0 - margin)).toInt()
            val x2 = (x1 + w)

            if (x in x1..x2) {
                return view.getDistributionDimension(xAxisModel)
            }
        }

        return null
    }

    /**
     * Finds the column containing x, then the bin whose vertical band contains y. Screen y grows
     * downward, so the bin end maps to y2 and the start to y1, with y2 <= y1. Example: min 0, max
     * 100, height 200, bin 20..30 gives y1 = 200 - 40 = 160 and y2 = 200 - 60 = 140. Both ends are
     * inclusive, so on a shared boundary pixel the earlier bin wins.
     */
    override fun getClosestBin(x: Int, y: Int): Bin? {
        val axisOrder = model!!.axisGroupModel.axisOrder!!
        for (i in axisOrder.indices) {
            val xAxisModel = axisOrder[i]
            val x1Location = model!!.getLocation(xAxisModel)
            val x2Location = if (i + 1 < axisOrder.size) {
                model!!.getLocation(axisOrder[i + 1])
            } else {
                1.0
            }

            val x1 = (x1Location * width).toInt() + 1
            val w = ((x2Location * width - x1) * (1.0 - margin)).toInt()
            val x2 = (x1 + w)

            if (x in x1..x2) {
                val dimension = view.getDistributionDimension(xAxisModel)!!
                for (bin in dimension.bins!!) {
                    val y1 = height - (((dimension.getBinStartValue(bin) - dimension.minValue) * height) / (dimension.maxValue - dimension.minValue)).toInt()
                    val y2 = height - (((dimension.getBinEndValue(bin) - dimension.minValue) * height) / (dimension.maxValue - dimension.minValue)).toInt()
                    if (y in y2..y1) {
                        return bin
                    }
                }
            }
        }

        return null
    }

    /**
     * Tests only the rectangle's corner point (rect.x, rect.y), not its whole area, and collects
     * every bin whose band contains that point. More than one bin can match when bands share a
     * boundary pixel.
     */
    override fun getBins(rect: Rectangle2D): List<Bin>? {
        var list : MutableList<Bin>? = null
        val axisOrder = model!!.axisGroupModel!!.axisOrder!!
        for (i in axisOrder.indices) {
            val xAxisModel = axisOrder[i]
            val x1Location = model!!.getLocation(xAxisModel)
            val x2Location = if (i + 1 < axisOrder.size) {
                model!!.getLocation(axisOrder[i + 1])
            } else {
                1.0
            }

            val x1 = (x1Location * width).toInt() + 1
            val w = ((x2Location * width - x1) * (1.0 - margin)).toInt()
            val x2 = (x1 + w)

            if (rect.x in x1.toDouble()..x2.toDouble()) {
                val dimension = view.getDistributionDimension(xAxisModel)!!
                for (bin in dimension.bins!!) {
                    val y1 = height - (((dimension.getBinStartValue(bin) - dimension.minValue) * height) / (dimension.maxValue - dimension.minValue)).toInt()
                    val y2 = height - (((dimension.getBinEndValue(bin) - dimension.minValue) * height) / (dimension.maxValue - dimension.minValue)).toInt()
                    if (rect.y in y2.toDouble()..y1.toDouble()) {
                        // The list is created only on the first match, so the method returns null,
                        // not an empty list, when nothing matches.
                        if (list == null) {
                            list = mutableListOf()
                        }
                        list.add(bin)
                    }
                }
            }
        }
        return list
    }


    /**
     * Works on the cached Histogram for the axis, not on the view's dimension, and addresses bins
     * by index. For the bin under y it computes the active bar's width and spreads that bin's
     * active rows across it. Example: 5 active rows, max_width 160 and max_count 10 give
     * activeWidth 80; x - x1 = 40 then gives index 40 * 4 / 80 = 2. A bin under y with no active
     * rows returns null at once. A bin whose bar rounds to zero width is skipped, and the scan
     * moves on to the next bin.
     */
    override fun getClosestRow(x: Int, y: Int): Row? {
        val axisOrder = model!!.axisGroupModel.axisOrder!!

        // Only filled for Global; under Local it is replaced per axis just before it is used.
        var max_count = 0
        if (scale == Scale.Global) {
            for (i in axisOrder.indices) {
                val xAxisModel = axisOrder[i]
                val histogram = getHistogram(xAxisModel)
                max_count = histogram.maxDensity.coerceAtLeast(max_count)
            }
        }

        for (i in axisOrder.indices) {
            val xAxisModel = axisOrder[i]
            val x1Location = model!!.getLocation(xAxisModel)
            val x2Location = if (i + 1 < axisOrder.size) {
                model!!.getLocation(axisOrder[i + 1])
            } else {
                1.0
            }

            val x1 = (x1Location * width).toInt() + 1
            val w = ((x2Location * width - x1) * (1.0 - margin)).toInt()
            val x2 = (x1 + w)

            if (x in x1..x2) {
                val histogram = getHistogram(xAxisModel)
                var j = 0
                val numberOfBins = histogram.numberOfBins
                while (j < numberOfBins) {
                    val y1 =
                        height - (((histogram.getBinStartValue(j) - histogram.minValue) * height) / (histogram.maxValue - histogram.minValue)).toInt()
                    val y2 =
                        height - (((histogram.getBinEndValue(j) - histogram.minValue) * height) / (histogram.maxValue - histogram.minValue)).toInt()
                    if (y in y2..y1) {
                        val activeCountAtBin = histogram.getActiveDensity(j)
                        if (activeCountAtBin <= 0) {
                            return null
                        }

                        val max_width = (x2 - x1)
                        // Matches draw's Local normalisation, so the index is taken over the same
                        // bar the user sees.
                        if (scale == Scale.Local) {
                            max_count = histogram.maxDensity
                        }
                        val activeWidth = (activeCountAtBin * max_width) / max_count
                        if (activeWidth > 0) {
                            val index = ((x - x1) * (activeCountAtBin - 1)) / activeWidth
                            // Points far enough right of the bar give an index at or past the
                            // active count and return null.
                            return if (index >= 0 && index < activeCountAtBin) {
                                histogram.getActiveRowAtBin(j, index)
                            } else {
                                null
                            }
                        }
                    }

                    j++
                }
            }
        }

        return null
    }

    /**
     * Drawing states of a bin, each mapped to its own fill, outline and label colours in draw.
     */
    protected enum class State {
        Active,
        Probed,
        Selected,
        ProbedSelected,
        Selectable,
        ProbedSelectable,
        Inactive,
    }

    /**
     * A bin counts as selected when the exact filter is inactive or selects it. Selected bins with
     * active rows become Probed or ProbedSelected when probing is active and holds the (dimension,
     * bin) pair, otherwise Selected or Active. Note that Selected versus Active depends on
     * filterExact.isSelected even when the filter is inactive. All other bins are Selectable or
     * ProbedSelectable if they still have active rows, and Inactive if not. Example: an active
     * filter that excludes a bin with 3 active rows gives Selectable.
     */
    protected fun getState(dimension: SingleBinningDimension<Row,Bin>, bin: Bin): State {
        val filterExact = dimension.filterExact!!
        val selected = if (filterExact.isActive) filterExact.isSelected(bin) else true
        val state : State
        if (selected && dimension.getActiveDensity(bin) > 0) {
            state =
                if (view.probing.isActive && view.probing.isSelected(SimpleImmutableEntry(dimension, bin))) {
                    if (filterExact.isSelected(bin)) {
                        State.ProbedSelected
                    } else {
                        State.Probed
                    }
                } else {
                    if (filterExact.isSelected(bin)) {
                        State.Selected
                    } else {
                        State.Active
                    }
                }
        } else {
            state =
                if (dimension.getActiveDensity(bin) > 0) {
                    if (view.probing.isActive && view.probing.isSelected(
                            SimpleImmutableEntry(
                                dimension,
                                bin
                            )
                        )
                    ) {
                        State.ProbedSelectable
                    } else {
                        State.Selectable
                    }
                } else {
                    State.Inactive
                }
        }
        return state
    }

    /**
     * Does nothing without a model. The histogram layer is rebuilt here so its listeners cover the
     * current axis order; it is added first and the rubberband layer second.
     */
    override fun createOverplots() {
        if (model != null) {
            canvas.removeAllLayers()
            // The replaced layer stops listening to the dimensions, so it no longer repaints.
            histogramDrawing?.detach()
            histogramDrawing = HistogramIDrawing<Any>()
            canvas.addLayer(histogramDrawing!!)
            val rubberbandDrawing: IDrawing = object : RubberbandDrawing(view.rubberBand) {
                // Read through a getter, so each access returns whatever theme the view's property
                // holds at that moment.
                override val colorTheme: Property<ColorTheme> get() {
                    return view.colorTheme
                }
            }
            canvas.addLayer(rubberbandDrawing)
        }
    }

    /**
     * A canvas layer that repaints whenever any axis dimension, any exact filter, or probing
     * changes. Only the dimension listeners are recorded for detach; the filter and probing
     * listeners are added through the weak variants and detach does not remove them.
     */
    inner class HistogramIDrawing<FontMetrics> : AbstractIDrawing() {
        private val selectionListener: SelectionListener<Bin> = object : SelectionListener<Bin> {
            override fun selectionChanged(event: SelectionEvent) {
                repaint()
            }
        }
        val dimensionListener: DimensionListener<Row> = object : DimensionListener<Row> {
            override fun dimensionChanged(event: DimensionEvent<Row>) {
                repaint()
            }
        }
        val probingListener: SingleSelectionListener<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> =
            object : SingleSelectionListener<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> {
                override fun selectionChanged(event: SingleSelectionEvent<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>>) {
                    repaint()
                }
            }
        /**
         * The dimensions this layer listens to, recorded so detach can remove exactly those
         * listeners.
         */
        private val dimensions = ArrayList<SingleBinningDimension<Row, Bin>>()

        fun detach() = dimensions.forEach { it.removeDimensionListener(dimensionListener) }

        /**
         * Takes a snapshot of the axis order at construction. Axes added later are not listened to
         * until createOverplots builds a new layer.
         */
        init {
            val axisOrder = model!!.axisGroupModel.axisOrder!!
            for (i in axisOrder.indices) {
                val xAxisModel = axisOrder[i]
                val dimension =
                    view.getDistributionDimension(xAxisModel)
                        dimension!!.addDimensionListener(dimensionListener)
                dimensions.add(dimension)
                val filterExact = dimension.filterExact!!
                filterExact.addWeakSelectionListener(selectionListener)
            }

            view.probing.addWeakSingleSelectionListener(probingListener)

        }

        /**
         * Ignores the passed point and size and lays everything out by the component's width and
         * height. For each axis it draws a separator line and then, for each bin with rows, up to
         * three stacked bars starting at x1: the total (ghosted, only when showFiltered is on),
         * the active part filled by state, and the selected part. It then adds stepped outlines.
         */
        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {

            // Erase background
            g.color = view.colorTheme.value.background
            // Fills the whole component area, not the size passed to draw.
            g.fillRectangle(0, 0, this@AbstractDistributionsComponent.width, this@AbstractDistributionsComponent.height)

            val axisOrder = model!!.axisGroupModel.axisOrder!!

            var maxDensity = 0.0
            if (scale == Scale.Global) {
                for (i in axisOrder.indices) {
                    val xAxisModel = axisOrder[i]
                    val dimension = view.getDistributionDimension(xAxisModel)!!
                    maxDensity =
                        if (view.showFiltered.value) {
                            maxDensity.coerceAtLeast(dimension.maxDensity)
                        } else {
                            maxDensity.coerceAtLeast(dimension.maxActiveDensity)
                        }
                }
            }

            for (i in axisOrder.indices) {
                val xAxisModel = axisOrder[i]
                val x1Location = model!!.getLocation(xAxisModel)
                val x2Location = if (i + 1 < axisOrder.size) {
                    model!!.getLocation(axisOrder[i + 1])
                } else {
                    1.0
                }

                val dimension = view.getDistributionDimension(xAxisModel)

                val x1 = (x1Location * this@AbstractDistributionsComponent.width).toInt() + 1
                val w = ((x2Location * this@AbstractDistributionsComponent.width - x1) * (1.0 - margin)).toInt()
                val x2 = (x1 + w)

                // Separator one pixel left of the column, over the full height.
                g.color = view.colorTheme.value.ghostedPalette.getColor(1.0)
                g.drawLine(x1 - 1, 0, x1 - 1, this@AbstractDistributionsComponent.height)

                val max_width = x2 - x1

                // With showFiltered on, bars are scaled by total density so the longest total bar
                // fills the column. With it off they are scaled by active density, so the longest
                // active bar fills it instead.
                if (scale == Scale.Local  ) {
                    maxDensity =
                        if (view.showFiltered.value) {
                            dimension!!.maxDensity
                        } else {
                            dimension!!.maxActiveDensity
                        }
                }

                // Right ends of the previous bar's total and active widths. Each bar's lower line
                // runs from there to its own right edge, so adjacent bars join into one stepped
                // outline. They reset to x1 after a bar that has no contiguous successor.
                var x_prev = x1
                var active_x_prev = x1

                val bins = dimension!!.bins!!
                for ((j, bin) in bins.withIndex()) {
                    val state = getState(dimension, bin)

                    var outlineColor : MkColor? = null
                    var fillColor : MkColor? = null
                    var labelColor : MkColor? = null
                    val palette = view.colorTheme.value.palette
                    when (state) {
                        State.Active -> {
                            outlineColor = null
                            fillColor = palette.getColor(0.3)
                            labelColor = palette.getColor(0.7)
                        }
                        State.Probed -> {
                            outlineColor = view.colorTheme.value.probing
                            fillColor = palette.getColor(0.3)
                            labelColor = view.colorTheme.value.probing
                        }
                        State.Selected -> {
                            outlineColor = null
                            fillColor = palette.getColor(0.55)
                            labelColor = palette.getColor(1.0)
                        }
                        State.ProbedSelected -> {
                            outlineColor = view.colorTheme.value.probing
                            fillColor = palette.getColor(0.55)
                            labelColor = view.colorTheme.value.probing
                        }
                        State.Selectable -> {
                            outlineColor = null
                            fillColor = palette.getColor(0.1)
                            labelColor = palette.getColor(0.3)
                        }
                        State.ProbedSelectable -> {
                            outlineColor = view.colorTheme.value.probing
                            fillColor = palette.getColor(0.1)
                            labelColor = palette.getColor(0.7)
                        }
                        State.Inactive -> {
                            outlineColor = null
                            fillColor = palette.getColor(0.05)
                            labelColor = palette.getColor(0.2)
                        }
                        else -> {
                            outlineColor = null
                            fillColor = MkColorFactory.getInstance().gray
                            labelColor = null
                        }
                    }

                    if (dimension.getDensity(bin) > 0) {
                        // Example: density 30, max_width 160 and maxDensity 60 give a total bar 80
                        // px wide.
                        val width = ((dimension.getDensity(bin) * max_width) / maxDensity).toInt()
                        val binStartValue = dimension.getBinStartValue(bin)
                        val y1 =
                            this@AbstractDistributionsComponent.height - (((binStartValue - dimension.minValue) * this@AbstractDistributionsComponent.height) / (dimension.maxValue - dimension.minValue)).toInt()
                        val binEndValue = dimension.getBinEndValue(bin)
                        val y2 =
                            this@AbstractDistributionsComponent.height - (((binEndValue - dimension.minValue) * this@AbstractDistributionsComponent.height) / (dimension.maxValue - dimension.minValue)).toInt()

                        // Drawn before the active fill, so the active bar covers its left part and
                        // only the filtered-out share stays visible.
                        if (view.showFiltered.value) {
                            g.color = view.colorTheme.value.ghostedPalette.getColor(0.0)
                            g.fillRectangle(x1, y2, width, (y1 - y2))
                        }

                        val activeCountAtBin = dimension.getActiveDensity(bin)
                        val activeWidth = ((activeCountAtBin * max_width) / maxDensity).toInt()
                        g.color = fillColor!!
                        g.fillRectangle(x1, y2, activeWidth, (y1 - y2))
                        outlineColor?.let {
                            g.color = it
                            g.drawRectange(x1, y2, activeWidth, (y1 - y2))
                        }

                        // Drawn last of the fills, so selected rows show over the active bar from
                        // the same left edge.
                        val selectionCountAtBin = dimension.getSelectionDensity(bin)
                        if (selectionCountAtBin > 0) {
                            val selectionWidth = (selectionCountAtBin * max_width / maxDensity)
                            g.color = view.colorTheme.value.selection
                            g.fillRectangle(x1, y2, selectionWidth.toInt(), (y1 - y2))
                        }

                        if (view.showFiltered.value) {
                            g.color = view.colorTheme.value.ghostedPalette.getColor(1.0)
                            g.drawLine(x_prev, y1, x1 + width, y1)
                            g.drawLine(x1 + width, y1, x1 + width, y2)
                            // The top edge is closed only for the last bin or when the next bin
                            // does not start at this bin's end. A contiguous next bin shares this
                            // screen line and draws its own lower line from this bar's right edge
                            // instead.
                            if ((j == bins.size - 1) || (dimension.getBinStartValue(bins.get(j + 1)) != binEndValue)) {
                                g.drawLine(x1 + width, y2, x1, y2)
                                x_prev = x1
                            } else {
                                x_prev = x1 + width
                            }
                        }

                        // The same stepped outline as above, traced around the active bars in the
                        // visible palette.
                        g.color = view.colorTheme.value.visiblePalette.getColor(1.0)
                        g.drawLine(active_x_prev, y1, x1 + activeWidth, y1)
                        g.drawLine(x1 + activeWidth, y1, x1 + activeWidth, y2)
                        if ((j == bins.size - 1) || (dimension.getBinStartValue(bins.get(j + 1)) != binEndValue)) {
                            g.drawLine(x1 + activeWidth, y2, x1, y2)
                            active_x_prev = x1
                        } else {
                            active_x_prev = x1 + activeWidth
                        }

                        if (activeCountAtBin > 0) {
                            for (r in 0 until activeCountAtBin.toInt()) {
                            }
                        }

                    }
                }
            }
        }

    }
}
