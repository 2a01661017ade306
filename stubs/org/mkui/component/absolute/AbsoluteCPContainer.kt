// Stand-in for org.mkui.component.absolute.AbsoluteCPContainer, written from this library's callers.
package org.mkui.component.absolute

import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.math.roundToInt

/** A panel without layout manager: its layout pass hands the placing of the children to [absoluteLayout]. */
class AbsoluteCPContainer(private val absoluteLayout: Layout) : JPanel(null), CPComponent {
    override val nativeComponent: JComponent
        get() = this

    fun addComponent(c: CPComponent) {
        add(c.nativeComponent)
        revalidate()
    }

    fun setBounds(c: CPComponent, r: Rectangle2D) {
        val x = r.x.roundToInt()
        val y = r.y.roundToInt()
        c.nativeComponent.setBounds(x, y, (r.x + r.width).roundToInt() - x, (r.y + r.height).roundToInt() - y)
    }

    fun setVisible(c: CPComponent, visible: Boolean) {
        c.nativeComponent.isVisible = visible
    }

    /** Children may overlap, so Swing repaints them together. */
    override fun isOptimizedDrawingEnabled(): Boolean = false

    override fun doLayout() {
        absoluteLayout.layout(this, width.toDouble(), height.toDouble())
    }
}
