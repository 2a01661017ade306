/*
 * Builds each view by first taking the data frame, or a model from a create…Model method, and
 * returning null when that is missing. It then sets the view's model from the shared frame,
 * visual, subset frame or an axis hierarchy. Most methods then pass the view to the matching
 * customize hook, so a subclass can adjust it after its model is in place. The createHighDFactory
 * methods build another factory, either from a bare frame or from explicitly given parts.
 */
package com.daltevex.high_d

import com.daltevex.common.format.CPFormat
import com.daltevex.common.timer.CPExecutor
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.barchart.BarChart
import com.daltevex.high_d.barchart.DefaultBarChart
import com.daltevex.high_d.details.DefaultDetails
import com.daltevex.high_d.details.Details
import com.daltevex.high_d.distributions.DefaultDistributions
import com.daltevex.high_d.distributions.Distributions
import com.daltevex.high_d.filters.CategoricalFilterComponent
import com.daltevex.high_d.filters.DefaultCategoricalFilterComponent
import com.daltevex.high_d.filters.DefaultFilters
import com.daltevex.high_d.filters.DefaultOrdinalFilterComponent
import com.daltevex.high_d.filters.Filters
import com.daltevex.high_d.filters.OrdinalFilterComponent
import com.daltevex.high_d.heatmap.DefaultHeatMap
import com.daltevex.high_d.heatmap.HeatMap
import com.daltevex.high_d.list.DefaultListModel
import com.daltevex.high_d.list.DefaultListView
import com.daltevex.high_d.list.ListView
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinates
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrix
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix
import com.daltevex.high_d.regression.DefaultRegression
import com.daltevex.high_d.regression.Regression
import com.daltevex.high_d.scatterplot.DefaultScatterPlot
import com.daltevex.high_d.scatterplot.ScatterPlot
import com.daltevex.high_d.scatterplot.ScatterPlotModel
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrix
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix
import com.daltevex.high_d.som.DefaultSOM
import com.daltevex.high_d.som.SOM
import com.daltevex.high_d.statistics.DefaultStatistics
import com.daltevex.high_d.statistics.Statistics
import com.daltevex.high_d.table.DefaultTable
import com.daltevex.high_d.table.ShowFilteredDataFrame
import com.daltevex.high_d.table.Table
import com.daltevex.high_d.tablelens.DefaultTableLens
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

    /**
     * Used by createHighDFactory when every part is given explicitly.
     */
    protected constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, Value>, subsetDataFrame: SubsetDataFrame<Row, Column, Value>, annotationDataFrame: DataFrame<*, Column, *>, visual: Visual<Row, Column>, axisHierarchy: AxisHierarchy<Row, Column>, filtersAxisHierarchy: AxisHierarchy<Row, Column>, settings: HighDSettings) : super(colorMapFactory, dataFrame, subsetDataFrame, annotationDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings)

    /**
     * The method's type parameters shadow the class's. A null frame gives null. Only the color map
     * factory is carried over; the visual, subset frame and hierarchies of this factory are not
     * passed.
     */
    override fun <Row, Column, Value> createHighDFactory(dataFrame: DataFrame<Row, Column, Value>?): HighDFactory<Row, Column, Value>? {
        return dataFrame?.let { DefaultHighDFactory(colorMapFactory, it) }
    }

    override fun createHighDFactory(dataFrame: DataFrame<Row, Column, Value>?, subsetDataFrame: SubsetDataFrame<Row, Column, Value>?, annotationDataFrame: DataFrame<*, Column, *>?, visual: Visual<Row, Column>?, axisHierarchy: AxisHierarchy<Row, Column>?, filtersAxisHierarchy: AxisHierarchy<Row, Column>?, settings: HighDSettings?): HighDFactory<Row, Column, Value> {
        // Every part except settings must be non-null, or the !! throws a NullPointerException.
        // Null settings fall back to a new HighDSettings.
        return DefaultHighDFactory(colorMapFactory, dataFrame!!, subsetDataFrame!!, annotationDataFrame!!, visual!!, axisHierarchy!!, filtersAxisHierarchy!!, settings ?: HighDSettings())
    }

    /**
     * This factory never supplies an executor.
     */
    override fun createExecutor(): CPExecutor? = null

    override fun createParallelCoordinates(): ParallelCoordinates<Row, Column>? {
        // Returning on a null frame comes before the !! on visual and axisHierarchy, which throw
        // if those are null.
        val df = dataFrame ?: return null
        return DefaultParallelCoordinates<Row, Column>().also {
            // The model gets the whole axis hierarchy, not its flat group, so the view can draw
            // every level.
            it.model = DefaultParallelCoordinatesModel(df, visual!!, axisHierarchy!!, DefaultParallelCoordinatesSettings())
            customizeParallelCoordinates(it)
        }
    }

    override fun createParallelCoordinatesMatrix(): ParallelCoordinatesMatrix<Row, Column>? {
        // A null model from createParallelCoordinatesMatrixModel gives a null view.
        val model = createParallelCoordinatesMatrixModel() ?: return null
        return DefaultParallelCoordinatesMatrix<Row, Column>().also {
            it.model = model
            customizeParallelCoordinatesMatrix(it)
        }
    }

    /**
     * The model is set before customizeTableLens runs, so the hook sees a fully built view.
     */
    override fun createTableLens(): TableLens<Row, Column>? =
        createTableLensModel()?.let { DefaultTableLens<Row, Column>().apply { model = it; customizeTableLens(this) } }

    /**
     * The overload below does not check the model, so a scatter plot is created even when
     * createScatterPlotModel returns null.
     */
    override fun createScatterPlot(): ScatterPlot<Row, Column>? = createScatterPlot(createScatterPlotModel())

    override fun createScatterPlot(model: ScatterPlotModel<Row, Column>?): ScatterPlot<Row, Column>? =
        DefaultScatterPlot(model).also { customizeScatterPlot(it) }

    override fun createScatterPlotMatrix(): ScatterPlotMatrix<Row, Column>? =
        createScatterPlotMatrixModel()?.let { DefaultScatterPlotMatrix(it).also { customizeScatterPlotMatrix(it) } }

    /**
     * The bin type parameter is fixed to Any? for both the model and the view.
     */
    override fun createDistributions(): Distributions<Row, Column, Value, *>? = createDistributionsModel<Any?>()?.let {
        DefaultDistributions<Row, Column, Value, Any?>().apply { model = it; customizeDistribution(this) }
    }

    /**
     * Statistics read only the flat group of the hierarchy. That group holds every axis, level by
     * level.
     */
    override fun createStatistics(): Statistics<Row, Column, Value>? = dataFrame?.let { df ->
        DefaultStatistics<Row, Column, Value>(colorMapFactory).also { it.setModel(df, visual!!, axisHierarchy!!.flat); customizeStatistics(it) }
    }

    /**
     * The table reads through a ShowFilteredDataFrame over the shared subset frame. That wrapper
     * gets the table's own showFiltered, read from the table while it is being built.
     */
    override fun createTable(): Table<Row, Column, Value>? = dataFrame?.let { df ->
        DefaultTable<Row, Column, Value>().also { it.setModel(ShowFilteredDataFrame(subsetDataFrame!!, df, it.showFiltered), visual, axisHierarchy!!.flat); customizeTable(it) }
    }

    /**
     * A standalone table gets a new SubsetDataFrame from the given visual's filter and selection,
     * both null when the visual is null. It has no axis group and no customize hook.
     */
    override fun <Row, Column, Value> createTable(dataFrame: DataFrame<Row, Column, Value>?, visual: Visual<Row, Column>?): Table<Row, Column, Value>? = dataFrame?.let { df ->
        DefaultTable<Row, Column, Value>().also { it.setModel(ShowFilteredDataFrame(SubsetDataFrame(df, visual?.filter, visual?.selection), df, it.showFiltered), visual, null) }
    }

    /**
     * The list covers one column, keyed Int? with String? items. No customize hook runs.
     */
    override fun createList(column: Column): ListView<Int?, String?>? = dataFrame?.let { DefaultListView(DefaultListModel(it, column)) }

    /**
     * The filters receive this factory and the flat group of filtersAxisHierarchy, which is kept
     * apart from the axisHierarchy the views use.
     */
    override fun createFilters(): Filters<Row, Column, Value>? = dataFrame?.let { DefaultFilters(this, filtersAxisHierarchy!!.flat.axisModels).also { customizeFilters(it) } }

    /**
     * All three public overloads funnel into the private one with at most one binning strategy
     * set. This first one sets neither.
     */
    override fun createCategoricalFilter(column: Column, reducer: Reducer<Row, Value>?): CategoricalFilterComponent? = createCategoricalFilter(column, reducer, null, null)

    override fun <Bin> createCategoricalFilter(column: Column, reducer: Reducer<Row, Bin>?, binningStrategy: SingleBinningDimension.SingleBinningStrategy<Row, Bin>?): CategoricalFilterComponent? = createCategoricalFilter(column, reducer, binningStrategy, null)

    override fun <Bin> createCategoricalFilter(column: Column, reducer: Reducer<Row, Bin>?, binningStrategy: MultiBinningDimension.MultiBinningStrategy<Row, Bin>?): CategoricalFilterComponent? = createCategoricalFilter(column, reducer, null, binningStrategy)

    /**
     * The component is built on the shared subset frame, the same one the views and tables read.
     */
    private fun <Bin> createCategoricalFilter(column: Column, reducer: Reducer<Row, Bin>?, single: SingleBinningDimension.SingleBinningStrategy<Row, Bin>?, multi: MultiBinningDimension.MultiBinningStrategy<Row, Bin>?): CategoricalFilterComponent? =
        dataFrame?.let { DefaultCategoricalFilterComponent(it, subsetDataFrame!!, column, reducer, single, multi).also { filter -> customizeCategoricalFilterComponent(filter) } }

    /**
     * The axis model comes from axisHierarchy, not filtersAxisHierarchy. A null model for the
     * column makes the !! throw. No customize hook runs.
     */
    override fun createOrdinalFilter(column: Column, format: CPFormat<*>?, visibleLength: Int): OrdinalFilterComponent? = dataFrame?.let { DefaultOrdinalFilterComponent(axisHierarchy!!.getAxisModel(column)!!, format, visibleLength) }

    /**
     * As with the bar chart and heat map below, a null model gives null, and the hook runs after
     * the view is built.
     */
    override fun createSOM(): SOM<Row, Column>? = createSOMModel()?.let { DefaultSOM(it).also { som -> customizeSOM(som) } }

    override fun createBarChart(): BarChart<Row, Column>? = createBarChartModel()?.let { DefaultBarChart(it).also { barChart -> customizeBarChart(barChart) } }

    override fun createHeatMap(): HeatMap<Row, Column>? = createHeatMapModel()?.let { DefaultHeatMap(it).also { heatMap -> customizeHeatMap(heatMap) } }

    /**
     * Details need a non-null visual and get no customize hook.
     */
    override fun createDetails(): Details<Row, Column>? = dataFrame?.let { DefaultDetails(it, visual!!) }

    /**
     * This returns a new regression even when the frame is null.
     */
    override fun createRegression(): Regression<Row, Column>? = DefaultRegression()
}
