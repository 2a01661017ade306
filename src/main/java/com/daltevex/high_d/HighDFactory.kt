/*
 * Builds the views of the high_d package over one shared data frame and holds the state they all
 * draw from. setDataFrame stores a data frame and a Visual, which carries the probing, selection,
 * filter and colouring objects, and builds two axis hierarchies from one AxisFactory. The subset
 * and annotation frames are built lazily from those two on first read. Subclasses implement the
 * abstract create methods; the create...Model methods give them models built from the shared
 * state, and the customize... hooks push settings onto a view. forColumns and the seven-argument
 * constructor copy the shared state into a new factory, so views from either factory act on the
 * same filter and selection.
 */
package com.daltevex.high_d

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.format.CPFormat
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.selection.Selection
import com.daltevex.common.selection.SingleSelection
import com.daltevex.common.timer.CPExecutor
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy
import com.daltevex.high_d.barchart.BarChart
import com.daltevex.high_d.barchart.BarChartModel
import com.daltevex.high_d.barchart.DefaultBarChartModel
import com.daltevex.high_d.details.Details
import com.daltevex.high_d.distributions.AbstractDistributions
import com.daltevex.high_d.distributions.DefaultDistributionsModel
import com.daltevex.high_d.distributions.Distributions
import com.daltevex.high_d.distributions.DistributionsModel
import com.daltevex.high_d.filters.CategoricalFilterComponent
import com.daltevex.high_d.filters.Filters
import com.daltevex.high_d.filters.OrdinalFilterComponent
import com.daltevex.high_d.heatmap.DefaultHeatMapModel
import com.daltevex.high_d.heatmap.HeatMap
import com.daltevex.high_d.heatmap.HeatMapModel
import com.daltevex.high_d.list.ListView
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinates
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import com.daltevex.high_d.parallelcoordinatesmatrix.AbstractParallelCoordinatesMatrix
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrixModel
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixModel
import com.daltevex.high_d.regression.Regression
import com.daltevex.high_d.scatterplot.AbstractScatterPlot
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel
import com.daltevex.high_d.scatterplot.ScatterPlot
import com.daltevex.high_d.scatterplot.ScatterPlotModel
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrix
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrixModel
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel
import com.daltevex.high_d.som.DefaultSOMModel
import com.daltevex.high_d.som.SOM
import com.daltevex.high_d.som.SOMModel
import com.daltevex.high_d.statistics.Statistics
import com.daltevex.high_d.statistics.StatisticsDataFrame
import com.daltevex.high_d.table.Table
import com.daltevex.high_d.tablelens.AbstractTableLens
import com.daltevex.high_d.tablelens.DefaultTableLensModel
import com.daltevex.high_d.tablelens.TableLens
import com.daltevex.high_d.tablelens.TableLensModel
import com.daltevex.license.LicenseModel
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import org.mkui.canvas.Rendering
import org.mkui.colormap.ColorMapFactory
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.interaction.InteractionMode
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame
import org.molap.subset.MultiBinningDimension
import org.molap.subset.Reducer
import org.molap.subset.SingleBinningDimension
import org.molap.subset.SubsetDataFrame

/**
 * @param <Row>    type of dataFrame row
 * @param <Column> type of dataFrame column
 */
abstract class HighDFactory<Row, Column, Value> {
    /**
     * Source of every view setting; constructors given no settings fall back to a fresh
     * HighDSettings, and the property accessors below look up their MutableProperty objects in
     * settings.properties.
     */
    protected var settings: HighDSettings

