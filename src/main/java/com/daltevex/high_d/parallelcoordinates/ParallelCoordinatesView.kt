package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.AxisView
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.AxisGroupView
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout
import com.daltevex.license.LicenseModel

import org.mkui.canvas.Rendering
import org.mkui.component.CPInteractiveComponent
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberBand

/**
 * Parallel coordinates view.
 */
interface ParallelCoordinatesView<Row, Column> : CPInteractiveComponent {

    /**
     * Settings are exposed as MutableProperty so listeners can react to changes; PropertyType
     * below names each of them.
     */
    val columnSize: MutableProperty<Int?>

    /**
     * Get the closest row to the x and y position
     *
     * @param x the x position
     * @param y the y position
     * @return the object
     */
    fun getClosestRow(x: Int, y: Int): Row?

    /**
     * Get the rows at a rectangular selection
     * @param rect the rectangle
     * @return the collection of rows
     */
    fun getRows(rect: Rectangle2D?): Collection<Row>

    /**
     * The rubber band.
     *
     * @return the rubber band
     */
    val rubberBand: RubberBand

    /**
     * Is the row selection mode enabled
     * @param rowSelectionMode True if row selection is enabled, false otherwise
     */
    var isSelectionMode: Boolean

    /**
     * Get the width of the view.
     */
    val width: Int

    /**
     * Get the height of the view.
     */
    val height: Int

    /**
     * Get the alignment of the axis.
     *
     * @return alignment of the axis
     */
    val alignment: MutableProperty<Alignment>

    /**
     * These two paint options together set how visible and colored rows are drawn; their exact
     * effect depends on the implementation.
     */
    val showVisible: MutableProperty<Boolean>

    val coloredTransparency: MutableProperty<Float?>

    /**
     * Get the status of probe filtered feature. If this flag is set to true, all non-essential painting will be skipped to
     * give the probing feature a better response time.
     */
    val probeFiltered: MutableProperty<Boolean>

    /**
     * Declared var, so the whole property object can be replaced, not just its value.
     */
    var allowScrolling: MutableProperty<Boolean>


    /**
     * True if timing information should be shown.
     *
     * @return True if timing information should be shown
     */
    /**
     * Set to true if the timing information should be shown.
     *
     * @param showTiming True if the timing information should be shown
     */
    var isShowTiming: Boolean

    /**
     * Returns null when the group, or the axis in getAxisView, has no view, for example when it is
     * hidden or the argument is null.
     */
    fun getAxisGroupView(axisGroup: AxisGroupModel<Row, Column>?): AxisGroupView?

    fun getAxisView(axisModel: AxisModel<*, *>?): AxisView?

    fun setLicenseModel(licenseModel: LicenseModel?)

    /**
     * Get the model.
     *
     * @return model
     */
    /**
     * Set the model.
     *
     * @param model new model
     */
    var model: ParallelCoordinatesModel<Row, Column>?

    fun startDragging(view: AxisView?)

    /**
     * startDragging, dragAxisTo and stopDragging mirror DragListener and are expected in that
     * order for one drag; shift is a pixel offset in view coordinates.
     */
    fun stopDragging(view: AxisView?)

    fun dragAxisTo(view: AxisView?, shift: Int)

    /**
     * clickCount lets callers tell a single click from a double click on an axis header.
     */
    fun headerSelected(view: AxisView?, clickCount: Int)

    /**
     * Get the color theme.
     *
     * @return color theme
     */
    /**
     * Set the color theme.
     *
     * @param colorTheme color theme
     */
    var colorTheme: MutableProperty<ColorTheme>

    /**
     * Wait until rendering is done.
     */
    fun waitUntilReady()

    /**
     * Maximum header heights in pixels, used to reserve space above the axes.
     */
    val headerAxisGroupMaximumHeight: Int

    val headerAxisMaximumHeight: Int

    val parallelCoordinatesLayout: ParallelCoordinatesLayout<Row, Column>

    /**
     * Horizontal pixel position of an axis inside its group, in view coordinates.
     */
    fun getAxisX(axisGroup: AxisGroupModel<*, *>?, axisModel: AxisModel<*, *>?): Int

    /**
     * Get status of showing the filtered rows
     * @return True if rows to be shown, False otherwise.
     */
    val showFiltered: MutableProperty<Boolean>

    /**
     * Set to true if the filtered values should be show, false otherwise.
     * @param showFiltered Status to show filtered rows
     */
    fun setShowFiltered(showFiltered: MutableProperty<Boolean>?)

    /**
     * Each setter accepts a null property, so whether null clears or keeps the current one is left
     * to the implementation.
     */
    val rendering: MutableProperty<Rendering>

    fun setRendering(rendering: MutableProperty<Rendering>?)

    val antialiasing: MutableProperty<Boolean>

    fun setAntialiasing(antialiasing: MutableProperty<Boolean>?)

    /**
     * Options when painting a non-categorical line. This is only a hint and can be safely ignored.
     *
     * @return the way to draw lines
     */
    val axisLine: MutableProperty<Boolean>

    /**
     * The current geometry settings
     *
     * @return returns the current geometry
     */
    var geometry: MutableProperty<Geometry>

    /**
     * Tooltip status
     * @return True if the tooltip is enabled
     */
    var tooltip: MutableProperty<Boolean>

    /**
     * The showProbeValues status
     * @return Status if whether or not to show the probe values of every row
     */
    val showProbedValues: MutableProperty<Boolean>

    /**
     * Drag listener
     */
    interface DragListener {

        /**
         * Start dragging the view
         * @param view The [AxisView]
         */
        fun startDragging(view: AxisView?)

        /**
         * Stop dragging the view
         * @param view The [AxisView]
         */
        fun stopDragging(view: AxisView?)

        /**
         * Drag the axis to the [shift] position
         * @param view The [AxisView]
         * @param shift The shift value
         */
        fun dragAxisTo(view: AxisView?, shift: Int)
    }

    /**
     * Header listener
     */
    interface HeaderListener {
        /**
         * Select the header of the view
         * @param view The [AxisView]
         * @param clickCount The number of clicks
         */
        fun headerSelected(view: AxisView?, clickCount: Int)
    }

    /**
     * Add a drag listener
     * @param listener The listener
     */
    fun addDragListener(listener: DragListener)

    /**
     * Remove a drag listener
     * @param listener The listener
     */
    fun removeDragListener(listener: DragListener)

    /**
     * Add a header listener
     * @param listener The listener
     */
    fun addHeaderListener(listener: HeaderListener)

    /**
     * Remove a header listener
     * @param listener The listener
     */
    fun removeHeaderListener(listener: HeaderListener)


    /**
     * Property identification
     */
    enum class PropertyType {
        // The order of the constants gives their ordinals, so adding a new constant at the end
        // keeps the existing ones unchanged.
        ShowTiming,
        ShowFiltered,
        Antialiasing,
        Geometry,
        AxisLine,
        Alignment,
        ShowVisible,
        ColoredTransparency,
        Tooltip,
        Rendering,
        ProbeFiltered,
        ColorTheme,
        ShowProbedValues,
        ColumnSize,
        AllowScrolling
    }
}
