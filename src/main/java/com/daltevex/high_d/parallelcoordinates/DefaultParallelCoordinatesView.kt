/*
 * Shows parallel coordinates as one canvas-backed component per level of the model's axis
 * hierarchy, plus a header label per shown axis, all in an absolute container. Setting a model
 * removes the old components, labels and order listeners, then builds new ones and lays them out.
 * The layout is computed lazily by the layout engine and cached. runLayout drops the cache and
 * recomputes it when the container resizes, an axis order changes or any view property changes.
 * Mouse events from each canvas are converted to container coordinates and passed to the view's
 * own listener lists.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.SimpleProperty
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.AxisView
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.AxisGroupView
import com.daltevex.high_d.parallelcoordinates.layout.DefaultParallelCoordinatesLayoutEngine
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout
import com.daltevex.license.LicenseModel
import com.daltevex.order.MutableVisibleOrder
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.Rendering
import org.mkui.component.absolute.AbsoluteCPContainer
import org.mkui.component.absolute.Layout
import org.mkui.component.label.CPLabel
import org.mkui.geom.Rectangle2D

/**
 * View that puts one component, on its own canvas, at the bounds of each level of the axis hierarchy, and a name
 * label over each shown axis. Mouse listeners get the canvas events in view coordinates.
 */
class DefaultParallelCoordinatesView<Row, Column> : AbstractParallelCoordinatesView<Row, Column>() {

    /**
     * Every resize goes through runLayout, which also discards the cached layout.
     */
    private val container: AbsoluteCPContainer = AbsoluteCPContainer(
        object : Layout {
            override fun layout(container: AbsoluteCPContainer, width: Double, height: Double) {
                runLayout()
            }
        }
    )

    /**
     * Kept in level order: component i was built for level i.
     */
    private val components = ArrayList<DefaultParallelCoordinatesComponent<Row, Column>>()

    /**
     * Each axis gets its label on first use and reuses it afterwards; labels are hidden rather
     * than removed when their axis is no longer shown.
     */
    private val axisLabels = HashMap<AxisModel<Row, Column>, CPLabel>()

    /**
     * Copy-on-write lists, so a listener can add or remove listeners while an event is being
     * forwarded without disturbing the iteration.
     */
    private val mouseListeners = CopyOnWriteArrayList<MouseListener>()

    private val mouseMotionListeners = CopyOnWriteArrayList<MouseMotionListener>()

    /**
     * The cached layout; null means the next read of parallelCoordinatesLayout computes it again.
     */
    private var layout: ParallelCoordinatesLayout<Row, Column>? = null

    private var licenseModel: LicenseModel? = null

    /**
     * Every order event, visibility changes included, lays the view out again so tracks and
     * headers follow.
     */
    private val orderListener = object : OrderListener<AxisModel<Row, Column>> {
        override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>?) = runLayout()