    /**
     * The JVM setter is renamed because the generated setDataFrame(DataFrame) would clash with the
     * protected setDataFrame method of the same signature below; Kotlin code still assigns it as a
     * plain property.
     */
    @set:JvmName("storeDataFrame")
    protected var dataFrame: DataFrame<Row, Column, Value>? = null
    /**
     * The SubsetDataFrame is created lazily
     *
     * @return the SubsetDataFrame for filtering.
     */
    var subsetDataFrame: SubsetDataFrame<Row, Column, Value>? = null
        get() {
            // Built on the first read while the field is null, either at start or after
            // setDataFrame cleared it; dataFrame must be set by then or !! throws, while a missing
            // visual only yields null filter and selection arguments.
            if (field == null) {
                // lazily creates the subset data frame
                field = SubsetDataFrame(dataFrame!!, if (visual == null) null else visual!!.filter, if (visual == null) null else visual!!.selection)
            }
            return field
        }
    /**
     * The annotation data frame is created lazily when first time invoked
     *
     * @return the data frame for annotations.
     */
    protected var annotationDataFrame: DataFrame<*, Column, *>? = null
        get() {
            // Unlike the subset frame, this one needs both dataFrame and visual, since every
            // visual member is read through !!; reading it before a visual is stored throws.
            if (field == null) {
                // lazily creates the annotation data frame
                field = StatisticsDataFrame(dataFrame!!, visual!!.probing, visual!!.selection, visual!!.filter, visual!!.colorMapping, visual!!.coloring)
            }
            return field
        }

    /**
     * the visual objects
     */
    protected var visual: Visual<Row, Column>? = null
    /**
     * the axis hierarchy model
     */
    var axisHierarchy: AxisHierarchy<Row, Column>? = null
    /**
     * Second hierarchy, built alongside axisHierarchy in setDataFrame from the same AxisFactory;
     * forColumns replaces only axisHierarchy and hands this one on unchanged.
     */
    protected var filtersAxisHierarchy: AxisHierarchy<Row, Column>?
    val colorMapFactory: ColorMapFactory

    /**
     * Base constructor that every other constructor delegates to; with no primary constructor,
     * settings, colorMapFactory and filtersAxisHierarchy have no initializer, so each must be
     * assigned here.
     */
    protected constructor(settings: HighDSettings?, colorMapFactory: ColorMapFactory) {
        this.settings = settings ?: HighDSettings()
        this.colorMapFactory = colorMapFactory

        // Nothing is bound yet; the frame, visual and hierarchies stay null until setDataFrame or
        // the injecting constructor fills them.
        this.visual = null
        axisHierarchy = null
        filtersAxisHierarchy = null
    }

    /**
     * Wraps the frame in a SimpleVisual built from SimpleVisualObjects and a SimpleColorMapping
     * that uses this factory's colorMapFactory, then delegates to the two-argument setDataFrame; a
     * null frame throws at value!!.
     */
    protected fun setDataFrame(value: DataFrame<Row, Column, Value>?) {
        setDataFrame(value!!, SimpleVisual(SimpleVisualObjects(value), SimpleColorMapping(colorMapFactory, value)))
    }

