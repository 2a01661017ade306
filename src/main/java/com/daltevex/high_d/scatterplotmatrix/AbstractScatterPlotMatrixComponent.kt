/*
 * Draws a scatter plot matrix onto a layered canvas and maps pointer positions and rectangles back
 * to rows. Setting the model moves the listeners from the old model to the new one, rebuilds the
 * canvas layers and restarts a timer that refreshes the canvas once the component has a size. Each
 * off-diagonal cell (i, j) spans from axis i's location to the next axis's location, or to 1.0 for
 * the last axis, horizontally, and likewise for axis j vertically. Drawing, hit testing and
 * rectangle queries all place a row inside a cell through getPoint.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.common.concurrent.Callable
import com.daltevex.common.concurrent.ExecutorService
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.properties.Property
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.AxisListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.PaletteProvider
import org.mkui.color.MkColor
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
 * Subclasses supply the pixel size through width and height and implement repaint. Layer building,
 * cell geometry and row lookup are shared here.
 */
abstract class AbstractScatterPlotMatrixComponent<Row, Column>(private val view: ScatterPlotMatrixView<Row, Column>) : ScatterPlotMatrixComponent<Row, Column> {
    protected val canvas: CPCanvas = CPCanvas()

    /**
     * Inside the setter, model still returns the old value until field is assigned. So listeners
     * come off the previous model before the new one is stored, and are attached to the new one
     * afterwards.
     */
    override var model: ScatterPlotMatrixModel<Row, Column>? = null
        set(value) {
            if (this.model != null) {
                this.model!!.removeScatterPlotMatrixListener(listener)
                this.model!!.axisGroupModel.axisOrder!!.removeOrderListener(orderListener)
                this.model!!.axisGroupModel.removeAxisListener(axisListener)
            }

            field = value

            if (this.model != null) {
                // Layers are rebuilt before the listeners are attached, so a notification from the
                // new model never finds the canvas still holding layers from the old one.
                createOverplots()

                this.model!!.addScatterPlotMatrixListener(listener)
                this.model!!.axisGroupModel.axisOrder!!.addOrderListener(orderListener)
                this.model!!.axisGroupModel.addAxisListener(axisListener)
            }

            // Restarted even when the model becomes null.
            timer.restart()
        }

