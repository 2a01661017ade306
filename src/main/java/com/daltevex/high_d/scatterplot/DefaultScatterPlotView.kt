/*
 * A scatter plot view that sends its size, native component, refreshes and repaints to the canvas
 * of its base. scheduleUpdate restarts the base's timer instead of drawing at once. It keeps its
 * own timing flag and license model, and a size proportion property registered with the base's
 * properties.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.scatterplot.ScatterPlotView.PropertyType
import com.daltevex.license.LicenseModel
import javax.swing.JComponent

/**
 * View that shows the overplot layers of its base on the canvas.
 */
class DefaultScatterPlotView<Row, Column> : AbstractScatterPlotView<Row, Column>() {

    /**
     * Only stored by setShowTiming and read back by isShowTiming here.
     */
    private var showTiming = false

    private var licenseModel: LicenseModel? = null

    /**
     * Created once in the base's properties under PropertyType.SizeProportion with Area as
     * default; getSizeProportion hands out this same property, so callers share one value.
     */
    private val sizeProportion: MutableProperty<SizeProportion> = properties.createProperty(PropertyType.SizeProportion, SizeProportion.Area)

    override var isMaintainAspectRatio: Boolean = false

    override val width: Int
        get() = canvas.width

    override val height: Int
        get() = canvas.height

    override val nativeComponent: JComponent
        get() = canvas.nativeComponent

    /**
     * refresh calls canvas.refresh, while repaint below calls canvas.redraw; they are two separate
     * canvas calls.
     */
    override fun refresh() {
        canvas.refresh()
    }

    override fun repaint() {
        canvas.redraw()
    }

    /**
     * Goes through the base's timer, so the canvas is not redrawn within this call.
     */
    override fun scheduleUpdate() {
        timer.restart()
    }

    /**
     * No guides are drawn, so an axis change needs nothing here.
     */
    override fun updateAxisType() {}

    override fun setShowTiming(showTiming: Boolean) {
        this.showTiming = showTiming
    }

    override fun isShowTiming(): Boolean = showTiming

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        this.licenseModel = licenseModel
    }

    override fun getSizeProportion(): MutableProperty<SizeProportion> = sizeProportion
}
