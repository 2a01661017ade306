/*
 * Draws a category filter for one column on a canvas and turns clicks into filter or selection
 * changes. The bin list is computed once, from every row of the data frame, and fixes both the
 * line order and the distribution strategy handed to the subset frame's dimension. The dimension
 * is also given a multi-binning strategy that routes each row through binsOf, so its counts match
 * the lines. Dimension changes and color theme changes redraw the canvas. A click finds its line
 * by integer division of y.
 */
package com.daltevex.high_d.filters

import com.daltevex.common.collection.UniversalComparator
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import com.daltevex.common.properties.SimpleProperty
import java.awt.Dimension
import javax.swing.JComponent
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.interaction.InteractionMode
import org.molap.dataframe.DataFrame
import org.molap.subset.DimensionEvent
import org.molap.subset.DimensionListener
import org.molap.subset.DistributionDimension
import org.molap.subset.MultiBinningDimension
import org.molap.subset.Reducer
import org.molap.subset.SingleBinningDimension
import org.molap.subset.SubsetDataFrame

/**
 * One line per bin of the column, with its count, from a dimension of the subset frame. A row's bins come from the
 * multi- or single-binning strategy when one is given, else from the reducer, else from the column value. A click
 * on a line keeps or drops the bin's rows in Filter mode, and selects them in the other modes.
 */
