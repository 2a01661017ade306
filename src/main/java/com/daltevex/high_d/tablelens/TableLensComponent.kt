package com.daltevex.high_d.tablelens

import org.mkui.component.CPInteractiveComponentProvider
import org.mkui.geom.Rectangle2D

/**
 * Component side of the table lens; it exposes a nullable model, so callers must handle the unset
 * case.
 */
interface TableLensComponent<Row, Column>: CPInteractiveComponentProvider {

    fun scheduleUpdate();

    var model: TableLensModel<Row, Column>?

    fun createOverplots()

    /**
     * Returns null when no row is close to the point.
     */
    fun getClosestRow(x: Int, y: Int): Row?

    fun getRows(rect: Rectangle2D): List<Row>

}
