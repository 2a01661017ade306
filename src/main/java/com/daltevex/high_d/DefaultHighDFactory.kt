package com.daltevex.high_d

import com.daltevex.common.format.CPFormat
import com.daltevex.common.timer.CPExecutor
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.barchart.BarChart
import com.daltevex.high_d.details.Details
import com.daltevex.high_d.distributions.Distributions
import com.daltevex.high_d.filters.CategoricalFilterComponent
import com.daltevex.high_d.filters.Filters
import com.daltevex.high_d.filters.OrdinalFilterComponent
import com.daltevex.high_d.heatmap.HeatMap
import com.daltevex.high_d.list.ListView
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix
import com.daltevex.high_d.regression.Regression
import com.daltevex.high_d.scatterplot.ScatterPlot
import com.daltevex.high_d.scatterplot.ScatterPlotModel
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix
import com.daltevex.high_d.som.SOM
import com.daltevex.high_d.statistics.Statistics
import com.daltevex.high_d.table.Table
import com.daltevex.high_d.tablelens.TableLens
import org.mkui.colormap.ColorMapFactory
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame
import org.molap.subset.MultiBinningDimension
import org.molap.subset.Reducer
import org.molap.subset.SingleBinningDimension
import org.molap.subset.SubsetDataFrame

/**
 * The factory of the library's views: every view it creates shares its visual, subset frame and axis hierarchy.
 */
open class DefaultHighDFactory<Row, Column, Value> : HighDFactory<Row, Column, Value> {
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, Value>) : super(colorMapFactory, dataFrame)

    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, Value>, visual: Visual<Row, Column>) : super(colorMapFactory, dataFrame, visual)

    protected constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, Value>, subsetDataFrame: SubsetDataFrame<Row, Column, Value>, annotationDataFrame: DataFrame<*, Column, *>, visual: Visual<Row, Column>, axisHierarchy: AxisHierarchy<Row, Column>, filtersAxisHierarchy: AxisHierarchy<Row, Column>, settings: HighDSettings) : super(colorMapFactory, dataFrame, subsetDataFrame, annotationDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings)

    override fun <Row, Column, Value> createHighDFactory(dataFrame: DataFrame<Row, Column, Value>?): HighDFactory<Row, Column, Value>? {
        return dataFrame?.let { DefaultHighDFactory(colorMapFactory, it) }
    }

    override fun createHighDFactory(dataFrame: DataFrame<Row, Column, Value>?, subsetDataFrame: SubsetDataFrame<Row, Column, Value>?, annotationDataFrame: DataFrame<*, Column, *>?, visual: Visual<Row, Column>?, axisHierarchy: AxisHierarchy<Row, Column>?, filtersAxisHierarchy: AxisHierarchy<Row, Column>?, settings: HighDSettings?): HighDFactory<Row, Column, Value> {
        return DefaultHighDFactory(colorMapFactory, dataFrame!!, subsetDataFrame!!, annotationDataFrame!!, visual!!, axisHierarchy!!, filtersAxisHierarchy!!, settings ?: HighDSettings())
    }

    override fun createExecutor(): CPExecutor? = null

    override fun createParallelCoordinates(): ParallelCoordinates<Row, Column>? = null

    override fun createParallelCoordinatesMatrix(): ParallelCoordinatesMatrix<Row, Column>? = null

    override fun createTableLens(): TableLens<Row, Column>? = null

    override fun createScatterPlot(): ScatterPlot<Row, Column>? = null

    override fun createScatterPlot(model: ScatterPlotModel<Row, Column>?): ScatterPlot<Row, Column>? = null

    override fun createScatterPlotMatrix(): ScatterPlotMatrix<Row, Column>? = null

    override fun createDistributions(): Distributions<Row, Column, Value, *>? = null

    override fun createStatistics(): Statistics<Row, Column, Value>? = null

    override fun createTable(): Table<Row, Column, Value>? = null

    override fun <Row, Column, Value> createTable(dataFrame: DataFrame<Row, Column, Value>?, visual: Visual<Row, Column>?): Table<Row, Column, Value>? = null

    override fun createList(column: Column): ListView<Int?, String?>? = null

    override fun createFilters(): Filters<Row, Column, Value>? = null

    override fun createCategoricalFilter(column: Column, reducer: Reducer<Row, Value>?): CategoricalFilterComponent? = null

    override fun <Bin> createCategoricalFilter(column: Column, reducer: Reducer<Row, Bin>?, binningStrategy: SingleBinningDimension.SingleBinningStrategy<Row, Bin>?): CategoricalFilterComponent? = null

    override fun <Bin> createCategoricalFilter(column: Column, reducer: Reducer<Row, Bin>?, binningStrategy: MultiBinningDimension.MultiBinningStrategy<Row, Bin>?): CategoricalFilterComponent? = null

    override fun createOrdinalFilter(column: Column, format: CPFormat<*>?, visibleLength: Int): OrdinalFilterComponent? = null

    override fun createSOM(): SOM<Row, Column>? = null

    override fun createBarChart(): BarChart<Row, Column>? = null

    override fun createHeatMap(): HeatMap<Row, Column>? = null

    override fun createDetails(): Details<Row, Column>? = null

    override fun createRegression(): Regression<Row, Column>? = null
}
