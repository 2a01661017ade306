/*
 * A SOM view receives a license model and holds a nullable SOMModel.
 */
package com.daltevex.high_d.som

import com.daltevex.license.LicenseModel

interface SOMView<Row, Column> {
    fun setLicenseModel(licenseModel: LicenseModel?)

    var model: SOMModel<Row, Column>?
}
