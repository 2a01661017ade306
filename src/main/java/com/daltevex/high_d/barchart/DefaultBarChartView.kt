package com.daltevex.high_d.barchart

import com.daltevex.license.LicenseModel
import javax.swing.JComponent
import org.mkui.canvas.CPCanvas
import org.mkui.component.CPComponent

/**
 * Holds the model on an empty canvas: the model has nothing to draw yet.
 */
class DefaultBarChartView<Row, Column> : AbstractBarChartView<Row, Column>(), CPComponent {
    private var licenseModel: LicenseModel? = null

    override var model: BarChartModel<Row, Column>? = null

    /**
     * Made once with the view, so the same empty canvas is shown for its whole life.
     */
    override val nativeComponent: JComponent = CPCanvas()

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        this.licenseModel = licenseModel
    }
}
