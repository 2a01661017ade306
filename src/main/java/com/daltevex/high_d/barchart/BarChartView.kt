/*
 * A bar chart view holding a nullable model and receiving a license model.
 */
package com.daltevex.high_d.barchart

import com.daltevex.license.LicenseModel

abstract interface BarChartView<Row, Column> {
    fun setLicenseModel(licenseModel: LicenseModel?)
    var model: BarChartModel<Row, Column>?
}
