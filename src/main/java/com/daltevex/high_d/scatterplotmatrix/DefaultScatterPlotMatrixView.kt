/*
 * A scatter plot matrix view that delegates to a single DefaultScatterPlotMatrixComponent. Its
 * native component is that component's canvas, refresh schedules an update on it, and closest row
 * and rectangle hit tests are the component's. Mouse and motion listeners are registered on the
 * canvas itself, so they receive events in the canvas' coordinates.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.license.LicenseModel
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.color.MkColorFactory
import org.mkui.geom.Rectangle2D
import javax.swing.JComponent

/**
 * View that shows the matrix component alone and hands hit tests and mouse listeners to it.
 */
class DefaultScatterPlotMatrixView<Row, Column>(factory: MkColorFactory?) : AbstractScatterPlotMatrixView<Row, Column>(factory) {

    private var licenseModel: LicenseModel? = null

    /**
     * Built once per view with this view and never replaced, so every delegate below reaches the
     * same component.
     */
    override val scatterPlotMatrixComponent: DefaultScatterPlotMatrixComponent<Row, Column> = DefaultScatterPlotMatrixComponent(this)

    override val nativeComponent: JComponent
        get() = scatterPlotMatrixComponent.nativeComponent

    /**
     * Does not draw at once; scheduleUpdate restarts the component's timer.
     */
    override fun refresh() {
        scatterPlotMatrixComponent.scheduleUpdate()
    }

    /**
     * The component's result is cast unchecked to Row.
     */
    override fun getClosestRow(x: Int, y: Int): Row? = scatterPlotMatrixComponent.getClosestRow(x, y) as Row?

    override fun getRows(rect: Rectangle2D?): List<Row> = if (rect == null) emptyList() else scatterPlotMatrixComponent.getRows(rect)

    /**
     * Width and height come from the canvas, so they match the area the component draws in.
     */
    override fun getWidth(): Int = nativeComponent.width

    override fun getHeight(): Int = nativeComponent.height

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        this.licenseModel = licenseModel
    }

    /**
     * Listeners go straight to the canvas; the view itself keeps no list of them.
     */
    override fun addMouseListener(l: MouseListener) = scatterPlotMatrixComponent.nativeComponent.addMouseListener(l)

    override fun removeMouseListener(l: MouseListener) = scatterPlotMatrixComponent.nativeComponent.removeMouseListener(l)

    override fun addMouseMotionListener(l: MouseMotionListener) = scatterPlotMatrixComponent.nativeComponent.addMouseMotionListener(l)

    override fun removeMouseMotionListener(l: MouseMotionListener) = scatterPlotMatrixComponent.nativeComponent.removeMouseMotionListener(l)
}
