/*
 * Base class for a scatter plot view that connects a ScatterPlotModel to a layered canvas, keeps
 * the x and y range models in step with the model's axes, and maps rows to screen pixels. Setting
 * the model registers listeners, rebuilds the layers and recomputes both ranges. After that,
 * property changes rebuild the layers, axis selection and interval changes recompute the ranges,
 * and changes to the screen transform restart a timer that calls refresh. Subclasses supply the
 * size, refresh, repaint, scheduleUpdate and updateAxisType hooks. The nested drawing base can
 * split a layer's rows across tasks on a shared executor.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.common.concurrent.Runtime
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.interval.BoundedIntervalEvent
import com.daltevex.common.interval.BoundedIntervalListener
import com.daltevex.common.interval.MutableBoundedInterval
import com.daltevex.common.interval.SimpleBoundedInterval
import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.selection.Selection
import com.daltevex.common.selection.SelectionListener
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.common.transform.RangesScreenTransformCoordinator
import com.daltevex.common.transform.ScreenTransformEvent
import com.daltevex.common.transform.ScreenTransformListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.scatterplot.ScatterPlotView.PropertyType
import com.daltevex.plot.guide.Guide
import java.util.ArrayList
import java.util.concurrent.Callable
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.CanvasListener
import org.mkui.canvas.KeyListener
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.MouseWheelListener
import org.mkui.canvas.Rendering
import org.mkui.color.MkColor
import org.mkui.color.colorOf
import org.mkui.geom.Point
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.graphics.pressure.LinearPressure
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.ScreenTransformRubberBand
import org.mkui.transform.MutableTwoDScreenTransform
import org.mkui.transform.SimpleTwoDScreenTransform
import org.mkui.visual.VisualLayer

/**
 * Kotlin runs property initializers and init blocks in the order they appear in the class. Every
 * field that the init block reads (timer, range models, screenTransform, propertiesListener) is
 * therefore declared above it.
 */
abstract class AbstractScatterPlotView<Row, Column> : ScatterPlotView<Row, Column> {

    /**
     * Rewires listeners whenever a model is attached or detached. Assigning null removes the old
     * listeners and stops after createOverplots, which itself does nothing while the model is
     * null.
     */
    override var model: ScatterPlotModel<Row, Column>? = null
        set(value) {
            // Inside the setter, model still returns the old field at this point, so these calls
            // detach listeners from the outgoing model. Removal reads selected?.interval whether
            // or not the axis is active.
            if (field != null) {
                model!!.removeScatterPlotListener(listener)
                if (model!!.x != null) {
                    model!!.x!!.removeSingleSelectionListener(axisSelectionListener)
                    model!!.x!!.selected?.interval?.removeBoundedIntervalListener(intervalListener)
                }
                if (model!!.y != null) {
                    model!!.y!!.removeSingleSelectionListener(axisSelectionListener)
                    model!!.y!!.selected?.interval?.removeBoundedIntervalListener(intervalListener)
                }
            }

            // The field is assigned before createOverplots because populateOverplots reads the
            // layers through model!!.
            field = value
            createOverplots()
            // A detached view has no axes to reset.
            if (field == null) return

            if (field != null) {
                model!!.addScatterPlotListener(listener)

                if (model!!.x != null) {
                    val x = model!!.x!!

                    x.addSingleSelectionListener(axisSelectionListener)

                    // The selection listener is always registered, but the interval listener is
                    // only attached when the axis is active and its selection has an interval.
                    // axisSelectionListener moves it when the selection changes later.
                    if (x.isActive) {
                        val interval = x.selected!!.interval
                        if (interval != null) {
                            interval.addBoundedIntervalListener(intervalListener)
                        }
                    }
                }

                if (model!!.y != null) {
                    val y = model!!.y!!

                    y.addSingleSelectionListener(axisSelectionListener)

                    if (y.isActive) {
                        val interval = y.selected!!.interval
                        if (interval != null) {
                            interval.addBoundedIntervalListener(intervalListener)
                        }
                    }
                }
            }

            // updateIntervals runs first and takes the ranges from active intervals. resetXAxis
            // and resetYAxis then set each range to its axis model's bounds wherever that axis
            // model is non-null.
            updateIntervals()
            updateAxisType()
            resetXAxis()
            resetYAxis()

            // Restarting the timer makes its listener call refresh once it fires, as long as the
            // view has a positive size.
            timer.restart()
        }

