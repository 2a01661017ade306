/*
 * A SOM model may provide a visual, an axis group model and a data frame, and accepts SOMListener
 * registrations.
 */
package com.daltevex.high_d.som

import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

interface SOMModel<Row, Column> {
    val visual: Visual<Row, Column>?
    val axisGroupModel: AxisGroupModel<*, *>?
    val dataFrame: DataFrame<*, *, *>?

    fun addSOMListener(listener: SOMListener)
    fun removeSOMListener(listener: SOMListener)
}