    /**
     * The timer refreshes only when both dimensions are positive, so a component that has not been
     * laid out yet (0 x 0) is skipped.
     */
    protected val timer: CPTimer = CPHelper.getInstance().createTimer("ScatterPlotMatrixResizer", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            if (width > 0 && height > 0) {
                refresh()
            }
        }
    })


    /**
     * Model changes restart the timer instead of refreshing the canvas directly.
     */
    private val listener = object : ScatterPlotMatrixListener {
        override fun scatterPlotMatrixChanged() {
            timer.restart()
        }
    }

    private val axisListener: AxisListener = object : AxisListener {
        override fun axisChanged() {
            scheduleUpdate()
        }
    }

    /**
     * Pixel height of the component. Cell bounds and grid lines are fractions of it.
     */
    protected abstract val height: Int

    protected abstract val width: Int

    /**
     * All four order events, including visibility changes, lead to the same scheduleUpdate call.
     */
    private val orderListener: OrderListener<AxisModel<Row, Column>> = object : OrderListener<AxisModel<Row, Column>> {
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

    /**
     * Open so subclasses can add work around the canvas refresh.
     */
    protected open fun refresh() {
        canvas.refresh()
    }

    protected abstract fun repaint()

    /**
     * Does nothing without a model. It clears every layer first, so calling it again replaces the
     * layers instead of stacking duplicates. The layers are added in this order: background and
     * grid, filtered, visible, color-mapped, colored, multi-selected, single-selected, probed,
     * then the rubber band.
     */
    override fun createOverplots() {
        if (model!=null) {
            canvas.removeAllLayers()

            // Filtered rows are drawn as single points and only while both the view's showFiltered
            // flag and the visual layer itself are active.
            val filteredDrawing: IDrawing = object : AbstractVisualLayerIDrawing(model!!.visual.filtered) {
                override fun draw(g: IGraphics, mp: Point2D, row: Row) {
                    g.drawPoint(mp)
                }

                override val isActive : Boolean
                    get() = view.showFiltered.value && super.isActive
            }

            // Radius 2 gives a 4 x 4 disk. For a point at (10, 10) the bounding rectangle is (8,
            // 8, 4, 4).
            val visibleDrawing: IDrawing = object : AbstractVisualLayerIDrawing(model!!.visual.visible) {
                override fun draw(g: IGraphics, mp: Point2D, row: Row) {
                    val radius = 2
                    g.fillCircle(Rectangle2D.Double(mp.x - radius, mp.y - radius,
                            radius * 2.0, radius * 2.0))
                }
            }

            // Each point takes its row's color from colorMapping. A null color makes the non-null
            // assertion throw.
            val colorMappedDrawing: IDrawing = object : AbstractVisualLayerIDrawing(model!!.visual.colorMapped) {
                override fun draw(g: IGraphics, mp: Point2D, row: Row) {
                    val color: MkColor? = model!!.colorMapping.getColor(row)
                    g.setColor(color!!)

                    val radius = 2
                    g.fillCircle(Rectangle2D.Double(mp.x - radius, mp.y - radius,
                            radius * 2.0, radius * 2.0))
                }
            }

            // Same disk as the color-mapped drawing, but colored through coloring instead of
            // colorMapping.
            val coloredDrawing: IDrawing = object : AbstractVisualLayerIDrawing(model!!.visual.colored) {
                override fun draw(g: IGraphics, mp: Point2D, row: Row) {
                    val color: MkColor? = model!!.coloring.getColor(row)
                    g.setColor(color!!)

                    val radius = 2
                    g.fillCircle(Rectangle2D.Double(mp.x - radius, mp.y - radius,
                            radius * 2.0, radius * 2.0))
                }
            }

            // Single and multiple selections share the theme's selection color. They differ only
            // in the canvas layer type they are added with below.
            val singleSelectedDrawing: IDrawing = object : AbstractVisualLayerIDrawing(model!!.visual.singleSelected) {
                override fun draw(g: IGraphics, mp: Point2D, row: Row) {
                    g.setColor(view.colorTheme.value.selection)
                    val radius = 2
                    g.fillCircle(Rectangle2D.Double(mp.x - radius, mp.y - radius,
                            radius * 2.0, radius * 2.0))
                }
            }

            val multiSelectedDrawing: IDrawing = object : AbstractVisualLayerIDrawing(model!!.visual.multipleSelected) {
                override fun draw(g: IGraphics, mp: Point2D, row: Row) {
                    g.setColor(view.colorTheme.value.selection)
                    val radius = 2
                    g.fillCircle(Rectangle2D.Double(mp.x - radius, mp.y - radius,
                            radius * 2.0, radius * 2.0))
                }
            }

            // The probe disk has radius 3, so it is 6 x 6. A selected probed row then gets the 4 x
            // 4 selection disk on top, which leaves a one-pixel ring in the probing color.
            val probedDrawing: IDrawing = object : AbstractVisualLayerIDrawing(model!!.visual.probed) {
                override fun draw(g: IGraphics, mp: Point2D, row: Row) {
                    g.setColor(view.colorTheme.value.probing)
                    var radius = 3
                    g.fillCircle(Rectangle2D.Double(mp.x - radius, mp.y - radius,
                            radius * 2.0, radius * 2.0))

                    if (model!!.selection.isSelected(row)) {
                        g.setColor(view.colorTheme.value.selection)
                        radius = 2
                        g.fillCircle(Rectangle2D.Double(mp.x - radius, mp.y - radius,
                                radius * 2.0, radius * 2.0))
                    }
                }
            }

            // Background layer that fills the whole component. It also draws a 3-wide horizontal
            // and vertical line at each axis location. For a location of 0.25 and a width of 800,
            // the vertical line sits at x = 200.
            canvas.addLayer(object : AbstractIDrawing() {
                override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
                    g.setColor(view.colorTheme.value.background)
                    g.fillRectangle(0, 0, this@AbstractScatterPlotMatrixComponent.width, this@AbstractScatterPlotMatrixComponent.height)

                    for (i in 0 until model!!.axisCount) {
                        val xAxisModel = model!!.getAxisModel(i)
                        val location = model!!.getLocation(xAxisModel)

                        g.setColor(view.colorTheme.value.foreground)
                        g.setLineWidth(3.0)
                        val x = (location * this@AbstractScatterPlotMatrixComponent.width).toInt()
                        val y = (location * this@AbstractScatterPlotMatrixComponent.height).toInt()
                        g.drawLine(x, 0, x, this@AbstractScatterPlotMatrixComponent.height)
                        g.drawLine(0, y, this@AbstractScatterPlotMatrixComponent.width, y)
                    }
                }
            })
            // The palette provider reads the color theme property each time it is asked, instead
            // of holding a palette captured at build time.
            canvas.addDensityLayer(view.rendering.value, filteredDrawing, LogPressure(), object : PaletteProvider {
                override fun getPalette(): FixedPalette {
                    return view.colorTheme.value.ghostedPalette
                }
            })
            canvas.addDensityLayer(view.rendering.value, visibleDrawing, LogPressure(), object : PaletteProvider {
                override fun getPalette(): FixedPalette {
                    return view.colorTheme.value.visiblePalette
                }
            })
            // Color-mapped points go into an averaging layer, and colored points into a buffered
            // layer. Neither uses a palette.
            canvas.addAveragingLayer(view.rendering.value, colorMappedDrawing)
            canvas.addBufferedLayer(coloredDrawing)
            canvas.addDensityLayer(view.rendering.value, multiSelectedDrawing, LogPressure(), object : PaletteProvider {
                override fun getPalette(): FixedPalette {
                    return view.colorTheme.value.selectedPalette
                }
            })
            canvas.addLayer(singleSelectedDrawing)
            canvas.addLayer(probedDrawing)
            // The rubber band takes its colors from the view's color theme property.
            canvas.addLayer(object : RubberbandDrawing(view.rubberBand) {
                override val colorTheme: Property<ColorTheme>
                    get() = view.colorTheme
            })
        }
    }

    /**
     * Finds the first off-diagonal cell, in i-then-j order, whose inclusive bounds contain (x, y).
     * Within that cell it returns the active row whose point is nearest by Euclidean distance. The
     * method returns as soon as a containing cell is found, even if no row had a point there. With
     * 3 axes at locations 0, 1/3, 2/3 and a width of 900, the column for axis 0 is 0..300 and the
     * column for axis 2 is 600..900.
     */
    override fun getClosestRow(x: Int, y: Int): Any? {
        for (i in 0 until model!!.axisCount) {
            val xAxisModel = model!!.getAxisModel(i)
            val x1Location = model!!.getLocation(xAxisModel)
            val x2Location = if (i + 1 < model!!.axisCount) model!!.getLocation(model!!.getAxisModel(i + 1)) else 1.0

            for (j in 0 until model!!.axisCount) {
                if (i != j) {
                    val yAxisModel = model!!.getAxisModel(j)
                    val y1Location = model!!.getLocation(yAxisModel)
                    val y2Location = if (j + 1 < model!!.axisCount) model!!.getLocation(model!!.getAxisModel(j + 1)) else 1.0

                    val x1 = (x1Location * width).toInt()
                    val y1 = (y1Location * height).toInt()
                    val x2 = (x2Location * width).toInt()
                    val y2 = (y2Location * height).toInt()
                    // From here on, width and height are the cell's size and shadow the
                    // component's dimensions.
                    val width = x2 - x1
                    val height = y2 - y1

                    if (x in x1..x2 && y in y1..y2) {
                        var minDistance = Double.MAX_VALUE
                        var closest: Row? = null
                        for (row in model!!.visual.active) {
                            // Layer 0 is passed here, which matches the layer value the drawings
                            // use.
                            val mp = getPoint(0, row, xAxisModel, yAxisModel, x1, y1, width, height)
                            if (mp != null) {
                                val distance = Point2D.distance(x.toDouble(), y.toDouble(), mp.x, mp.y)
                                if (distance < minDistance) {
                                    minDistance = distance
                                    closest = row
                                }
                            }
                        }
                        return closest
                    }
                }
            }
        }
        return null
    }

    /**
     * Chooses the cell from the rectangle's top-left corner only. It collects the active rows
     * whose points fall inside the rectangle in that one cell. The result is an empty list when no
     * cell contains the corner.
     */
    override fun getRows(rect: Rectangle2D): List<Row> {
        val list: MutableList<Row> = ArrayList()
        for (i in 0 until model!!.axisCount) {
            val xAxisModel = model!!.getAxisModel(i)
            val x1Location = model!!.getLocation(xAxisModel)
            val x2Location = if (i + 1 < model!!.axisCount) model!!.getLocation(model!!.getAxisModel(i + 1)) else 1.0

            for (j in 0 until model!!.axisCount) {
                if (i != j) {
                    val yAxisModel = model!!.getAxisModel(j)
                    val y1Location = model!!.getLocation(yAxisModel)
                    val y2Location = if (j + 1 < model!!.axisCount) model!!.getLocation(model!!.getAxisModel(j + 1)) else 1.0

                    val x1 = (x1Location * width).toInt()
                    val y1 = (y1Location * height).toInt()
                    val x2 = (x2Location * width).toInt()
                    val y2 = (y2Location * height).toInt()
                    val width = x2 - x1
                    val height = y2 - y1

                    // Only rect.x and rect.y are tested. A rectangle that extends into neighboring
                    // cells still gathers rows from this cell alone.
                    if (rect.x >= x1 && rect.x <= x2 && rect.y >= y1 && rect.y <= y2) {
                        for (row in model!!.visual.active) {
                            val mp = getPoint(0, row, xAxisModel, yAxisModel, x1, y1, width, height)
                            if (mp != null) {
                                if (rect.contains(mp)) {
                                    list.add(row)
                                }
                            }
                        }

                        return list
                    }
                }
            }
        }

        return list
    }

    /**
     * Insets the cell by 5 pixels on every side and maps each value linearly between its axis
     * minimum and maximum. The y axis is inverted, so the minimum lands at the bottom. For a cell
     * at (0, 0) sized 110 x 110, the inner box is (5, 5, 100, 100). A midpoint x value lands at 5
     * + 99 * 0.5 = 54.5. A y value at the minimum lands at 105, and one at the maximum lands at 6.
     * The result is null if either value is null.
     */
    fun getPoint(layer: Int, row: Row, xAxisModel: AxisModel<Row, *>, yAxisModel: AxisModel<Row, *>, x: Int, y: Int, width: Int, height: Int): Point2D? {
        // Copied into local vars because Kotlin parameters cannot be reassigned.
        var x = x
        var y = y
        var width = width
        var height = height
        val inset = 5
        x += inset
        y += inset
        width -= 2 * inset
        height -= 2 * inset

        val v1 = xAxisModel.getValue(layer, row)
        val v2 = yAxisModel.getValue(layer, row)
        if (v1 != null && v2 != null) {
            return Point2D.Double(x + (width - 1) * ((v1.toDouble() - xAxisModel.minimum) / (xAxisModel.maximum - xAxisModel.minimum)), y + height - (height - 1) * ((v2.toDouble() - yAxisModel.minimum) / (yAxisModel.maximum - yAxisModel.minimum)))
        } else {
            return null
        }
    }

    /**
     * Ties a drawing to a visual layer. It reports the layer's active state, and subclasses only
     * decide how one point of a row looks.
     */
    abstract inner class AbstractVisualLayerIDrawing protected constructor(private val visualLayer: VisualLayer<Row>) : AbstractIDrawing() {
        override val isActive: Boolean
            get() = visualLayer.isActive

        /**
         * Always 0. This value is passed as the layer argument to getValue.
         */
        val layer: Int
            get() = 0

        init {
            // Registered at construction, so each drawing created by createOverplots listens to
            // its visual layer from the start.
            visualLayer.addVisualListener(IDrawingVisualListener(this@AbstractVisualLayerIDrawing))
        }

        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            // An empty layer draws nothing. This also keeps the task count below from being zero,
            // which would make the division fail.
            if (visualLayer.objectCount > 0) {
                if (multithreaded && g.isThreadSafe) {
                    // Split the rows into one contiguous range per processor
                    val nTasks = Math.min(com.daltevex.common.concurrent.Runtime.getRuntime().availableProcessors(), visualLayer.objectCount)
                    val nRowsPerTask = visualLayer.objectCount / nTasks
                    val todo: MutableList<Callable<Throwable?>> = ArrayList(nTasks)

                    for (nTask in 0 until nTasks) {
                        val fromRow = nTask * nRowsPerTask
                        val toRow = if (nTask < nTasks - 1) fromRow + nRowsPerTask else visualLayer.objectCount
                        // Each task catches anything thrown while drawing and returns it as its
                        // result. A failing row therefore ends only its own range.
                        todo.add(object : Callable<Throwable?> {
                            @Throws(Exception::class)
                            override fun call(): Throwable? {
                                try {
                                    for (i in fromRow until toRow) {
                                        draw(g, visualLayer.getObject(i))
                                    }
                                } catch (err: Throwable) {
                                    return err
                                }

                                return null
                            }
                        })
                    }

                    try {
                        // After invokeAll returns, every non-null throwable, or any exception from
                        // reading a result, is printed, and drawing continues.
                        val answers = executor!!.invokeAll(todo)

                        for (answer in answers) {
                            try {
                                answer.get()?.printStackTrace()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Sequential path, used when multithreading is off or the graphics object does
                    // not report itself as thread-safe.
                    for (row in visualLayer) {
                        draw(g, row)
                    }
                }
            }
        }

        /**
         * Called once per row per cell, with the point already mapped into that cell.
         */
        abstract fun draw(g: IGraphics, p: Point2D, row: Row)

        /**
         * Draws the row once in every off-diagonal cell, so n axes give n * (n - 1) points per
         * row; 3 axes give 6. The cell bounds match the ones getClosestRow and getRows compute, so
         * hit tests find the points where they were drawn.
         */
        protected fun draw(g: IGraphics, row: Row) {
            for (i in 0 until model!!.axisCount) {
                val xAxisModel = model!!.getAxisModel(i)
                val x1Location = model!!.getLocation(xAxisModel)
                val x2Location = if (i + 1 < model!!.axisCount) model!!.getLocation(model!!.getAxisModel(i + 1)) else 1.0

                for (j in 0 until model!!.axisCount) {
                    if (i != j) {
                        val yAxisModel = model!!.getAxisModel(j)
                        val y1Location = model!!.getLocation(yAxisModel)
                        val y2Location = if (j + 1 < model!!.axisCount) model!!.getLocation(model!!.getAxisModel(j + 1)) else 1.0

                        val x = (x1Location * this@AbstractScatterPlotMatrixComponent.width).toInt()
                        val y = (y1Location * this@AbstractScatterPlotMatrixComponent.height).toInt()
                        val width = (x2Location * this@AbstractScatterPlotMatrixComponent.width).toInt() - x
                        val height = (y2Location * this@AbstractScatterPlotMatrixComponent.height).toInt() - y
                        val mp = getPoint(layer, row, xAxisModel, yAxisModel, x, y, width, height)

                        if (mp != null) {
                            draw(g, mp, row)
                        }
                    }
                }
            }
        }

    }

    /**
     * Shared by every instance. All components submit their drawing tasks to the same executor.
     */
    companion object {
        private val executor: ExecutorService? = CPHelper.getInstance().visualizationExecutorService()

        private const val multithreaded = true
    }
}
