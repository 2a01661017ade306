/*
 * Lays out a table lens as a container with one header label per visible axis in a strip along the
 * top, and the table lens component filling the space below. The container's layout callback and
 * refresh both run runLayout, which places the headers from the model's axis locations. Header
 * labels are created on first use and cached per axis. Setting the model hands it to the inner
 * component and moves the order listener to the new axis order. Row lookups and mouse listener
 * calls are forwarded to the inner component.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.properties.SimpleProperty
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.license.LicenseModel
import java.util.HashMap
import kotlin.math.max
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.component.absolute.AbsoluteCPContainer
import org.mkui.component.absolute.Layout
import org.mkui.component.label.CPLabel
import org.mkui.geom.Rectangle2D

class DefaultTableLensView<Row, Column> : AbstractTableLensView<Row, Column>() {

    /**
     * The layout callback ignores the width and height it is given; runLayout reads getWidth and
     * getHeight from the container instead.
     */
    private val component: AbsoluteCPContainer = AbsoluteCPContainer(
        object : Layout {
            override fun layout(container: AbsoluteCPContainer, width: Double, height: Double) {
                runLayout()
            }
        }
    )

    /**
     * Labels are never removed from the map; an axis that becomes invisible only has its label
     * hidden.
     */
    private val axisLabels: MutableMap<AxisModel<Row, Column>, CPLabel> = HashMap<AxisModel<Row, Column>, CPLabel>()

    /**
     * Setting the model is passed straight through to the inner component. It is not followed by a
     * layout pass. The order listener moves to the new model's axis order, so the headers follow it.
     */
    override var model: TableLensModel<Row, Column>? = null
        set(value) {
            // The listener is detached from the old axis order before it is attached to the new
            // one, so only the current model's order reaches it.
            field?.axisGroupModel?.axisOrder?.removeOrderListener(orderListener)
            field = value
            tableLensComponent.model = value
            value?.axisGroupModel?.axisOrder?.addOrderListener(orderListener)
        }

    private val tableLensComponent: TableLensComponent<Row, Column> = DefaultTableLensComponent<Row, Column>(this)


    init {
        // Only the inner component is added here; header labels are added later by getHeader.
        component.addComponent(tableLensComponent.getComponent())
    }

    override fun getComponent(): AbsoluteCPContainer {
        return component
    }

    override fun createOverplots() {
        // May be called before the component has been initialized
        if (tableLensComponent != null) {
            tableLensComponent.createOverplots()
            tableLensComponent.scheduleUpdate()
        }
    }

    override fun refresh() {
        runLayout()
    }

    /**
     * Does nothing without a model. A visible axis's header spans from its location to the next
     * axis's location, or to 1.0 for the last axis, with locations read as fractions of the width.
     * Example: width 800, location 0.25 and next location 0.5 give x = 200 and width = 200. The
     * next axis is taken by index whether it is visible or not.
     */
    private fun runLayout() {
        if (this.model != null) {
            var headerMaximumHeight = 0.0

            val axisOrder = model!!.axisGroupModel.axisOrder!!
            for (axisModel in axisOrder.iterableAll()) {
                val header = getHeader(axisModel)
                if (axisOrder.isVisible(axisModel)) {
                    val i = axisOrder.indexOf(axisModel)

                    val x1Location = model!!.getLocation(axisModel)
                    val x2Location = if (i + 1 < axisOrder.size()) {
                        val nextAxisModel = axisOrder.get(i + 1)!!
                        model!!.getLocation(nextAxisModel)
                    } else {
                        1.0
                    }
                    val x = x1Location * getWidth()
                    val y = 0.0
                    val width = x2Location * getWidth() - x
                    // Every header is 12 high, so the table starts at y = 12 whenever at least one
                    // axis is visible, and at 0 when none are.
                    val height = 12.0

                    headerMaximumHeight = max(height, headerMaximumHeight)

                    component.setBounds(header, Rectangle2D.Double(x, y, width, height))
                    component.setVisible(header, true)
                } else {
                    component.setVisible(header, false)
                }
            }
            val bounds = Rectangle2D.Double(
                0.0,
                headerMaximumHeight,
                getWidth().toDouble(),
                getHeight() - headerMaximumHeight
            )
            // The inner component fills the full width and whatever height is left below the
            // header strip.
            component.setBounds(tableLensComponent.getComponent(), bounds)
        }
    }

    /**
     * Creates the label and adds it to the container only on the first request for an axis; later
     * calls return the cached label.
     */
    fun getHeader(axisModel: AxisModel<Row, Column>): CPLabel {
        if (!axisLabels.containsKey(axisModel)) {
            val label = createAxisHeaderView(axisModel)
            component.addComponent(label)

            axisLabels.put(axisModel, label)
        }
        return axisLabels.get(axisModel)!!
    }

    protected fun createAxisHeaderView(axisModel: AxisModel<Row, Column>): CPLabel {
        // The text is the axis name at the time the label is created; later renames are not picked
        // up here.
        return CPLabel(SimpleProperty<String>(axisModel.name))
    }

    /**
     * The mouse listeners sit on the table lens component, below the header row, so the points are
     * already in its coordinates.
     */
    override fun getClosestRow(x: Int, y: Int): Row? {
        return tableLensComponent.getClosestRow(x, y)
    }

    override fun getRows(rect: Rectangle2D?): List<Row> {
        // A null rectangle gives an empty list without asking the component.
        return if (rect != null) tableLensComponent.getRows(rect) else emptyList()
    }

    override var isSelectionMode: Boolean = true

    /**
     * The container width is truncated to an Int, and runLayout uses this value for its pixel
     * positions.
     */
    override fun getWidth(): Int {
        return component.width.toInt()
    }

    override fun getHeight(): Int {
      return component.height.toInt()
    }

    private var licenseModel: LicenseModel? = null

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        this.licenseModel = licenseModel
    }

    /**
     * Registration and removal both go to the same inner component, so a listener added here can
     * be removed through removeMouseListener.
     */
    override fun addMouseListener(mouseListener: MouseListener) {
        tableLensComponent.getComponent().addMouseListener(mouseListener)
    }

    override fun addMouseMotionListener(mouseListener: MouseMotionListener) {
        tableLensComponent.getComponent().addMouseMotionListener(mouseListener)
    }

    override fun removeMouseListener(mouseListener: MouseListener) {
        tableLensComponent.getComponent().removeMouseListener(mouseListener)
    }

    override fun removeMouseMotionListener(mouseListener: MouseMotionListener) {
        tableLensComponent.getComponent().removeMouseMotionListener(mouseListener)
    }

}
