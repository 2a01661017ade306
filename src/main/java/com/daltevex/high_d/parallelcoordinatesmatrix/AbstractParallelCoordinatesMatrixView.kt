/*
 * Shows a parallel-coordinates matrix by cloning the outer model's axes into a chain of groups of
 * an inner parallel-coordinates model, one group per path from hamiltonianDecompositions, so each
 * pair of axes is adjacent in one group. Setting the model moves the axis-order listener onto it
 * and rebuilds, while display settings and the license model go to the inner view.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.SimpleProperties
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates
import com.daltevex.license.LicenseModel
import com.daltevex.order.MutableVisibleOrder
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import kotlin.math.pow

abstract class AbstractParallelCoordinatesMatrixView<Row : Any?, Column : Any?> : ParallelCoordinatesMatrixView<Row, Column> {
    override var model: ParallelCoordinatesMatrixModel<Row, Column>? = null
        set(model) {
            // Reads the outgoing model before the field is overwritten so the listener is removed
            // from its axis order; !! throws if that order is null.
            if (this.model != null) {
                val axisOrder: MutableVisibleOrder<AxisModel<Row, Column>> = this.model!!.axisGroupModel.axisOrder!!
                axisOrder.removeOrderListener(orderListener)
            }
            field = model
            // There is no identity check, so reassigning the same model rebuilds again; the
            // listener is added only after the rebuild.
            if (this.model != null) {
                updateParallelCoordinatesModel()
                val axisOrder: MutableVisibleOrder<AxisModel<Row, Column>> = this.model!!.axisGroupModel.axisOrder!!
                axisOrder.addOrderListener(orderListener)
            }
        }

    protected var parallelCoordinates: ParallelCoordinates<Row, Column>
    protected abstract fun createParallelCoordinates(): ParallelCoordinates<Row, Column>
    protected abstract fun refresh()

    /**
     * Property initializers, including maxDimensions and orderListener, run before this body, but
     * createParallelCoordinates runs before a subclass's own properties are initialized.
     */
    constructor() {
        parallelCoordinates = createParallelCoordinates()
        this.setLicenseModel(licenseModel)
    }

    protected open fun updateParallelCoordinatesModel() {
        val axisFactory: AxisFactory<Row, Column> = model!!.axisHierarchy.axisFactory
        val axisHierarchy: AxisHierarchy<Row, Column> =
            DefaultAxisHierarchy<Row, Column>(axisFactory, model!!.dataFrame, true, false, 10)

        val parallelCoordinatesModel: DefaultParallelCoordinatesModel<Row, Column> =
            DefaultParallelCoordinatesModel<Row, Column>(
                model!!.dataFrame,
                model!!.visual, axisHierarchy,
                DefaultParallelCoordinatesSettings()
            )

            val axisOrder = model!!.axisGroupModel.axisOrder

        // Caps the axes used at maxDimensions, default 20: with 25 axes, size is 20 and ten paths
        // of 20 axes are built.
        val size = Math.min(maxDimensions.value, axisOrder!!.size)
        val paths = hamiltonianDecompositions(size)

        // Empty the root group, then chain one nested group per Hamiltonian path
        val axisGroupHierarchy = parallelCoordinatesModel.axisHierarchy.axisGroupHierarchy
        var lastGroup = axisGroupHierarchy.root
        val axes: MutableList<AxisModel<Row, Column>> = ArrayList<AxisModel<Row, Column>>()
        val rootAxisOrder = lastGroup.axisOrder
        // Axes are copied out first so removing them does not change the order being iterated.
        for (axisModel in rootAxisOrder!!) {
            axes.add(axisModel)
        }
        for (axisModel in axes) {
            parallelCoordinatesModel.axisHierarchy.removeFromGroup(lastGroup, axisModel)
        }
        for (i in paths.indices) {
            val path = paths[i]
            val axisModels: Array<AxisModel<Row, Column>?> = arrayOfNulls<AxisModel<Row, Column>>(path.size)
            for (j in path.indices) {
                // The index is below size, which is at most axisOrder.size; fresh clones are made
                // per path, so a column recurs across groups.
                val index = path[j]
                axisModels[j] = parallelCoordinatesModel.axisHierarchy
                    .createClonedAxisModel(axisOrder[index].column)
            }
            lastGroup = parallelCoordinatesModel.axisHierarchy
                .createGroup(lastGroup, "Group " + (i + 1), *axisModels.requireNoNulls())!!
        }

        parallelCoordinates.model = parallelCoordinatesModel
    }

    private val properties: MutableProperties<String> = SimpleProperties()
    private val maxDimensions: Property<Int> = properties.createProperty("maxDimensions", 20)
    /**
     * This and the delegates below read parallelCoordinates.view with !!, so they throw while the
     * inner object has no view.
     */
    override var isShowTiming: Boolean
        get() = parallelCoordinates.view!!.isShowTiming
        set(showTiming) {
            parallelCoordinates.view!!.isShowTiming = showTiming
        }

    override var isSelectionMode: Boolean
        get() = parallelCoordinates.view!!.isSelectionMode
        set(selectionMode) {
            parallelCoordinates.view!!.isSelectionMode = selectionMode
        }
    private var licenseModel: LicenseModel? = null
    override fun setLicenseModel(licenseModel: LicenseModel?) {
        parallelCoordinates.view!!.setLicenseModel(licenseModel)
    }

    override var colorTheme: MutableProperty<ColorTheme>
        get() = parallelCoordinates.view!!.colorTheme
        set(colorTheme) {
            parallelCoordinates.view!!.colorTheme = colorTheme
        }

    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        parallelCoordinates.view!!.setShowFiltered(showFiltered)
    }

    override fun setRendering(rendering: MutableProperty<Rendering>?) {
        parallelCoordinates.view!!.setRendering(rendering)
    }

    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>?) {
        parallelCoordinates.view!!.setAntialiasing(antialiasing)
    }

    /**
     * Any reorder, visibility change, addition or removal in the outer axis order only calls
     * refresh, not updateParallelCoordinatesModel.
     */
    private val orderListener: OrderListener<AxisModel<Row, Column>> =
        object : OrderListener<AxisModel<Row, Column>> {
            override fun orderChanged(orderEvent: OrderEvent<AxisModel<Row, Column>>?) {
                refresh()
            }

            override fun orderVisibility(orderEvent: OrderEvent<AxisModel<Row, Column>>) {
                refresh()
            }

            override fun orderRemoved(orderEvent: OrderEvent<AxisModel<Row, Column>>) {
                refresh()
            }

            override fun orderAdded(orderEvent: OrderEvent<AxisModel<Row, Column>>) {
                refresh()
            }
        }

    companion object {
        // Splits the n axes into m paths; for odd n each path is padded with axis n - 1 at both ends
        private fun hamiltonianDecompositions(n: Int): Array<IntArray> {
            val m = getRowCount(n)
            val paths: Array<IntArray>
            // Even n gives m paths of n entries, odd n gives n + 1 entries to hold the padding,
            // and n below 2 gives no paths.
            if (n == 2 * m) {
                paths = Array(m) { IntArray(n) }
            } else if (n == 2 * m + 1) {
                paths = Array(m) { IntArray(2 * m + 2)}
            } else {
                paths = Array(m) { IntArray(2 * m + 2)}
            }
            val even = n % 2 == 0
            for (k in 0 until m) {
                for (j in 0 until 2 * m) {
                    // h ranges from -m to 2m - 2, so one wrap by 2m keeps each index in 0 until
                    // 2m; for n = 4, paths 0, -1, 1, -2 and 1, 0, 2, -1 become 0, 3, 1, 2 and 1,
                    // 0, 2, 3, covering all six axis pairs.
                    val v = h(k + 1, j + 1, m, 2 * m).let {
                        if (it >= 0) it else it + 2 * m
                    }
                    when {
                        even -> paths[k][j] = v
                        // For n = 5 the two paths become 4, 0, 3, 1, 2, 4 and 4, 1, 0, 2, 3, 4, so
                        // axis 4 is cloned twice per group.
                        j == 0 -> {
                            paths[k][j] = n - 1
                            paths[k][j + 1] = v
                            paths[k][2 * m + 1] = n - 1
                        }
                        else -> paths[k][j + 1] = v
                    }
                }
            }

            return paths
        }

        /**
         * Returns n / 2 for even n and (n - 1) / 2 for odd n, with 0 for n of 0 or 1, so 7 gives
         * 3.
         */
        protected fun getRowCount(n: Int): Int {
            var m = 0
            val even = n % 2 == 0
            if (even) {
                m = n / 2
            } else {
                if (n != 1) {
                    m = (n - 1) / 2
                }
            }
            return m
        }

        // Vertex at position j of path k: the first path zigzags, each further path is shifted by one
        private fun h(k: Int, j: Int, m: Int, n: Int): Int {
            return if (k == 1 && j == 1) {
                0
            } else if (k == 1) {
                // Unary minus applies after toInt, and * and % bind before +, so the steps
                // alternate -1, +2, -3, giving 0, -1, 1, -2, 2; the sum itself is not reduced mod
                // n.
                h(1, j - 1, m, n) + -((-1.0).pow(j.toDouble())).toInt() * (j - 1) % n
            } else {
                // 1 % n is 1 for n of 2 or more, so h(k, j) equals h(1, j) + k - 1.
                h(k - 1, j, m, n) + 1 % n
            }
        }
    }
}
