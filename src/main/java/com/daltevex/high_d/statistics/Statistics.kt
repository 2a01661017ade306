/*
 * A platform component that shows statistics for a data frame under a given visual and axis group,
 * with a mutable color theme property.
 */
package com.daltevex.high_d.statistics

import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.component.CPComponent
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

interface Statistics<R, C, V> : CPComponent {
    fun setModel(dataFrame: DataFrame<R, C, V>, visual: Visual<R, C>, axisGroupModel: AxisGroupModel<R, C>)

    var colorTheme: MutableProperty<ColorTheme>
}