    /**
     * Calls this(...) first, so colorMapFactory is assigned before setDataFrame reads it to build
     * the default colour mapping.
     */
    protected constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, Value>) : this(HighDSettings(), colorMapFactory) {
        setDataFrame(dataFrame)
    }

    /**
     * Uses the supplied visual as is, so the factory shares its probing, selection and filter with
     * any other holder of it.
     */
    protected constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, Value>, visual: Visual<Row, Column>) : this(HighDSettings(), colorMapFactory) {
        setDataFrame(dataFrame, visual)
    }

    protected constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, Column, Value>, subsetDataFrame: SubsetDataFrame<Row, Column, Value>, annotationDataFrame: DataFrame<*, Column, *>, visual: Visual<Row, Column>, axisHierarchy: AxisHierarchy<Row, Column>, filtersAxisHierarchy: AxisHierarchy<Row, Column>, settings: HighDSettings) : this(settings, colorMapFactory) {

        // The injected frames and hierarchies are assigned here, so the given subset and annotation
        // frames are shared with the factory that supplied them, not rebuilt.
        this.dataFrame = dataFrame
        // Only the getters are custom, so these assignments set the backing fields directly, and
        // the lazy getters later return these injected frames instead of building new ones.
        this.annotationDataFrame = annotationDataFrame
        this.subsetDataFrame = subsetDataFrame
        this.visual = visual
        this.axisHierarchy = axisHierarchy
        this.filtersAxisHierarchy = filtersAxisHierarchy
    }

    /**
     * Declares its own Row, Column and Value type parameters, which shadow the class ones, so an
     * implementation can return a factory for a frame of unrelated types.
     */
    abstract fun <Row, Column, Value> createHighDFactory(dataFrame: DataFrame<Row, Column, Value>?): HighDFactory<Row, Column, Value>?
    abstract fun createHighDFactory(dataFrame: DataFrame<Row, Column, Value>?, subsetDataFrame: SubsetDataFrame<Row, Column, Value>?, annotationDataFrame: DataFrame<*, Column, *>?, visual: Visual<Row, Column>?, axisHierarchy: AxisHierarchy<Row, Column>?, filtersAxisHierarchy: AxisHierarchy<Row, Column>?, settings: HighDSettings?): HighDFactory<Row, Column, Value>
    /**
     * Creates a sibling factory whose axis hierarchy covers only the given columns while reusing
     * the current AxisFactory; axisHierarchy must be set or !! throws.
     */
    fun forColumns(vararg columns: Column): HighDFactory<Row, Column, Value> {
        val newAxisHierarchy = DefaultAxisHierarchy(axisHierarchy!!.axisFactory, columns.asIterable())
        // Passing subsetDataFrame and annotationDataFrame reads them through their getters, which
        // builds them now if absent, so both factories hold the same instances and thus see the
        // same filter state.
        return createHighDFactory(dataFrame, subsetDataFrame, annotationDataFrame, visual, newAxisHierarchy, filtersAxisHierarchy, settings)
    }

    /**
     * Same as the vararg overload but takes any Iterable; a null iterable is handed straight to
     * DefaultAxisHierarchy.
     */
    fun forColumns(columns: Iterable<Column>?): HighDFactory<Row, Column, Value> {
        val newAxisHierarchy = DefaultAxisHierarchy(axisHierarchy!!.axisFactory, columns)
        return createHighDFactory(dataFrame, subsetDataFrame, annotationDataFrame, visual, newAxisHierarchy, filtersAxisHierarchy, settings)
    }

    /**
     * Set the data frame
     *
     * @param dataFrame
     */
    fun setDataFrame(dataFrame: DataFrame<Row, Column, Value>, visual: Visual<Row, Column>) {
        // A new frame drops the cached subset and annotation frames, so the getters rebuild them.
        this.dataFrame = dataFrame
        // Clearing both caches makes the next read of each getter build fresh frames from the new
        // data.
        subsetDataFrame = null
        annotationDataFrame = null
        // The visual has to be stored before the next line, because reading annotationDataFrame
        // there runs its getter, which dereferences visual.
        this.visual = visual
        // Reading subsetDataFrame and annotationDataFrame here triggers their lazy getters, so the
        // AxisFactory receives frames built from the new frame and visual; the visual members are
        // cast to SingleSelection, Selection and MutableFilter, which throws ClassCastException if
        // a Visual supplies other kinds.
        val axisFactory = AxisFactory(dataFrame, subsetDataFrame, annotationDataFrame, visual.probing as SingleSelection<Row>, visual.selection as Selection<Row>, visual.filter as MutableFilter<Row>)
        // Both hierarchies come from the same AxisFactory and differ only in the two boolean
        // arguments; the trailing 10 is passed to both.
        axisHierarchy = DefaultAxisHierarchy(axisFactory, dataFrame, true, false, 10)
        filtersAxisHierarchy = DefaultAxisHierarchy(axisFactory, dataFrame, false, true, 10)
    }

    /**
     * Unlike the two-argument overload, nothing is cleared or rebuilt: the caller's frames and
     * hierarchies are stored as given, so the caller must keep them consistent with each other.
     */
    fun setDataFrame(dataFrame: DataFrame<Row, Column, Value>, subsetDataFrame: SubsetDataFrame<Row, Column, Value>, annotationDataFrame: DataFrame<*, Column, *>, visual: Visual<Row, Column>, axisHierarchy: AxisHierarchy<Row, Column>, filtersAxisHierarchy: AxisHierarchy<Row, Column>) {
        this.dataFrame = dataFrame
        this.subsetDataFrame = subsetDataFrame
        this.annotationDataFrame = annotationDataFrame
        this.visual = visual
        this.axisHierarchy = axisHierarchy
        this.filtersAxisHierarchy = filtersAxisHierarchy
    }

    /**
     * Each accessor looks its property up in settings on every read and casts it unchecked to the
     * declared element type, so a mismatched element type surfaces only where the value is used.
     */
    val showFiltered: MutableProperty<Boolean>
        get() = settings.properties.getProperty(HighDSettings.PropertyType.showFiltered) as MutableProperty<Boolean>
    val antialiasing: MutableProperty<Boolean>
        get() = settings.properties.getProperty(HighDSettings.PropertyType.antialiasing) as MutableProperty<Boolean>
    val rendering: MutableProperty<Rendering>
        get() = settings.properties.getProperty(HighDSettings.PropertyType.rendering) as MutableProperty<Rendering>

    /**
     * The setter swaps the whole property object stored in settings instead of changing its value;
     * code already holding the earlier object keeps that object.
     */
    var colorTheme: MutableProperty<ColorTheme>
        get() = settings.properties.getProperty(HighDSettings.PropertyType.ColorTheme) as MutableProperty<ColorTheme>
        set(colorTheme) {
            settings.properties.replaceProperty(HighDSettings.PropertyType.ColorTheme, colorTheme)
        }
    val geometry: MutableProperty<Geometry>
        get() = settings.properties.getProperty(HighDSettings.PropertyType.geometry) as MutableProperty<Geometry>

    /**
     * Same replace-the-object behaviour as colorTheme, under the InteractionMode key.
     */
    var interactionMode: MutableProperty<InteractionMode>
        get() = settings.properties.getProperty(HighDSettings.PropertyType.InteractionMode) as MutableProperty<InteractionMode>
        set(interactionMode) {
            settings.properties.replaceProperty(HighDSettings.PropertyType.InteractionMode, interactionMode)
        }
    val allowScrolling: MutableProperty<Boolean>
        get() = settings.properties.getProperty(HighDSettings.PropertyType.allowScrolling) as MutableProperty<Boolean>

    /**
     * Returns a newly created parallel coordinates.
     *
     * @return a newly created parallel coordinates.
     */
    abstract fun createParallelCoordinates(): ParallelCoordinates<Row, Column>?
    protected fun customizeParallelCoordinates(parallelCoordinates: ParallelCoordinates<Row, Column>) {
        // Copies six view settings from settings onto a freshly created view; the view must be
        // non-null or !! throws at this first line.
        parallelCoordinates.view!!.setShowFiltered(settings.showFiltered)
        parallelCoordinates.view!!.setAntialiasing(settings.antialiasing)
        parallelCoordinates.view!!.setRendering(settings.rendering)
        parallelCoordinates.view!!.colorTheme = settings.colorTheme
        parallelCoordinates.view!!.geometry = settings.geometry
        parallelCoordinates.view!!.allowScrolling = settings.allowScrolling
    }

    /**
     * Returns a newly created parallel coordinates matrix.
     *
     * @return a newly created parallel coordinates matrix.
     */
    abstract fun createParallelCoordinatesMatrix(): ParallelCoordinatesMatrix<Row, Column>?
    protected fun customizeParallelCoordinatesMatrix(parallelCoordinatesMatrix: ParallelCoordinatesMatrix<Row, Column>) {
        // Applies the first four settings of customizeParallelCoordinates; geometry and scrolling
        // are not set for the matrix.
        parallelCoordinatesMatrix.view!!.setShowFiltered(settings.showFiltered)
        parallelCoordinatesMatrix.view!!.setAntialiasing(settings.antialiasing)
        parallelCoordinatesMatrix.view!!.setRendering(settings.rendering)
        parallelCoordinatesMatrix.view!!.colorTheme = settings.colorTheme
    }

    /**
     * Returns a newly created parallel coordinates matrix model.
     *
     * @return a newly created parallel coordinates matrix model
     */
    fun createParallelCoordinatesMatrixModel(): ParallelCoordinatesMatrixModel<Row, Column>? {
        // Yields null when no data frame is set; otherwise visual and axisHierarchy must be set,
        // and the model receives the flattened column list, the hierarchy itself and a fresh
        // DefaultParallelCoordinatesSettings.
        return dataFrame?.let { DefaultParallelCoordinatesMatrixModel(it, visual!!, axisHierarchy!!.flat, axisHierarchy!!, DefaultParallelCoordinatesSettings()) }
    }

    /**
     * Returns a newly created tablelens.
     *
     * @return a newly created tablelens.
     */
    abstract fun createTableLens(): TableLens<Row, Column>?

    /**
     * Returns a newly created tablelens model.
     *
     * @return a newly created tablelens model
     */
    fun createTableLensModel(): TableLensModel<Row, Column>? {
        // Null without a data frame; otherwise built from the frame, the visual and the flattened
        // column list of axisHierarchy.
        return dataFrame?.let { DefaultTableLensModel(it, visual!!, axisHierarchy!!.flat) }
    }

    protected fun customizeTableLens(tableLens: TableLens<Row, Column>) {
        // The model is optional and gets showFiltered only when present, whereas the view is
        // required and dereferenced with !!.
        if (tableLens.model != null) tableLens.model!!.setShowFiltered(settings.showFiltered)
        tableLens.view!!.setShowFiltered(settings.showFiltered)
        tableLens.view!!.setAntialiasing(settings.antialiasing)
        tableLens.view!!.setRendering(settings.rendering)
        tableLens.view!!.setColorTheme(settings.colorTheme)
    }

    /**
     * Returns a newly created scatterplot.
     *
     * @return a newly created scatterplot.
     */
    abstract fun createScatterPlot(): ScatterPlot<Row, Column>?

    /**
     * Returns a newly created scatterplot.
     *
     * @return a newly created scatterplot.
     */
    abstract fun createScatterPlot(model: ScatterPlotModel<Row, Column>?): ScatterPlot<Row, Column>?
    protected fun customizeScatterPlot(scatterPlot: ScatterPlot<Row, Column>) {
        // Same four settings as the other views, pushed through setter calls on a view that must
        // be non-null.
        scatterPlot.view!!.setShowFiltered(settings.showFiltered)
        scatterPlot.view!!.setAntialiasing(settings.antialiasing)
        scatterPlot.view!!.setRendering(settings.rendering)
        scatterPlot.view!!.setColorTheme(settings.colorTheme)
    }

    /**
     * Returns a newly created scatterplot model.
     *
     * @return a newly created scatterplot model.
     */
    fun createScatterPlotModel(): ScatterPlotModel<Row, Column>? {
        // Reading annotationDataFrame here builds the StatisticsDataFrame on first use, so
        // creating this model can be what first builds the annotation frame; that requires visual
        // to be set.
        return dataFrame?.let { DefaultScatterPlotModel(it, annotationDataFrame, visual!!, axisHierarchy!!.flat) }
    }

    /**
     * Returns a newly created scatterplot matrix.
     *
     * @return a newly created scatterplot matrix.
     */
    abstract fun createScatterPlotMatrix(): ScatterPlotMatrix<Row, Column>?
    protected fun customizeScatterPlotMatrix(scatterPlotMatrix: ScatterPlotMatrix<Row, Column>) {
        // The matrix view takes its settings through property assignment rather than setter calls.
        scatterPlotMatrix.view!!.showFiltered = settings.showFiltered
        scatterPlotMatrix.view!!.antialiasing = settings.antialiasing
        scatterPlotMatrix.view!!.rendering = settings.rendering
        scatterPlotMatrix.view!!.colorTheme = settings.colorTheme
    }

    /**
     * Returns a newly created scatterplot matrix model.
     *
     * @return a newly created scatterplot matrix model.
     */
    fun createScatterPlotMatrixModel(): ScatterPlotMatrixModel<Row, Column>? {
        // Null without a data frame; otherwise the visual and axisHierarchy must already be set.
        return dataFrame?.let { DefaultScatterPlotMatrixModel(it, visual!!, axisHierarchy!!.flat) }
    }

    /**
     * Returns a newly created executor
     *
     * @return a newly created executor
     */
    abstract fun createExecutor(): CPExecutor?

    /**
     * Returns a newly created distributions.
     *
     * @return a newly created distributions.
     */
    abstract fun createDistributions(): Distributions<Row, Column, Value, *>?

    /**
     * Returns a newly created distributions model.
     *
     * @return a newly created distributions model.
     */
    fun <Bin> createDistributionsModel(): DistributionsModel<Row, Column, Value, Bin>? {
        // Among the models here, this one alone takes the subset frame; reading it with !! builds
        // it lazily if absent, and Bin is fixed by the caller's inference.
        return dataFrame?.let { DefaultDistributionsModel(it, subsetDataFrame!!, visual!!, axisHierarchy!!.flat) }
    }

    /**
     * Besides the four settings shared with the other views, distributions receive the factory's
     * interactionMode property.
     */
    protected fun customizeDistribution(distributions: Distributions<Row, Column, Value, *>) {
        distributions.view!!.setShowFiltered(settings.showFiltered)
        distributions.view!!.setAntialiasing(settings.antialiasing)
        distributions.view!!.setRendering(settings.rendering)
        distributions.view!!.setColorTheme(settings.colorTheme)
        // interactionMode is looked up in settings.properties at this moment, so a later
        // replacement through its setter does not reach this view.
        distributions.view!!.setInteractionMode(interactionMode)
    }

    /**
     * Returns a newly created statistics.
     *
     * @return a newly created statistics.
     */
    abstract fun createStatistics(): Statistics<Row, Column, Value>?
    protected fun customizeStatistics(statistics: Statistics<Row, Column, Value>) {
        // Passes the factory-level colorTheme property, read from settings.properties at call
        // time, rather than settings.colorTheme.
        statistics.colorTheme = colorTheme
    }

    /**
     * Returns a newly created table.
     *
     * @return a newly created table.
     */
    abstract fun createTable(): Table<Row, Column, Value>?
    abstract fun <Row, Column, Value> createTable(dataFrame: DataFrame<Row, Column, Value>?, visual: Visual<Row, Column>?): Table<Row, Column, Value>?
    protected fun customizeTable(table: Table<Row, Column, Value>) {
        // A table gets only the showFiltered flag and the colour theme; antialiasing and rendering
        // are not applied.
        table.setShowFiltered(settings.showFiltered)
        table.setColorTheme(settings.colorTheme)
    }

    /**
     * Unlike the other creators, the returned list view is keyed by Int and shows String values,
     * independent of the factory's row and value types.
     */
    abstract fun createList(column: Column): ListView<Int?, String?>?

    /**
     * Returns a newly created filters.
     *
     * @return a newly created filters.
     */
    abstract fun createFilters(): Filters<Row, Column, Value>?
    fun customizeFilters(filters: Filters<Row, Column, Value>) {
        // Filters get the colour theme from settings and the interaction mode from the factory
        // property.
        filters.colorTheme = settings.colorTheme
        filters.interactionMode = interactionMode
    }

    /**
     * Returns a newly created categorical filter component.
     *
     * @return a newly created categorical filter component.
     */
    abstract fun createCategoricalFilter(column: Column, reducer: Reducer<Row, Value>?): CategoricalFilterComponent?
    abstract fun <Bin> createCategoricalFilter(column: Column, reducer: Reducer<Row, Bin>?, binningStrategy: SingleBinningDimension.SingleBinningStrategy<Row, Bin>?): CategoricalFilterComponent?
    abstract fun <Bin> createCategoricalFilter(column: Column, reducer: Reducer<Row, Bin>?, binningStrategy: MultiBinningDimension.MultiBinningStrategy<Row, Bin>?): CategoricalFilterComponent?
    protected fun customizeCategoricalFilterComponent(categoricalFilterComponent: CategoricalFilterComponent) {
        // Same pairing as customizeFilters: colour theme from settings, interaction mode from the
        // factory property.
        categoricalFilterComponent.colorTheme = settings.colorTheme
        categoricalFilterComponent.interactionMode = interactionMode
    }

    fun createOrdinalFilter(column: Column): OrdinalFilterComponent? {
        // Shortcut for the abstract overload with no format and a visible length of 8.
        return createOrdinalFilter(column, null, 8)
    }

    /**
     * Returns a newly created ordinal filter component.
     *
     * @return a newly created ordinal filter component.
     */
    abstract fun createOrdinalFilter(column: Column, format: CPFormat<*>?, visibleLength: Int): OrdinalFilterComponent?
    abstract fun createSOM(): SOM<Row, Column>?
    protected fun createSOMModel(): SOMModel<Row, Column>? {
        // Returns a bare default model only once a frame is set; none of the factory's frames,
        // visual or hierarchies are passed to it.
        return if (dataFrame != null) DefaultSOMModel() else null
    }

    /**
     * No-op hook; calling it changes nothing on the given view.
     */
    protected fun customizeSOM(som: SOM<Row, Column>?) {}

    /**
     * Returns a newly created barChart.
     *
     * @return a newly created barChart.
     */
    abstract fun createBarChart(): BarChart<Row, Column>?
    protected fun createBarChartModel(): BarChartModel<Row, Column>? {
        // Same rule as the SOM model: a default model when a frame is set, null otherwise.
        return if (dataFrame != null) DefaultBarChartModel() else null
    }

    /**
     * Returns a newly created heatMap.
     *
     * @return a newly created heatMap.
     */
    abstract fun createHeatMap(): HeatMap<Row, Column>?

    protected fun customizeBarChart(barChart: BarChart<Row, Column>?) {}
    /**
     * Same rule as the SOM and bar chart models.
     */
    protected fun createHeatMapModel(): HeatMapModel<Row, Column>? {
        return if (dataFrame != null) DefaultHeatMapModel() else null
    }

    /**
     * No-op hook, like customizeSOM and customizeBarChart.
     */
    protected fun customizeHeatMap(heatMap: HeatMap<Row, Column>?) {}

    /**
     * Returns a newly created details.
     *
     * @return a newly created details.
     */
    abstract fun createDetails(): Details<Row, Column>?

    /**
     * Returns a newly created regression.
     *
     * @return a newly created regression.
     */
    abstract fun createRegression(): Regression<Row, Column>?

    companion object {
        private var licenseModel: LicenseModel? = null
        // Forwards the same username and key to the companion objects of six view base classes:
        // parallel coordinates and its matrix, scatter plot and its matrix, distributions and
        // table lens.
        fun setLicenseKey(username: String?, key: String?) {
            AbstractParallelCoordinates.Companion.setLicenseKey(username, key)
            AbstractParallelCoordinatesMatrix.Companion.setLicenseKey(username, key)
            AbstractScatterPlot.Companion.setLicenseKey(username, key)
            AbstractScatterPlotMatrix.Companion.setLicenseKey(username, key)
            AbstractDistributions.Companion.setLicenseKey(username, key)
            AbstractTableLens.Companion.setLicenseKey(username, key)
        }
    }
}
