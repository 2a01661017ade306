/*
 * Builds what a subclass-created Table displays for a Statistics component. setModel derives
 * per-statistic rows from the data frame under the visual's probing, selection, filter and
 * coloring, and arranges them into one column per axis. It gives them a visual built from the
 * annotation probing and selection, then passes them to the table wrapped with its showFiltered
 * setting. The color theme is read from and written to the same table.
 */
package com.daltevex.high_d.statistics

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.statistics.StatisticsDataFrame.Stat
import com.daltevex.high_d.table.ShowFilteredDataFrame
import com.daltevex.high_d.table.Table
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import org.mkui.colormap.ColorMapFactory
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

abstract class AbstractStatistics<R, C, V>(private val colorMapFactory: ColorMapFactory) : Statistics<R, C, V> {
    /**
     * Runs during base-class construction, before subclass properties are initialised, so
     * createTable must not use them; a null result makes every later table!! call throw.
     */
    protected val table: Table<Stat, C, Any?>? = createTable()

    override fun setModel(dataFrame: DataFrame<R, C, V>, visual: Visual<R, C>, axisGroupModel: AxisGroupModel<R, C>) {
        val statisticsDataFrame = StatisticsDataFrame(dataFrame, visual.probing, visual.selection, visual.filter, visual.colorMapping, visual.coloring)
        val annotationDataFrame = PresentationStatisticsDataFrame(statisticsDataFrame, axisGroupModel)
        // The casts throw ClassCastException unless the visual's annotation probing and selection
        // are mutable.
        val annotationVisual = SimpleVisual(SimpleVisualObjects(annotationDataFrame), visual.annotationProbing as MutableSingleSelection<Stat>, visual.annotationSelection as MutableSelection<Stat>, SimpleColorMapping(colorMapFactory, (annotationDataFrame)))
        table!!.setModel(ShowFilteredDataFrame(annotationDataFrame, annotationDataFrame, table.showFiltered), annotationVisual, axisGroupModel)
    }

    protected abstract fun createTable(): Table<Stat, C, Any?>?

    override var colorTheme: MutableProperty<ColorTheme>
        get() = table!!.colorTheme
        set(value) {
            table!!.setColorTheme(value)
        }
}
