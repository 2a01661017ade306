/*
 * Paints a table lens on a layered canvas and maps pixel positions back to rows. Assigning model
 * detaches the two listeners from the previous model, rebuilds the layers through createOverplots,
 * attaches the listeners to the new model and restarts the timer. Later model changes restart the
 * timer again, and its tick calls refresh once the component has a size; axis order changes call
 * scheduleUpdate. Each row layer is a rowsDrawing that places bands with rowTop and bars with
 * drawBar, and getClosestRow and getRows invert the same geometry with rowAt. Row layers are split
 * over tasks on a shared executor when the graphics is thread safe.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.concurrent.Callable
import com.daltevex.common.concurrent.Runtime
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.properties.Property
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.MutableVisibleOrder
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.PaletteProvider
import org.mkui.color.MkColor
import org.mkui.component.CPInteractiveComponent
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.pressure.LogPressure
import org.mkui.palette.FixedPalette
import org.mkui.rubberband.RubberbandDrawing
import org.mkui.visual.VisualLayer

/**
 * Draws the table lens: one horizontal band per row in the model's sorted order, and in it one bar
 * per visible axis whose length is the row's value between the axis minimum and maximum.
 */
abstract class AbstractTableLensComponent<Row, Column>(protected val view: TableLensView<Row, Column>) : TableLensComponent<Row, Column> {

    /**
     * Created on first access; createOverplots empties and refills its layers for every new model.
     */
    protected val canvas: CPCanvas by lazy(CanvasFactory)

    /**
     * Listeners come off the old model before the field changes, and go on only after
     * createOverplots has built layers for the new one. Setting null still restarts the timer.
     * Both the old and the new model must have a non-null axis order.
     */
    override var model: TableLensModel<Row, Column>? = null
        set(value) {
            field?.let {
                it.removeTableLensListener(listener)
                it.axisGroupModel.axisOrder!!.removeOrderListener(orderListener)
            }

            field = value

            value?.let {
                createOverplots()

                it.addTableLensListener(listener)
                it.axisGroupModel.axisOrder!!.addOrderListener(orderListener)
            }

            timer.restart()
        }