class DefaultCategoricalFilterComponent<Row, Column, Value, Bin>(
    private val dataFrame: DataFrame<Row, Column, Value>,
    subsetDataFrame: SubsetDataFrame<Row, Column, Value>,
    private val column: Column,
    private val reducer: Reducer<Row, Bin>?,
    private val singleBinningStrategy: SingleBinningDimension.SingleBinningStrategy<Row, Bin>?,
    private val multiBinningStrategy: MultiBinningDimension.MultiBinningStrategy<Row, Bin>?,
) : CategoricalFilterComponent {
    private val canvas = CPCanvas()

    /**
     * A single listener instance, so the colorTheme setter can remove it from the old property.
     */
    private val repaint = object : PropertyListener<Any?> {
        override fun propertyChanged(event: PropertyEvent<Any?>) = canvas.redraw()
    }

    /**
     * Moving the listener to the new property keeps redraws tied to the theme in use.
     */
    override var colorTheme: MutableProperty<ColorTheme> = SimpleProperty(LightColorTheme())
        set(value) {
            field.removePropertyListener(repaint)
            field = value
            value.addPropertyListener(repaint)
            canvas.redraw()
        }

    /**
     * Read on each click, so changing it needs no redraw.
     */
    override var interactionMode: MutableProperty<InteractionMode> = SimpleProperty(InteractionMode.Filter)

    /**
     * Built from all rows, not only the filtered ones, so lines do not appear or vanish as filters
     * change; a bin found in several rows appears once.
     */
    private val bins: List<Bin> = dataFrame.rows().flatMap { binsOf(it) }.distinct().sortedWith { a, b -> UniversalComparator().compare(a, b) }

    /**
     * Declared after bins because the Categories strategy reads that list.
     */
    private val dimension: DistributionDimension<Row, Value, Bin> = subsetDataFrame.getDistributionDimension(column, Categories())

    override val nativeComponent: JComponent
        get() = canvas

    init {
        colorTheme.addPropertyListener(repaint)
        // Every row counts as binnable here; a row that binsOf maps to nothing simply adds no
        // bins.
        dimension.setMultiBinningStrategy(object : MultiBinningDimension.MultiBinningStrategy<Row, Bin> {
            override fun isBinnable(row: Row): Boolean = true

            override fun rowToBins(row: Row): Iterable<Bin> = binsOf(row)
        })
        dimension.addDimensionListener(object : DimensionListener<Row> {
            override fun dimensionChanged(event: DimensionEvent<Row>) = canvas.redraw()
        })
        // 160 pixels wide and one line per bin: 5 bins give a height of 90.
        canvas.preferredSize = Dimension(160, LINE_HEIGHT * bins.size)
        canvas.addLayer(object : AbstractIDrawing() {
            override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
                val theme = colorTheme.value
                g.color = theme.background ?: canvas.background
                g.fillRectangle(0, 0, width.toInt(), height.toInt())
                val maxDensity = dimension.maxDensity
                val exact = dimension.getFilterExact()
                for ((i, bin) in bins.withIndex()) {
                    val count = dimension.getActiveDensity(bin)
                    // While the exact filter is inactive every bin counts as kept; otherwise only
                    // its selected bins do.
                    val kept = !exact.isActive || exact.isSelected(bin)
                    g.color = (if (kept) theme.visiblePalette else theme.ghostedPalette).getColor(0.3)
                    // Bar width is the count over the largest count, times the width: 20 of 40 on
                    // 160 pixels fills 80. A zero maximum draws no bar instead of dividing by
                    // zero. The bar is inset one pixel at top and bottom.
                    g.fillRectangle(0, i * LINE_HEIGHT + 1, if (maxDensity > 0) (width * count / maxDensity).toInt() else 0, LINE_HEIGHT - 2)
                    g.color = if (kept) theme.foreground else theme.ghostedPalette.getColor(1.0)
                    // The text baseline sits 5 pixels above the bottom of its line.
                    g.drawString("$bin (${count.toInt()})", 4f, (i + 1) * LINE_HEIGHT - 5f)
                }
            }
        })
        canvas.addMouseListener(object : MouseListener {
            override fun mouseClicked(e: MouseEvent) {
                // Integer division picks the line: y 40 gives index 2. A click below the last line
                // finds no bin and does nothing.
                bins.getOrNull(e.y / LINE_HEIGHT)?.let { click(it) }
            }

            override fun mousePressed(e: MouseEvent) {}

            override fun mouseReleased(e: MouseEvent) {}

            override fun mouseEntered(e: MouseEvent) {}

            override fun mouseExited(e: MouseEvent) {}
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun binsOf(row: Row): Iterable<Bin> = when {
        // The multi-binning strategy takes precedence over the single one, which takes precedence
        // over the reducer. A row that is not binnable gets no bins.
        multiBinningStrategy != null -> if (multiBinningStrategy.isBinnable(row)) multiBinningStrategy.rowToBins(row) else emptyList()
        singleBinningStrategy != null -> if (singleBinningStrategy.isBinnable(row)) listOf(singleBinningStrategy.rowToBin(row)) else emptyList()
        else -> listOfNotNull(if (reducer != null) reducer.reduce(row) else dataFrame.getValueAt(row, column) as Bin)
    }

    /**
     * The exact filter holds the kept bins, all of them while it is empty; when every bin is kept again it is
     * cleared.
     */
    private fun click(bin: Bin) {
        val exact = dimension.getFilterExact()
        if (interactionMode.value == InteractionMode.Filter) {
            // While the filter is inactive it is treated as keeping every bin, so the first click
            // drops just the clicked bin. With bins A, B and C, clicking B keeps A and C. Clicking
            // a kept bin drops it, and clicking a dropped one adds it back.
            val kept = (if (exact.isActive) exact.toMutableSet() else bins.toMutableSet()).apply { if (!remove(bin)) add(bin) }
            // When every bin is kept again, an empty list is stored instead, which leaves the
            // filter inactive.
            exact.setSelectedIterable(if (kept.size == bins.size) emptyList() else kept)
        } else {
            // In other modes the bin's rows replace the dimension's selection. A null selection
            // makes the click do nothing.
            dimension.getSelection()?.setSelectedIterable(dimension.getRows(bin)!!)
        }
    }

    /** The bins in their order; a value is binned by its place among them. */
    private inner class Categories : DistributionDimension.DistributionStrategy<Value, Bin> {
        override val bins: List<Bin>
            get() = this@DefaultCategoricalFilterComponent.bins
        /**
         * Each bin spans one unit: bin i runs from i to i + 1, within 0 to the bin count.
         */
        override val minValue: Double
            get() = 0.0
        override val maxValue: Double
            get() = bins.size.toDouble()

        /**
         * A value's bin is its position in the bin list, found by equality, or -1 when it is not
         * there.
         */
        @Suppress("UNCHECKED_CAST")
        override fun binIndex(value: Value): Int = (bins as List<Any?>).indexOf(value)

        override fun getBinStartValue(index: Int): Double = index.toDouble()

        override fun getBinEndValue(index: Int): Double = index + 1.0
    }

    private companion object {
        /**
         * Pixel height of one line, used by drawing, by the preferred size and by click hit
         * testing.
         */
        const val LINE_HEIGHT = 18
    }
}
