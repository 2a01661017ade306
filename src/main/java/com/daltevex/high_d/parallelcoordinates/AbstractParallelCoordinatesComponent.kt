/*
 * Draws a parallel-coordinates plot on a canvas as a stack of layers and answers hit tests against
 * the same per-row line shapes. Setting the model rebuilds the layer stack, moves the change
 * listener to the new model, empties the shape cache and restarts a timer that calls refresh once
 * the component has a positive size. Row-based layers ask the shared Cache for each row's shape,
 * which is built from the view's geometry and the level's height and then reused until the cache
 * is cleared. getClosestRow and getRows walk the flattened paths of those same cached shapes. On
 * thread-safe graphics a layer splits its rows across a shared executor, so the cache map is
 * synchronized.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.concurrent.Callable
import com.daltevex.common.concurrent.ExecutorService
import com.daltevex.common.concurrent.Runtime
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.selection.Selection
import com.daltevex.common.selection.SelectionEvent
import com.daltevex.common.selection.SelectionListener
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import org.mkui.canvas.CPCanvas
import org.mkui.color.MkColor
import org.mkui.color.colorOf
import org.mkui.geom.Line2D
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.pressure.LogPressure
import org.mkui.graphics.pressure.Pressure
import org.mkui.visual.VisualLayer
import org.mkui.visual.VisualListener
import java.util.Collections

/**
 * Abstract implementation of the [com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesComponent] interface.
 *
 * The implementation provides overplotting and hittesting methods based on the [com.daltevex.high_d.parallelcoordinates.geometry.Geometry] selected in the parent.
 * The renderer takes advantage of the cached shapes created for every line. Abstract methods have to be implemented in subclasses for repaint etc.
 */