    protected val timer: CPTimer = CPHelper.instance.createTimer("TableLensResizer", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            // Refreshes only with a positive size, so no refresh runs before the component is laid
            // out; model changes restart this timer instead of refreshing on the spot.
            if (getWidth() > 0 && getHeight() > 0) {
                refresh()
            }
        }
    })

    private val listener = object : TableLensListener {
        override fun tableLensChanged() {
            timer.restart()
        }
    }

    /**
     * Reorder, visibility, add and remove events all change which axes get bars and where their
     * slots lie, so each one schedules an update.
     */
    private val orderListener = object : OrderListener<AxisModel<Row, Column>> {
        override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>?) {
            scheduleUpdate()
        }

        override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }
    }

    protected abstract fun refresh()

    protected abstract fun repaint()

    abstract val component: CPCanvas

    override fun getComponent(): CPInteractiveComponent = component

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int

    /**
     * The view's row size in pixels; 0 fits all rows into the height.
     */
    private val rowHeight: Int
        get() = view.rowSize.value ?: 0

    /**
     * Top pixel of the band at index. With a fixed row height of 10, index 3 starts at 30. With 0,
     * rows share the height, so index 3 of 8 rows in 400 pixels starts at 3 * 400 / 8 = 150. The
     * product is taken in Long so index times height cannot overflow Int.
     */
    private fun rowTop(index: Int, height: Int, objectCount: Int, rowHeight: Int): Int =
        if (rowHeight > 0) index * rowHeight else (index.toLong() * height / objectCount).toInt()

    /**
     * Inverse of rowTop, flooring to the band that contains y: y 160 with 8 rows in 400 pixels
     * gives floor(160 * 8 / 400) = 3, and y 35 with rows of 10 also gives 3. Callers keep height
     * nonzero when rowHeight is 0.
     */
    private fun rowAt(y: Double, height: Int, objectCount: Int, rowHeight: Int): Int =
        if (rowHeight > 0) Math.floor(y / rowHeight).toInt() else Math.floor(y * objectCount / height).toInt()

    /**
     * Looked up each time a layer or palette draws, so they follow the view's current colorTheme
     * without rebuilding layers.
     */
    private fun theme(): ColorTheme = view.colorTheme.value

    /**
     * Does nothing without a model. Layers are added in this order: background and axis lines,
     * filtered rows, visible rows, color-mapped rows, colored rows, multiple selection, single
     * selection (at least 2 pixels), probed rows (at least 3 pixels) and the rubber band.
     */
    override fun createOverplots() {
        val model = model ?: return
        // Clears the previous model's layers so a model change does not stack a second set.
        canvas.removeAllLayers()
        val visual = model.visual

        canvas.addLayer(object : AbstractIDrawing() {
            override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
                theme().background?.let {
                    g.color = it
                    g.fillRectangle2D(Rectangle2D.Double(0.0, 0.0, width, height))
                }
                g.color = theme().foreground
                g.lineWidth = 1.0
                for (axisModel in model.axisGroupModel.axisOrder!!) {
                    // The axis line sits at location times component width, so location 0.25 at
                    // width 600 gives x 150.
                    val x = (model.getLocation(axisModel) * getWidth()).toInt()
                    g.drawLine(x, 0, x, height.toInt())
                }
            }
        })
        // Active only while showFiltered is true, through the active lambda of rowsDrawing.
        canvas.addDensityLayer(view.rendering.value, rowsDrawing(visual.filtered, null, 1) { view.showFiltered.value }, LogPressure(), palette { theme().ghostedPalette })
        canvas.addDensityLayer(view.rendering.value, rowsDrawing(visual.visible, null, 1), LogPressure(), palette { theme().visiblePalette })
        canvas.addAveragingLayer(view.rendering.value, rowsDrawing(visual.colorMapped, { model.colorMapping.getColor(it) }, 1))
        canvas.addBufferedLayer(rowsDrawing(visual.colored, { model.coloring.getColor(it) }, 1))
        canvas.addDensityLayer(view.rendering.value, rowsDrawing(visual.multipleSelected, null, 1), LogPressure(), palette { theme().selectedPalette })
        canvas.addLayer(rowsDrawing(visual.singleSelected, { theme().selection }, 2))
        canvas.addLayer(rowsDrawing(visual.probed, { theme().probing }, 3))
        canvas.addLayer(object : RubberbandDrawing(view.rubberBand) {
            override val colorTheme: Property<ColorTheme>
                get() = view.colorTheme
        })
    }

    /**
     * Calls the lambda on every getPalette, so density layers follow a theme change.
     */
    private fun palette(palette: () -> FixedPalette) = object : PaletteProvider {
        override fun getPalette(): FixedPalette = palette()
    }

    /**
     * A layer drawing each row of the visual layer as bars; color null leaves the colour to the
     * canvas (density layers), a row whose colour is null is skipped. Bands are at least minHeight
     * pixels high so highlighted rows stay visible among thousands.
     */
    private fun rowsDrawing(visualLayer: VisualLayer<Row>, color: ((Row) -> MkColor?)?, minHeight: Int, active: () -> Boolean = { true }): IDrawing =
        object : AbstractVisualLayerIDrawing<Row>(visualLayer, this@AbstractTableLensComponent) {
            override val isActive: Boolean
                get() = active() && super.isActive

            override fun draw(g: IGraphics, row: Row, height: Int, axisOrder: MutableVisibleOrder<*>, objectCount: Int, rowHeight: Int) {
                val model = model ?: return
                val index = model.getIndex(row)
                // Skips rows whose position in the model's order is negative or not below
                // objectCount.
                if (index < 0 || index >= objectCount) return
                // With a color function, a null color drops the whole row; without one the canvas
                // colors the row.
                if (color != null) g.color = color(row) ?: return
                val y = rowTop(index, height, objectCount, rowHeight)
                // The band runs to the next row's top and is at least minHeight. For 1000 rows in
                // 400 pixels, rows 3 and 4 both start at 1, so the height of 0 becomes 1.
                val h = Math.max(minHeight, rowTop(index + 1, height, objectCount, rowHeight) - y)
                val width = getWidth()
                var previous: AxisModel<Row, Column>? = null
                // Each axis's bar spans from its location to the next axis's location, in the
                // iteration order of axisOrder; the last bar reaches the right edge at 1.0.
                for (o in axisOrder) {
                    @Suppress("UNCHECKED_CAST")
                    val axisModel = o as AxisModel<Row, Column>
                    previous?.let { drawBar(g, row, it, model.getLocation(it), model.getLocation(axisModel), y, h, width) }
                    previous = axisModel
                }
                previous?.let { drawBar(g, row, it, model.getLocation(it), 1.0, y, h, width) }
            }
        }

    /**
     * The bar starts at the axis and fills its slot (less a 1 pixel gap) in proportion to the value;
     * a row without a value gets no bar.
     */
    private fun drawBar(g: IGraphics, row: Row, axisModel: AxisModel<Row, Column>, x1Location: Double, x2Location: Double, y: Int, h: Int, width: Int) {
        val value = axisModel.getValue(row) ?: return
        val x = (x1Location * width).toInt()
        val slot = (x2Location * width).toInt() - x - 1
        val range = axisModel.maximum - axisModel.minimum
        // The value is placed between the axis minimum and maximum and clamped to 0..1, and a zero
        // or negative range fills the whole slot. Width 600 with locations 0.25 and 0.5 gives x
        // 150 and slot 149; with minimum 0, maximum 10 and value 4 the bar is 59 pixels wide, and
        // never under 1.
        val fraction = if (range > 0) ((value.toDouble() - axisModel.minimum) / range).coerceIn(0.0, 1.0) else 1.0
        g.fillRectangle(x, y, Math.max(1, (slot * fraction).toInt()), h)
    }

    /**
     * Ignores x and returns the row whose band contains y. Returns null without a model, with no
     * rows, with zero height, or when y lies outside every band.
     */
    override fun getClosestRow(x: Int, y: Int): Row? {
        val model = model ?: return null
        val objectCount = model.objectCount
        if (objectCount == 0 || getHeight() <= 0) return null
        val index = rowAt(y.toDouble(), getHeight(), objectCount, rowHeight)
        return if (index in 0 until objectCount) model.getObject(index) else null
    }

    /**
     * Returns every row whose band meets the vertical span of rect, clamped to valid indices. For
     * 8 rows in 400 pixels, minY 60 and maxY 130 give rows 1 and 2. A rect wholly below the rows
     * gives an empty range.
     */
    override fun getRows(rect: Rectangle2D): List<Row> {
        val model = model ?: return emptyList()
        val objectCount = model.objectCount
        if (objectCount == 0 || getHeight() <= 0) return emptyList()
        val from = Math.max(0, rowAt(rect.minY, getHeight(), objectCount, rowHeight))
        val to = Math.min(objectCount - 1, rowAt(rect.maxY, getHeight(), objectCount, rowHeight))
        return (from..to).map { model.getObject(it) }
    }

    /**
     * Draws every row of its visual layer through draw(g, row, ...), split over the shared executor
     * when the graphics allows several threads.
     */
    abstract class AbstractVisualLayerIDrawing<Row>(val visualLayer: VisualLayer<Row>, private val component: AbstractTableLensComponent<Row, *>) : AbstractIDrawing() {

        init {
            visualLayer.addVisualListener(AbstractVisualLayerIDrawingListener(this))
        }

        override val isActive: Boolean
            get() = visualLayer.isActive

        abstract fun draw(g: IGraphics, row: Row, height: Int, axisOrder: MutableVisibleOrder<*>, objectCount: Int, rowHeight: Int)

        /**
         * Model, axis order, row count, height and row height are read once per paint, so every
         * row and every task uses the same geometry. An empty layer returns before the task split,
         * which divides by the number of tasks.
         */
        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            val model = component.model ?: return
            val count = visualLayer.objectCount
            if (count == 0) return
            val axisOrder = model.axisGroupModel.axisOrder!!
            val objectCount = model.objectCount
            val h = component.getHeight()
            val rowHeight = component.rowHeight
            if (g.isThreadSafe) {
                // At most one task per processor; each takes perTask rows and the last one also
                // takes the remainder. For example, 20 rows on 8 processors give 2 rows to each of
                // seven tasks and rows 14 to 19 to the last.
                val nTasks = Math.min(Runtime.getRuntime().availableProcessors(), count)
                val perTask = count / nTasks
                val todo = ArrayList<Callable<Any?>>(nTasks)
                for (nTask in 0 until nTasks) {
                    val fromRow = nTask * perTask
                    todo.add(DrawRowsTask(this, fromRow, if (nTask < nTasks - 1) fromRow + perTask else count, g, h, axisOrder, objectCount, rowHeight))
                }
                // An exception from one task's result is printed, and the loop goes on to the next
                // result.
                for (answer in executor.invokeAll(todo)) {
                    try {
                        answer.get()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                for (row in visualLayer) {
                    draw(g, row, h, axisOrder, objectCount, rowHeight)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every drawing of every table lens component.
         */
        private val executor = CPHelper.instance.visualizationExecutorService()
    }
}
