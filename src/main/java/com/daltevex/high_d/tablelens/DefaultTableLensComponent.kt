/*
 * Shows the table lens on the inherited canvas. Refresh and repaint go straight to the canvas,
 * scheduleUpdate restarts the inherited timer and then refreshes, and the reported size is the
 * canvas size truncated to Int (120.7 becomes 120).
 */
package com.daltevex.high_d.tablelens

import org.mkui.canvas.CPCanvas

class DefaultTableLensComponent<Row, Column>
(
view: TableLensView<Row, Column>
) : AbstractTableLensComponent<Row, Column>(view) {

    override fun refresh() {
        canvas.refresh()
    }

    override fun repaint() {
        canvas.redraw()
    }

    override fun scheduleUpdate() {
        timer.restart()
        canvas.refresh()
    }

    override val component: CPCanvas
        get() = canvas

    override fun getWidth(): Int {
        return component.width.toInt()
    }

    override fun getHeight(): Int {
        return component.height.toInt()
    }
}