abstract class AbstractParallelCoordinatesComponent<Row, Column> protected constructor(
    val view: ParallelCoordinatesView<Row, Column>,
    protected val canvas: CPCanvas,
    val level: Int) : ParallelCoordinatesComponent<Row, Column> {

    /**
     * The old listener is removed before the field changes, so a replaced model stops triggering
     * repaints. createOverplots runs after assignment because it reads model. Cached shapes were
     * built from the previous model, so the cache is emptied even when the new value is null.
     */
    override var model: ParallelCoordinatesModel<Row, Column>? = null
        set(parallelCoordinatesModel) {
            val oldValue = field
            if (oldValue != null) {
                oldValue.removeParallelCoordinateListener(listener)
            }

            field = parallelCoordinatesModel
            if (field != null) {
                createOverplots()

                field!!.addParallelCoordinatesListener(listener)
            }

            cache.clear()

            if (model != null) {
                timer.restart()
            }
        }

    /**
     * Created in init with the name, 40 and true passed to the platform timer; each trigger
     * refreshes only when the component has a size.
     */
    protected val timer: CPTimer
    /**
     * Shared by every row-based layer and by the hit tests of this component, so they all see one
     * shape per row.
     */
    private val cache: Cache
    /**
     * Kept in a field so the same instance that was added to a model can later be removed from it.
     */
    private val listener: ParallelCoordinatesListener

    protected abstract fun refresh()

    protected abstract fun repaint()

    protected abstract val width: Int

    protected abstract val height: Int

    init {
        timer = CPHelper.instance.createTimer("ParallelCoordinates\$Resizer", 40, true, object : CPTimerListener {
            override fun timerTriggered() {
                // Skips refresh while either dimension is zero or negative, for example a width of
                // 0 before the component is laid out.
                if (width > 0 && height > 0) {
                    refresh()
                }
            }
        })
        cache = Cache()
        listener = object : ParallelCoordinatesListener {
            override fun pararallelCoordinatesChanged() {
                repaint()
            }
        }
    }

    /**
     * Clears the canvas first so repeated calls do not stack duplicate layers, then adds them in
     * this order: background, axes, filtered rows as ghosted density, visible rows as density,
     * color-mapped rows averaged, colored rows buffered, multi-selection as density, the single
     * selection, probing, two annotation layers, probed values and the rubber band. Without a
     * model the canvas is left unchanged.
     */
    override fun createOverplots() {
        if (model != null) {
            canvas.removeAllLayers()

            canvas.addLayer(BackgroundDrawing(this))
            canvas.addLayer(AxisLineDrawing(this))

            canvas.addDensityLayer(view.rendering.value, FilteredDrawing(this, model!!.visual.filtered, cache, level), LogPressure(), GhostedPaletteProvider(this))

            canvas.addDensityLayer(view.rendering.value, PlainShapeDrawing(this, model!!.visual.visible, cache, level), LogPressure(), VisiblePaletteProvider(this))

            canvas.addAveragingLayer(view.rendering.value, ColorMappingDrawing(this, model!!.visual.colorMapped, cache, level))

            canvas.addBufferedLayer(ColoringDrawing(this, model!!.visual.colored, cache, level))

            canvas.addDensityLayer(view.rendering.value, SelectionDrawing(this, model!!.visual.multipleSelected, cache, level), LogPressure(), SelectedPaletteProvider(this))

            canvas.addLayer(SelectionLineDrawing(this, model!!.visual.singleSelected, cache, level))

            canvas.addLayer(ProbingDrawing(this, model!!.visual.probed, cache, level))

            canvas.addLayer(AnnotationIDrawing(model!!.visual.annotationProbing, colorOf(255, 150, 0, 200)))
            canvas.addLayer(AnnotationIDrawing(model!!.visual.annotationSelection, colorOf(255, 100, 0, 200)))

            canvas.addLayer(ProbedValueDrawing(this))

            canvas.addLayer(ColorThemeRubberbandDrawing(this, view.rubberBand))
        }
    }

    /**
     * Draws every row of one visual layer by fetching its cached shape and passing it to the
     * subclass's draw(g, shape, row). Any change to the visual layer is forwarded as a drawing
     * change so the canvas redraws.
     */
    abstract class AbstractVisualLayerIDrawing<Row> protected constructor(
        private val visualLayer: VisualLayer<Row>,
        private val cache: AbstractParallelCoordinatesComponent<Row, *>.Cache,
        private val layer: Int,
        private val level: Int) : AbstractIDrawing() {

        init {
            visualLayer.addVisualListener(object : VisualListener {
                override fun visualChanged() {
                    notifyIDrawingChanged()
                }
            })
        }

        override val isActive: Boolean
            get() = visualLayer.isActive

        abstract fun draw(g: IGraphics, shape: Shape, row: Row)

        /**
         * Called once per draw before any row is drawn; its body is empty.
         */
        fun init(g: IGraphics) {}

        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            // An empty layer draws nothing; this also keeps nTasks from being 0 in the division
            // below.
            if (visualLayer.objectCount > 0) {
                init(g)

                // Graphics that are not thread-safe are drawn sequentially on the calling thread.
                if (!g.isThreadSafe) {
                    for (row in visualLayer) {
                        val geometry = cache.getShape(layer, row, level)
                        if (geometry != null) {
                            draw(g, geometry, row)
                        }
                    }
                } else {
                    // One task per processor, never more tasks than rows. With 8 processors and 20
                    // rows, nTasks is 8 and nRowsPerTask is 2, so tasks 0 to 6 take 2 rows each,
                    // starting at 0, 2, …, 12, and the last task runs from 14 to the row count,
                    // taking the remaining 6 rows. With 3 rows there are 3 tasks of one row each.
                    val nTasks = Runtime.getRuntime().availableProcessors().coerceAtMost(visualLayer.objectCount)
                    val nRowsPerTask = visualLayer.objectCount / nTasks
                    val todo = ArrayList<Callable<Any?>>(nTasks)
                    for (nTask in 0 until nTasks) {
                        val fromRow = nTask * nRowsPerTask
                        // Only the last task extends to objectCount, so the remainder of the
                        // integer division is not lost.
                        val toRow = if (nTask < nTasks - 1) fromRow + nRowsPerTask else visualLayer.objectCount
                        todo.add(object : Callable<Any?> {
                            override fun call(): Any? {
                                for (row in visualLayer.iterable(fromRow, toRow - 1)) {
                                    val geometry = cache.getShape(layer, row, level)
                                    if (geometry != null) {
                                        draw(g, geometry, row)
                                    }
                                }
                                return null
                            }
                        })
                    }

                    try {
                        val answers = executor!!.invokeAll(todo)
                        // Calling get on each answer surfaces a task's exception; a failing task
                        // is printed and the remaining answers are still checked.
                        for (answer in answers) {
                            try {
                                answer.get()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }


    }

    /**
     * The hit tests call this with layer 0 and this component's level.
     */
    protected fun getShape(layer: Int, row: Row, level: Int): Shape? {
        return cache.getShape(layer, row, level)
    }

    override fun clearCache() {
        cache.clear()
    }

    /**
     * For every unfiltered row, flattens its shape with flatness 0.5 and measures the point's
     * distance to each move-to point and each line segment, keeping the smallest distance over all
     * rows. The comparison is strict, so on a tie the earlier row wins. Returns null without a
     * model or when no row has a shape. Path coordinates are truncated to Int before measuring.
     */
    override fun getClosestRow(x: Int, y: Int): Row? {
        var bestdistance = java.lang.Double.MAX_VALUE
        var bestrow: Row? = null

        if (model != null) {
            for (index in 0 until model!!.objectCount) {
                val rowObject = model!!.getObject(index)
                if (!model!!.filter.isFiltered(rowObject)) {
                    val line = getShape(0, rowObject, level)

                    if (line != null) {
                        val pi = line.getPathIterator(null, 0.5)
                        val data = FloatArray(6)
                        var previousX = 0
                        var previousY = 0
                        var lastdistance = Double.MAX_VALUE
                        var willNotImprove = false
                        while (!pi.isDone && !willNotImprove) {
                            val segType = pi.currentSegment(data)
                            // Only move-to and line-to segments are measured; any other segment
                            // type is ignored.
                            when (segType) {
                                // move to
                                0 -> {
                                    previousX = data[0].toInt()
                                    previousY = data[1].toInt()
                                val distance = distance(previousX.toDouble(), previousY.toDouble(), x.toDouble(), y.toDouble())
                                    if (distance < bestdistance) {
                                        bestdistance = distance
                                        bestrow = rowObject
                                    }

                                    lastdistance = distance
                                }
                                // line to
                                1 -> {
                                    val currentX = data[0].toInt()
                                    val currentY = data[1].toInt()
                                val distance = Line2D.ptSegDist(previousX.toDouble(), previousY.toDouble(), currentX.toDouble(), currentY.toDouble(), x.toDouble(), y.toDouble())
                                    if (distance < bestdistance) {
                                        bestdistance = distance
                                        bestrow = rowObject
                                    }

                                    lastdistance = distance

                                    previousX = currentX
                                    previousY = currentY
                                }
                                else -> {}
                            }

                            pi.next()
                        }
                    }
                }
            }
        }

        return bestrow
    }

    /**
     * Returns the unfiltered rows whose flattened line crosses or lies inside the rectangle, in
     * model order. The break ends the path walk at the first hit, so a row is added at most once.
     * Returns an empty list when nothing matches and null when there is no model.
     */
    override fun getRows(r: Rectangle2D): List<Row>? {
        if (model != null) {
            val list = ArrayList<Row>()
            for (index in 0 until model!!.objectCount) {
                val rowObject = model!!.getObject(index)
                if (!model!!.filter.isFiltered(rowObject)) {
                    val line = getShape(0, rowObject, level)

                    if (line != null) {
                        val pi = line.getPathIterator(null, 0.5)
                        val data = FloatArray(6)
                        var previousX = 0
                        var previousY = 0
                        while (!pi.isDone) {
                            val segType = pi.currentSegment(data)
                            when (segType) {
                                // move to
                                0 -> {
                                    previousX = data[0].toInt()
                                    previousY = data[1].toInt()
                                }
                                // line to
                                1 -> {
                                    val currentX = data[0].toInt()
                                    val currentY = data[1].toInt()
                                    if (r.intersectsLine(previousX.toDouble(), previousY.toDouble(), currentX.toDouble(), currentY.toDouble())) {
                                        list.add(rowObject)
                                        break
                                    }

                                    previousX = currentX
                                    previousY = currentY
                                }
                                else -> Error("Segmented type unsupported")
                            }

                            pi.next()
                        }
                    }
                }
            }
            return list
        }

        return null
    }

    /**
     * Maps rows to shapes with the row as the only key. Layer and level are not part of the key,
     * so the first request for a row decides which shape is returned to every later caller until
     * clear is called.
     */
    inner class Cache {
        private val shapes: MutableMap<Row, Shape>

        init {
            // Executor tasks drawing on thread-safe graphics read and fill the cache together.
            this.shapes = Collections.synchronizedMap(HashMap())
        }

        /**
         * On a miss, builds the shape at the level's full height truncated to Int and stores it. A
         * null geometry is returned without being stored, so it is rebuilt on the next request.
         */
        fun getShape(layer: Int, row: Row, level: Int): Shape? {
            if (shapes.containsKey(row)) {
                return shapes[row]
            }

            var shape: Shape? = null
            val fullHeight = view.parallelCoordinatesLayout.getLevelBounds(level).getHeight().toInt()
            shape = createShape(fullHeight, layer, row, level)
            // A row without geometry is not cached and has no shape.
            shapes[row] = shape ?: return null
            return shape
        }

        /**
         * Builds a shape without touching the map; AnnotationIDrawing relies on this.
         * view.geometry.value must be non-null, or the non-null assertion throws.
         */
        fun createShape(fullHeight: Int, layer: Int, row: Row, level: Int): Shape? {
            return view.geometry.value!!.createGeometry(view, model, fullHeight, layer, row, level)
        }

        fun clear() {
            shapes.clear()
        }
    }

    /**
     * Outlines every row of an annotation selection in a fixed color, building layer-1 shapes
     * directly through the cache's createShape. These shapes are rebuilt on each draw and never
     * stored.
     */
    private inner class AnnotationIDrawing(private val selection: Selection<Any>, private val color: MkColor) : AbstractIDrawing() {
        /**
         * Held in a field so this drawing keeps a reference to the listener it registers with the
         * selection.
         */
        private val selectionListener: SelectionListener<Any>

        init {
            this.selectionListener = object : SelectionListener<Any> {
                override fun selectionChanged(event: SelectionEvent) {
                    notifyIDrawingChanged()
                }
            }

            this.selection.addWeakSelectionListener(selectionListener)
        }

        override val isActive: Boolean
            get() = selection.isActive

        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            for (row in selection) {
                // The color is set per row; in every iteration it is the same value.
                g.setColor(color)
                val fullHeight = view.parallelCoordinatesLayout.getLevelBounds(level).getHeight().toInt()
                val shape = cache.createShape(fullHeight, 1, row as Row, level)
                // Rows with no geometry are skipped.
                g.drawShape(shape ?: continue)
            }
        }
    }

    /**
     * The stroke widths are shared with the drawing classes of this package.
     */
    companion object {
        internal const val coloredStroke = 1.5
        internal const val probingStroke = 4.0
        internal const val selectionStroke = 2.0
        internal const val axisStroke = 3.0
        private const val rubberbandStroke = 1.0

        /**
         * Whether to use multiple threads when drawing.
         */
        private const val MULTITHREADED = true

        /**
         * One executor is shared by all components, because it is created in the companion object.
         */
        private val executor: ExecutorService? = if (MULTITHREADED) CPHelper.instance.visualizationExecutorService() else null

        /**
         * Euclidean distance between two points. For example, (3, 4) and (0, 0) give sqrt(9 + 16)
         * = 5.
         */
        fun distance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
            var x1 = x1
            var y1 = y1
            x1 -= x2
            y1 -= y2
            return Math.sqrt(x1 * x1 + y1 * y1)
        }

        private val logPressure = object : Pressure {
            override fun transform(v: Double): Double {
                return if (v > 0) v else 0.0
            }
        }
    }
}
