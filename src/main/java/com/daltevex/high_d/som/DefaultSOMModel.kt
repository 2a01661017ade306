/*
 * Minimal SOMModel that inherits listener handling but reports no visual, axis group model or data
 * frame: all three getters return null.
 */
package com.daltevex.high_d.som

import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

class DefaultSOMModel<Row, Column> : AbsractSOMModel<Row, Column>() {
    override val visual: Visual<Row, Column>? get() = null
    override val axisGroupModel: AxisGroupModel<*, *>? get() = null
    override val dataFrame: DataFrame<*, *, *>? get() = null
}
