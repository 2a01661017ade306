/*
 * View contract: a view receives the model it draws and the shared license model.
 */
package com.daltevex.high_d.heatmap

import com.daltevex.license.LicenseModel

interface HeatMapView<Row, Column> {

    fun setLicenseModel(licenseModel: LicenseModel?)

    var model: HeatMapModel<Row, Column>?
}