    /**
     * Holds one slot for every PropertyType value. The init block fills in the defaults, and the
     * typed getters further down read them back by key.
     */
    override val properties: MutableProperties<PropertyType> = EnumProperties(PropertyType.values())

    protected val canvas: CPCanvas by lazy(CanvasInitializer)

    /**
     * The callback skips refresh while either dimension is zero or negative. Both model changes
     * and screen transform changes restart this timer.
     */
    protected val timer: CPTimer = CPHelper.instance.createTimer("ScatterPlotResizer", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            if (width > 0 && height > 0) {
                refresh()
            }
        }
    })

    protected abstract val width: Int

    protected abstract val height: Int

    /**
     * These starting values are replaced through setMinMax and setValue as soon as resetXAxis or
     * updateIntervals runs for a model.
     */
    override val xRangeModel: MutableBoundedInterval = SimpleBoundedInterval(0.0, 1.0, 0.0, 1.0)

    override val yRangeModel: MutableBoundedInterval = SimpleBoundedInterval(0.0, 1.0, 0.0, 1.0)

    /**
     * Converts world values held in the two range models into pixel positions. The getPoint,
     * getXLine and getYLine helpers go through its x and y parts.
     */
    override val screenTransform: MutableTwoDScreenTransform = SimpleTwoDScreenTransform(xRangeModel, yRangeModel)

    /**
     * Stays null unless a subclass assigns it. When it is set, updateIntervals passes both range
     * models to it after every recomputation.
     */
    protected var rangesScreenTransformCoordinator: RangesScreenTransformCoordinator? = null

    protected abstract fun refresh()

    protected abstract fun repaint()

    protected abstract fun scheduleUpdate()

    override var xGuide: Guide? = null

    override var yGuide: Guide? = null

    override var isSelectionMode = true

    /**
     * The rubber band shares the view's screen transform and is added as the last canvas layer in
     * populateOverplots.
     */
    override val rubberBand: RubberBand = ScreenTransformRubberBand(screenTransform)

    /**
     * Any property change rebuilds every layer, not just the one affected. This is needed because
     * ShowFiltered and Rendering are only read while the layers are being built.
     */
    private val propertiesListener = object : PropertiesListener<PropertyType> {
        override fun propertyChanged(name: PropertyType, event: PropertyEvent<Any>) {
            createOverplots()
            scheduleUpdate()
        }
    }

    init {
        // The defaults are created before the listener is registered on the following lines, so
        // filling them in does not trigger createOverplots.
        properties.createProperty(PropertyType.ShowFiltered, true)
        properties.createProperty(PropertyType.ShowGrid, true)
        properties.createProperty(PropertyType.Antialiasing, true)
        properties.createProperty(PropertyType.Rendering, Rendering.AlphaBlended)
        properties.createProperty(PropertyType.GridThickness, 0.1F)
        properties.createProperty(PropertyType.ShowColor, colorOf(128, 128, 128))
        properties.createProperty(PropertyType.Regression, true)
        properties.createProperty(PropertyType.MarkerSize, 8.0)
        properties.createProperty(PropertyType.ColorTheme, LightColorTheme())
        properties.createProperty(PropertyType.DisplayLabels, true)

        properties.addPropertiesListener(propertiesListener)

        // Applies a margin of 8 to both axes of the screen transform.
        screenTransform.x.setScreenMargins(8)
        screenTransform.y.setScreenMargins(8)

        // The canvas is created lazily on first access here, during construction, through
        // CanvasInitializer.
        canvas.addCanvasListener(object : CanvasListener {
            // Keeps the transform's screen size equal to the canvas size, so world-to-screen
            // mapping follows resizes.
            override fun sizeChange(width: Int, height: Int) {
                screenTransform.setScreenSize(width, height)
            }
        })

        screenTransform.addScreenTransformListener(object : ScreenTransformListener {
            override fun transformChanged(event: ScreenTransformEvent) {
                timer.restart()
            }
        })
    }

    /**
     * When the model reports a change, both ranges are reset to their axis models' full bounds,
     * which discards any zoom set through zoom().
     */
    private val listener = object : ScatterPlotListener {
        override fun scatterPlotChanged() {
            resetXAxis()
            resetYAxis()
            scheduleUpdate()
        }
    }

    /**
     * Each listener add and remove method passes straight through to the canvas.
     */
    override fun addMouseListener(l: MouseListener) {
        canvas.addMouseListener(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        canvas.addMouseMotionListener(l)
    }

    override fun addMouseWheelListener(l: MouseWheelListener) {
        canvas.addMouseWheelListener(l)
    }

    override fun addKeyListener(listener: KeyListener) {
        canvas.addKeyListener(listener)
    }

    override fun removeMouseListener(l: MouseListener) = canvas.removeMouseListener(l)

    override fun removeMouseMotionListener(l: MouseMotionListener) = canvas.removeMouseMotionListener(l)

    override fun removeMouseWheelListener(l: MouseWheelListener) = canvas.removeMouseWheelListener(l)

    override fun removeKeyListener(listener: KeyListener) = canvas.removeKeyListener(listener)

    /**
     * Removing all layers first stops repeated rebuilds from stacking duplicate layers. Without a
     * model the canvas keeps whatever layers it already has.
     */
    fun createOverplots() {
        if (model != null) {
            canvas.removeAllLayers()
            populateOverplots()
        }
    }

    /**
     * Requires a non-null model. The layers are added in this order: background, filtered,
     * visible, colour-mapped, coloured, multi-selected, single-selected, probed, lines,
     * annotations, and the rubber band last.
     */
    protected fun populateOverplots() {
        val filteredDrawing = FilteredDrawing(this, model!!.visual.filtered)
        val visibleDrawing = OverplotCircleDrawing(this, model!!.visual.visible)
        val visibleLineDrawing = OverplotLineDrawing(this, model!!.visual.visible)
        val colorMappedDrawing = ColorMappedDrawing(this, model!!.visual.colorMapped)
        val colorDrawing = ColoredDrawing(this, model!!.visual.colored)
        val singleSelectedDrawing = SingleSelectedDrawing(this, model!!.visual.singleSelected)
        val singleSelectedLineDrawing = SingleSelectedLineDrawing(this, model!!.visual.singleSelected)
        val multiSelectedDrawing = MultiSelectedDrawing(this, model!!.visual.multipleSelected)

        val probedDrawing = ProbedDrawing(this, model!!.visual.probed)

        // Layer
        canvas.addLayer(BackgroundDrawing(this))

        // Data points
        if (showFiltered.value) {
            // The filtered layer is only added when ShowFiltered is true at build time. Toggling
            // the property takes effect because every property change rebuilds the layers.
            canvas.addDensityLayer(rendering.value, filteredDrawing, LinearPressure(), GhostedPaletteProvider(this))
        }
        canvas.addDensityLayer(rendering.value, visibleDrawing, LinearPressure(), VisiblePaletteProvider(this))
        canvas.addAveragingLayer(rendering.value, colorMappedDrawing)
        canvas.addBufferedLayer(colorDrawing)
        canvas.addDensityLayer(rendering.value, multiSelectedDrawing, LinearPressure(), SelectedPaletteProvider(this))
        canvas.addLayer(singleSelectedDrawing)
        canvas.addLayer(probedDrawing)
        canvas.addDensityLayer(rendering.value, visibleLineDrawing, LinearPressure(), SecondVisiblePaletteProvider(this))
        canvas.addLayer(singleSelectedLineDrawing)


        // There are two annotation layers, one for probed rows and one for selected rows, each
        // drawn in a fixed orange with alpha 200.
        canvas.addLayer(AnnotationIDrawing(model!!.visual.annotationProbing, colorOf(255,150,0,200)))

        canvas.addLayer(AnnotationIDrawing(model!!.visual.annotationSelection, colorOf(255,100,0,200)))

        // Rubber band
        canvas.addLayer(RubberbandColorThemeDrawing(this, rubberBand))
    }

    /**
     * Sets the bounds and then a value spanning them entirely. For example, min 2 and max 10 give
     * setMinMax(2, 10) and then setValue(2, 8), a start of 2 with an extent of 8. It does nothing
     * when xAxisModel is null.
     */
    fun resetXAxis() {
        if (model!!.xAxisModel != null) {
            val min = model!!.xAxisModel!!.minimum
            val max = model!!.xAxisModel!!.maximum
            xRangeModel.setMinMax(min, max)
            xRangeModel.setValue(min, max - min)
        }
    }

    /**
     * Same as resetXAxis but for yAxisModel and yRangeModel, for example min -1 and max 3 give
     * setValue(-1, 4).
     */
    fun resetYAxis() {
        if (model!!.yAxisModel != null) {
            val min = model!!.yAxisModel!!.minimum
            val max = model!!.yAxisModel!!.maximum
            yRangeModel.setMinMax(min, max)
            yRangeModel.setValue(min, max - min)
        }
    }

    /**
     * The animate flag is not used. Each pair of corners becomes a start and an extent inside the
     * existing bounds, so x1 = 3 and x2 = 5 give setValue(3, 2).
     */
    override fun zoom(animate: Boolean, x1: Double, x2: Double, y1: Double, y2: Double) {
        xRangeModel.setValue(x1, x2 - x1)
        yRangeModel.setValue(y1, y2 - y1)
    }

    /**
     * Scans every active row linearly, using layer 0 points, and measures pixel distance. Rows
     * without a point are skipped, and the method returns null if no row has one. Because the
     * comparison is strict (<), the first row found wins a tie.
     */
    override fun getClosestRow(x: Int, y: Int): Row? {
        var bestdistance = java.lang.Double.MAX_VALUE
        var bestrow: Row? = null
        for (row in model!!.visual.active) {
            val p = getPoint(0, row)
            if (p != null) {
                val distance = Point2D.distance(p.x, p.y, x.toDouble(), y.toDouble())
                if (distance < bestdistance) {
                    bestdistance = distance
                    bestrow = row
                }
            }
        }
        return bestrow
    }

    /**
     * Collects active rows whose layer 0 screen point lies inside rect, in the order the active
     * layer iterates them. Rows with no point are never included.
     */
    override fun getRows(rect: Rectangle2D): List<Row> {
        val list = ArrayList<Row>()
        for (row in model!!.visual.active) {
            val p = getPoint(0, row)
            if (p != null && rect.contains(p)) {
                list.add(row)
            }
        }
        return list
    }

    /**
     * Updates the x and y range models. If an axis selection is active and its selected axis has an
     * interval, that axis receives the range of the interval. Otherwise, the range of the axis model
     * is used.
     */
    protected fun updateIntervals() {
        val x = model!!.x
        val y = model!!.y

        // With an active interval the range is taken from it. For example, an interval from 4 to 7
        // gives setMinMax(4, 7) and then setValue(4, 3).
        if (x.isActive) {
            val interval = x.selected!!.interval
            if (interval != null) {
                val min = interval.minimum
                val max = interval.maximum
                xRangeModel.setMinMax(min, max)
                xRangeModel.setValue(min, max - min)
            } else {
                resetXAxis()
            }
        } else {
            resetXAxis()
        }

        if (y.isActive) {
            val interval = y.selected!!.interval
            if (interval != null) {
                val min = interval.minimum
                val max = interval.maximum
                yRangeModel.setMinMax(min, max)
                yRangeModel.setValue(min, max - min)
            } else {
                resetYAxis()
            }
        } else {
            resetYAxis()
        }

        // The coordinator is updated before scheduleUpdate, so the next update sees the new
        // ranges.
        rangesScreenTransformCoordinator?.setRanges(xRangeModel, yRangeModel)
        scheduleUpdate()
    }

    /**
     * Moving or resizing the selected axis interval recomputes both ranges through
     * updateIntervals.
     */
    private val intervalListener = object : BoundedIntervalListener {
        override fun boundedIntervalChanged(event: BoundedIntervalEvent) {
            updateIntervals()
        }
    }

    // Moves the interval listener from the previously selected axis to the newly selected one
    private val axisSelectionListener = object : SingleSelectionListener<AxisModel<Row, Column>> {
        override fun selectionChanged(event: SingleSelectionEvent<AxisModel<Row, Column>>) {
            if (event.previousSelection != null) {
                val interval = event.previousSelection!!.interval
                if (interval != null) {
                    interval.removeBoundedIntervalListener(intervalListener)
                }
            }
            if (event.currentSelection != null) {
                val interval = event.currentSelection!!.interval
                if (interval != null) {
                    interval.addBoundedIntervalListener(intervalListener)
                }
            }
            // updateAxisType runs before updateIntervals, so the ranges are computed after the
            // subclass has reacted to the new axis.
            updateAxisType()
            updateIntervals()
        }
    }

    protected abstract fun updateAxisType()

    /**
     * Base class for a layer that draws each row of a VisualLayer. A visual listener is registered
     * on construction, and the drawing is active exactly when the layer is.
     */
    abstract class AbstractVisualLayerIDrawing<Row>(val visualLayer: VisualLayer<Row>) : AbstractIDrawing() {

        init {
            visualLayer.addVisualListener(AbstractVisualLayerIDrawingListener(this))
        }

        override val isActive: Boolean
            get() = visualLayer.isActive

        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            // Empty layers draw nothing, which also keeps the division by nTasks below from
            // running with no rows.
            if (visualLayer.objectCount > 0) {
                if (g.isThreadSafe && MULTITHREADED) {

                    // The rows are split into nTasks slices of k rows each, and the last slice
                    // also takes the remainder. For example, 10 rows and 4 processors give k = 2
                    // and the slices [0,2), [2,4), [4,6) and [6,10).
                    val nTasks = Math.min(Runtime.getRuntime().availableProcessors(), visualLayer.objectCount)
                    val k = visualLayer.objectCount / nTasks

                    val todo = ArrayList<Callable<Any?>>(nTasks)

                    for (nTask in 0..nTasks - 1) {
                        val fromRow = nTask * k
                        val toRow = if (nTask < nTasks - 1) fromRow + k else visualLayer.objectCount
                        todo.add(DrawRowsCallable(this, fromRow, toRow, g, width, height))
                    }

                    try {
                        // invokeAll returns once all tasks are done. A failure in one task is
                        // printed and the remaining results are still collected.
                        for (answer in executor!!.invokeAll(todo)) {
                            try {
                                answer.get()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // This sequential path is used when the graphics object is not thread-safe or
                    // MULTITHREADED is false. It calls the per-row draw for each row of the layer.
                    for (row in visualLayer) {
                        draw(g, row, width, height)
                    }
                }
            }
        }

        abstract fun draw(g: IGraphics, row: Row, width: Double, height: Double)
    }

    /**
     * Returns null when either axis model is missing or either value is null for the row. Callers
     * pass layer 0 for data points and layer 1 for annotations.
     */
    fun getPoint(layer: Int, row: Row): Point? {
        if (model!!.xAxisModel != null && model!!.yAxisModel != null) {
            val xValue = model?.xAxisModel?.getValue(layer, row)
            val yValue = model?.yAxisModel?.getValue(layer, row)

            return if (xValue != null && yValue != null) {
                Point(screenTransform.x.worldToScreen(xValue.toDouble()), screenTransform.y.worldToScreen(yValue.toDouble()))
            } else null
        }
        return null
    }

    /**
     * Like getPoint but takes the vertical value from y2AxisModel. That value still goes through
     * screenTransform.y, so it shares the primary y scale.
     */
    fun getPoint2(layer: Int, row: Row): Point? {
        if (model!!.xAxisModel != null && model!!.y2AxisModel != null) {
            val xValue = model?.xAxisModel?.getValue(layer, row)
            val y2Value = model?.y2AxisModel?.getValue(layer, row)

            return if (xValue != null && y2Value != null) {
                Point(screenTransform.x.worldToScreen(xValue.toDouble()), screenTransform.y.worldToScreen(y2Value.toDouble()))
            } else null
        }
        return null
    }

    /**
     * Gives only the x pixel. The annotation drawing uses it to draw a vertical line when no full
     * point exists.
     */
    fun getXLine(layer: Int, row: Row): Int? {
        if (model!!.xAxisModel != null) {
            val xValue = model?.xAxisModel?.getValue(layer, row)

            return if (xValue != null) {
                screenTransform.x.worldToScreen(xValue.toDouble())
            } else null
        }
        return null
    }

    /**
     * Gives only the y pixel. The annotation drawing uses it to draw a horizontal line when no
     * full point exists.
     */
    fun getYLine(layer: Int, row: Row): Int? {
        if (model!!.yAxisModel != null) {
            val yValue = model?.yAxisModel?.getValue(layer, row)

            return if (yValue != null) {
                screenTransform.y.worldToScreen(yValue.toDouble())
            } else null
        }
        return null
    }

    /**
     * With a size axis, marker area is proportional to the value: v and range are the diameters of
     * circles whose areas are (value - min) and (max - min). The minimum maps to 1 and the maximum
     * to markerSize. For example, markerSize 8 on the range 0 to 100 with a value of 25 gives
     * range 11.28 and v 5.64, so 5.64 * 7 / 11.28 = 3.5, truncated to 3, plus 1 is 4.
     */
    fun getMarkerSize(layer: Int, row: Row): Int {
        val axisModel = model!!.sizeAxisModel
        if (axisModel != null) {

            val sizeValue = axisModel.getValue(layer, row)

            if (sizeValue != null) {
                val range = 2 * Math.sqrt((axisModel.maximum - axisModel.minimum) / Math.PI)
                val v = 2 * Math.sqrt((sizeValue.toDouble() - axisModel.minimum) / Math.PI)

                return ((v * (markerSize.value!!.toInt() - 1) / range).toInt() + 1)
            }

            // A row with no size value gets a marker size of 0.
            return 0

        } else {
            // Without a size axis every row uses the MarkerSize property truncated to an Int, so
            // the default 8.0 becomes 8.
            return markerSize.value!!.toInt()
        }
    }

    /**
     * Each getter casts the stored property to its declared type. The setters replace the stored
     * property and throw on null because of !!.
     */
    override val showFiltered: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowFiltered) as MutableProperty<Boolean>

    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered!!)
    }

    override val showGrid: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowGrid) as MutableProperty<Boolean>

    override val antialiasing: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.Antialiasing) as MutableProperty<Boolean>

    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing!!)
    }

    override val rendering: MutableProperty<Rendering>
        get() = properties.getProperty(PropertyType.Rendering) as MutableProperty<Rendering>

    override fun setRendering(rendering: MutableProperty<Rendering>?) {
        properties.replaceProperty(PropertyType.Rendering, rendering!!)
    }

    override val gridThickness: MutableProperty<Float?>
        get() = properties.getProperty(PropertyType.GridThickness) as MutableProperty<Float?>

    override val showColor: MutableProperty<MkColor?>
        get() = properties.getProperty(PropertyType.ShowColor) as MutableProperty<MkColor?>

    override val regression: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.Regression) as MutableProperty<Boolean>

    override val markerSize: MutableProperty<Double?>
        get() = properties.getProperty(PropertyType.MarkerSize) as MutableProperty<Double?>

    override val colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(PropertyType.ColorTheme) as MutableProperty<ColorTheme>

    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?) = properties.replaceProperty(PropertyType.ColorTheme, colorTheme!!)

    override val displayLabels: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.DisplayLabels) as MutableProperty<Boolean>

    /**
     * An inner class, so it uses the view's getPoint, getXLine, getYLine, getMarkerSize and model.
     */
    internal inner class AnnotationIDrawing(private val selection: Selection<Any>, private val color: MkColor) : AbstractIDrawing() {
        // Held in a field so this drawing keeps its own reference to the listener it registers
        // through addWeakSelectionListener.
        private val selectionListener: SelectionListener<Any>

        init {
            selectionListener = AnnotationIDrawingSelectionListener(this)
            selection.addWeakSelectionListener(selectionListener)
        }

        // Always active, so the layer draws whenever its selection has entries.
        override val isActive: Boolean
            get() = true

        // For each selected item that has a layer 1 point, draws a crosshair across the full view
        // and a filled marker. If there is no point, it draws a horizontal line when a y value
        // exists, otherwise a vertical line when an x value exists.
        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            g.setColor(color)
            selection.forEach {
                val mp = getPoint(1, it as Row)
                if (mp != null) {
                    g.drawLine(mp.ix, 0, mp.ix, height.toInt())
                    g.drawLine(0, mp.iy, width.toInt(), mp.iy)
                    if (model!!.sizeAxisModel != null) {
                        val size = getMarkerSize(1, it)
                        val offset = size / 2

                        g.fillCircle(Rectangle(mp.ix - offset, mp.iy - offset, size, size))
                    } else {
                        // Without a size axis the marker grows by 2, so markerSize 8 gives size 10
                        // and offset 5, and the circle fills a 10 by 10 box starting at (ix - 5,
                        // iy - 5).
                        val size = getMarkerSize(1, it) + 2
                        val offset = size / 2

                        g.fillCircle(Rectangle(mp.ix - offset, mp.iy - offset, size, size))
                    }
                } else {
                    val y = getYLine(1, it)
                    if (y != null) {
                        g.drawLine(0, y, width.toInt(), y)
                    } else {
                        val x = getXLine(1, it)
                        if (x != null) {
                            g.drawLine(x, 0, x, height.toInt())
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val MULTITHREADED = true

        /**
         * A single executor shared by every view instance runs the tasks for multithreaded layer
         * drawing.
         */
        private val executor = CPHelper.instance.visualizationExecutorService()
    }
}