        override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) = runLayout()

        override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) = runLayout()

        override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) = runLayout()
    }

    // Any property change rebuilds the overplots and the layout
    init {
        properties.addPropertiesListener(object : PropertiesListener<ParallelCoordinatesView.PropertyType> {
            override fun propertyChanged(name: ParallelCoordinatesView.PropertyType, event: PropertyEvent<Any?>) {
                // The overplots of every level are rebuilt before the new layout is run.
                components.forEach { it.createOverplots() }
                runLayout()
            }
        })
    }

    override val nativeComponent: JComponent
        get() = container

    /**
     * A new model gets one component per level of its axis hierarchy.
     */
    override var model: ParallelCoordinatesModel<Row, Column>? = null
        set(value) {
            // The old model's orders lose this view's listener first, so they no longer trigger
            // layouts here.
            field?.let { axisOrders(it).forEach { order -> order.removeOrderListener(orderListener) } }
            components.forEach {
                // Each component drops the model before it leaves the container.
                it.model = null
                container.remove(it.nativeComponent)
            }
            components.clear()
            axisLabels.values.forEach { container.remove(it) }
            axisLabels.clear()
            // The old layout belongs to the old model; clearing it makes the level count below
            // come from the new one.
            layout = null
            // Set before the level count is read, because the layout engine is built over this
            // view.
            field = value
            if (value != null) {
                for (level in 0 until parallelCoordinatesLayout.getLevelCount()) {
                    // Each level has its own canvas, with a forwarder for its mouse events.
                    val canvas = CPCanvas()
                    val forwarder = Forwarder(canvas)
                    canvas.addMouseListener(forwarder)
                    canvas.addMouseMotionListener(forwarder)
                    val component = DefaultParallelCoordinatesComponent(this, canvas, level)
                    components.add(component)
                    container.addComponent(component)
                    component.model = value
                }
                // Listening starts only once every component exists, so any relayout finds all of
                // them.
                axisOrders(value).forEach { it.addOrderListener(orderListener) }
                runLayout()
            }
        }

    private fun axisOrders(model: ParallelCoordinatesModel<Row, Column>): List<MutableVisibleOrder<AxisModel<Row, Column>>> =
        model.axisHierarchy.axisGroupHierarchy.breadthFirstIterator().mapNotNull { it.axisOrder }

    /**
     * Lays the levels and the labels out again for the current size and order; the cached shapes are dropped.
     */
    private fun runLayout() {
        // Without a model there is nothing to place.
        if (model == null) return
        // Dropped so the read below builds a fresh layout for the current size and order.
        layout = null
        val layout = parallelCoordinatesLayout
        // All labels are hidden first and only those of axes in the new layout are shown again, so
        // removed or hidden axes lose their headers.
        axisLabels.values.forEach { container.setVisible(it, false) }
        for (component in components) {
            container.setBounds(component, layout.getLevelBounds(component.level))
            for (axisGroup in layout.getAxisGroups(component.level)) {
                // A group with no axis order is skipped.
                for (axisModel in axisGroup.axisOrder ?: continue) {
                    val label = getHeader(axisModel)
                    container.setBounds(label, layout.getHeaderBounds(axisGroup, axisModel)!!)
                    container.setVisible(label, true)
                }
            }
            // The cached shapes belong to the old bounds, so each level drops them and schedules
            // an update.
            component.clearCache()
            component.scheduleUpdate()
        }
    }

    /**
     * Created and added once per axis; later calls return the same label.
     */
    private fun getHeader(axisModel: AxisModel<Row, Column>): CPLabel = axisLabels.getOrPut(axisModel) {
        CPLabel(SimpleProperty<String>(axisModel.name)).also {
            it.horizontalAlignment = SwingConstants.CENTER
            container.addComponent(it)
            // The headers lie over the top of the canvases
            container.setComponentZOrder(it, 0)
        }
    }

    /**
     * Built on the first read after the cache was cleared, with AXIS_WIDTH 10 and TRACK_GAP 8 for
     * both gap arguments, then cached.
     */
    override val parallelCoordinatesLayout: ParallelCoordinatesLayout<Row, Column>
        get() = layout ?: DefaultParallelCoordinatesLayoutEngine(this).doLayout(AXIS_WIDTH, TRACK_GAP, TRACK_GAP).also { layout = it }

    /**
     * The x of the axis track's bounds, truncated to an int; both arguments are cast unchecked.
     */
    override fun getAxisX(axisGroup: AxisGroupModel<*, *>?, axisModel: AxisModel<*, *>?): Int =
        parallelCoordinatesLayout.getTrackBounds(axisGroup as AxisGroupModel<Row, Column>, axisModel as AxisModel<Row, Column>).x.toInt()

    /**
     * Returns the first component whose vertical span contains y. The top is inclusive and the
     * bottom exclusive, so with levels at 0 to 100 and from 100, y 100 goes to the second.
     */
    private fun componentAt(y: Int) = components.firstOrNull { y >= it.nativeComponent.y && y < it.nativeComponent.y + it.nativeComponent.height }

    override fun getClosestRow(x: Int, y: Int): Row? {
        val component = componentAt(y) ?: return null
        // y is moved into the component's own coordinates: y 150 over a component placed at 100
        // asks for 50.
        return component.getClosestRow(x, y - component.nativeComponent.y)
    }

    /**
     * Each component gets the rectangle shifted by its own top. Rows are merged in the order
     * found, without duplicates; a null rectangle gives an empty set.
     */
    override fun getRows(rect: Rectangle2D?): Collection<Row> {
        val rows = LinkedHashSet<Row>()
        if (rect != null) {
            for (component in components) {
                val y = component.nativeComponent.y
                component.getRows(Rectangle2D.Double(rect.x, rect.y - y, rect.width, rect.height))?.let { rows.addAll(it) }
            }
        }
        return rows
    }

    override var isSelectionMode: Boolean = true

    /**
     * Stored in the ShowTiming property rather than in a field of its own.
     */
    override var isShowTiming: Boolean
        get() = properties.getProperty(ParallelCoordinatesView.PropertyType.ShowTiming).value as Boolean
        set(showTiming) {
            properties.getProperty(ParallelCoordinatesView.PropertyType.ShowTiming).value = showTiming
        }

    override val width: Int
        get() = container.width

    override val height: Int
        get() = container.height

    /**
     * There are no separate axis or group views; both lookups return null.
     */
    override fun getAxisGroupView(axisGroup: AxisGroupModel<Row, Column>?): AxisGroupView? = null

    override fun getAxisView(axisModel: AxisModel<*, *>?): AxisView? = null

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        this.licenseModel = licenseModel
    }

    /**
     * Waits on each level in turn.
     */
    override fun waitUntilReady() {
        components.forEach { it.waitUntilReady() }
    }

    override val headerAxisGroupMaximumHeight: Int
        get() = 18

    override val headerAxisMaximumHeight: Int
        get() = 16

    /**
     * A null leaves the current property in place; otherwise the given one replaces the
     * ShowFiltered property. Rendering and antialiasing below work the same way.
     */
    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        showFiltered?.let { properties.replaceProperty(ParallelCoordinatesView.PropertyType.ShowFiltered, it) }
    }

    override fun setRendering(rendering: MutableProperty<Rendering>?) {
        rendering?.let { properties.replaceProperty(ParallelCoordinatesView.PropertyType.Rendering, it) }
    }

    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>?) {
        antialiasing?.let { properties.replaceProperty(ParallelCoordinatesView.PropertyType.Antialiasing, it) }
    }

    /**
     * Listeners are kept here rather than on a canvas, because events arrive from several canvases
     * through Forwarder.
     */
    override fun addMouseListener(l: MouseListener) {
        mouseListeners.add(l)
    }

    override fun removeMouseListener(l: MouseListener) {
        mouseListeners.remove(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.add(l)
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.remove(l)
    }

    /**
     * Hands the events of one canvas to the view's listeners, moved into view coordinates.
     */
    private inner class Forwarder(private val canvas: CPCanvas) : MouseListener, MouseMotionListener {
        /**
         * SwingUtilities converts the native event's point from the canvas to the container: a
         * click at y 10 on a canvas placed at y 200 reaches listeners at y 210.
         */
        private fun toView(e: MouseEvent) = MouseEvent(SwingUtilities.convertMouseEvent(canvas, e.nativeEvent, container))

        /**
         * Each listener gets its own freshly converted event.
         */
        override fun mouseClicked(e: MouseEvent) = mouseListeners.forEach { it.mouseClicked(toView(e)) }

        override fun mousePressed(e: MouseEvent) = mouseListeners.forEach { it.mousePressed(toView(e)) }

        override fun mouseReleased(e: MouseEvent) = mouseListeners.forEach { it.mouseReleased(toView(e)) }

        override fun mouseEntered(e: MouseEvent) = mouseListeners.forEach { it.mouseEntered(toView(e)) }

        override fun mouseExited(e: MouseEvent) = mouseListeners.forEach { it.mouseExited(toView(e)) }

        override fun mouseDragged(e: MouseEvent) = mouseMotionListeners.forEach { it.mouseDragged(toView(e)) }

        override fun mouseMoved(e: MouseEvent) = mouseMotionListeners.forEach { it.mouseMoved(toView(e)) }
    }

    companion object {
        /**
         * Track width and gap, in pixels, handed to the layout engine.
         */
        private const val AXIS_WIDTH = 10
        private const val TRACK_GAP = 8
    }
}
