package com.daltevex.high_d.scatterplot

import com.daltevex.common.interval.MutableBoundedInterval
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.license.LicenseModel
import com.daltevex.plot.guide.Guide
import org.mkui.canvas.KeyListener
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.MouseWheelListener
import org.mkui.canvas.Rendering
import org.mkui.color.MkColor
import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.transform.MutableTwoDScreenTransform

/**
 * Renders a scatter plot model and provides the interaction and display settings.
 */
interface ScatterPlotView<Row, Column> : CPComponent {

    var xGuide: Guide?

    var yGuide: Guide?

    val showFiltered: MutableProperty<Boolean>

    /**
     * Each setter takes a property so views can share one setting. A null property may be passed.
     */
    fun setShowFiltered(showFiltered: MutableProperty<Boolean>?)

    val rendering: MutableProperty<Rendering>

    fun setRendering(rendering: MutableProperty<Rendering>?)

    val antialiasing: MutableProperty<Boolean>

    fun setAntialiasing(antialiasing: MutableProperty<Boolean>?)

    /**
     * Coordinates are screen pixels. Returns null when no row is found.
     */
    fun getClosestRow(x: Int, y: Int): Row?

    fun getRows(rect: Rectangle2D): List<Row>

    /**
     * Returns the `RubberBand` object that is used by this view.
     *
     * @return the `RubberBand` object that is used by this view
     */
    val rubberBand: RubberBand

    /**
     * Returns whether this view is in selection mode.
     *
     * @return whether this view is in selection mode
     */
    /**
     * Sets whether this view is in selection mode.
     *
     * @param selectionMode whether this view is in selection mode
     */
    var isSelectionMode: Boolean

    /**
     * Turns the display of rendering timings on or off.
     */
    fun setShowTiming(showTiming: Boolean)

    fun isShowTiming(): Boolean

    fun setLicenseModel(licenseModel: LicenseModel?)

    var model: ScatterPlotModel<Row, Column>?

    val colorTheme: MutableProperty<ColorTheme>

    fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?)

    val xRangeModel: MutableBoundedInterval

    val yRangeModel: MutableBoundedInterval

    val screenTransform: MutableTwoDScreenTransform

    /**
     * The view ranges are x1 to x2 and y1 to y2. When animate is true the zoom may be shown as a
     * transition.
     */
    fun zoom(animate: Boolean, x1: Double, x2: Double, y1: Double, y2: Double)

    val showGrid: MutableProperty<Boolean>

    val gridThickness: MutableProperty<Float?>

    val showColor: MutableProperty<MkColor?>

    val regression: MutableProperty<Boolean>

    val markerSize: MutableProperty<Double?>

    val displayLabels: MutableProperty<Boolean>

    fun getSizeProportion(): MutableProperty<SizeProportion>

    val properties: MutableProperties<*>?

    /**
     * Returns whether this view maintains its aspect ratio.
     *
     * @return whether this view maintains its aspect ratio
     */
    /**
     * Sets whether this view maintains its aspect ratio.
     *
     * @param maintainAspectRatio whether this view maintains its aspect ratio
     */
    var isMaintainAspectRatio: Boolean

    fun addMouseListener(l: MouseListener)

    fun addMouseMotionListener(l: MouseMotionListener)

    fun addMouseWheelListener(l: MouseWheelListener)

    fun addKeyListener(listener: KeyListener)

    fun removeMouseListener(l: MouseListener)

    fun removeMouseMotionListener(l: MouseMotionListener)

    fun removeMouseWheelListener(l: MouseWheelListener)

    fun removeKeyListener(listener: KeyListener)

    /**
     * Names the view settings that are exposed as properties.
     */
    enum class PropertyType {
        ShowFiltered,
        ShowGrid,
        Antialiasing,
        Rendering,
        GridThickness,
        ShowColor,
        Regression,
        MarkerSize,
        ColorTheme,
        DisplayLabels,
        SizeProportion
    }

}
