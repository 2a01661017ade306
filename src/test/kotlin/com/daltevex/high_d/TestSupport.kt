package com.daltevex.high_d

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import org.mkui.colormap.ColorMapFactory
import org.molap.dataframe.ArrayDataFrame
import java.awt.Component
import java.awt.Container
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import javax.swing.JComponent
import javax.swing.SwingUtilities

/** A small frame: three numeric columns and one category column, 8 rows. */
fun smallFrame() = ArrayDataFrame(
        "a" to arrayOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0),
        "b" to arrayOf(8.0, 6.0, 7.0, 5.0, 4.0, 2.0, 3.0, 1.0),
        "c" to arrayOf(2.0, 2.0, 4.0, 4.0, 6.0, 6.0, 8.0, 8.0),
        "kind" to arrayOf("x", "y", "x", "z", "y", "x", "z", "x"))

/**
 * Default data for most tests.
 */
fun factory(frame: ArrayDataFrame = smallFrame()) = DefaultHighDFactory(ColorMapFactory(), frame)

/** A factory over the frame with a visual the test holds, to look at probing, selection and filter. */
fun linked(frame: ArrayDataFrame = smallFrame()): Pair<DefaultHighDFactory<Int, String, Any>, SimpleVisual<Int, String>> {
    // The visual is built over the same frame, so its row indices match the factory's.
    val visual = SimpleVisual(SimpleVisualObjects(frame), SimpleColorMapping<Int, String>(ColorMapFactory(), frame))
    return DefaultHighDFactory(ColorMapFactory(), frame, visual) to visual
}

/** Sizes and lays out the component and its children, as a window would. */
fun layOut(component: JComponent, width: Int = 600, height: Int = 400): JComponent {
    // setSize alone does not lay out children; the walk calls doLayout on every container, as a
    // shown window would.
    component.setSize(width, height)
    fun walk(c: Component) {
        if (c is Container) {
            c.doLayout()
            c.components.forEach { walk(it) }
        }
    }
    walk(component)
    return component
}

/** Paints the laid-out component into an image, on the Swing thread as a window would. */
fun paint(component: JComponent): BufferedImage {
    val image = BufferedImage(component.width, component.height, BufferedImage.TYPE_INT_ARGB)
    val g = image.createGraphics()
    // Painted on the Swing thread; the graphics is disposed only after painting has finished.
    onSwing { component.paint(g) }
    g.dispose()
    return image
}

/** Dispatches a mouse event at (x, y) of root to the deepest component there, in its own coordinates. */
fun mouse(root: JComponent, id: Int, x: Int, y: Int, modifiers: Int = 0, button: Int = MouseEvent.BUTTON1, clicks: Int = 1) {
    // Falls back to root where no child is hit. The point is converted because the event goes
    // straight to the target, not through root.
    val target = SwingUtilities.getDeepestComponentAt(root, x, y) ?: root
    val p = SwingUtilities.convertPoint(root, x, y, target)
    onSwing { target.dispatchEvent(MouseEvent(target, id, System.currentTimeMillis(), modifiers, p.x, p.y, clicks, false, button)) }
}

/** Waits until the Swing thread has run what was queued on it. */
fun flushSwing() = SwingUtilities.invokeAndWait {}

/** Runs the block on the Swing thread, where the components' timers also run. */
fun onSwing(block: () -> Unit) = if (SwingUtilities.isEventDispatchThread()) block() else SwingUtilities.invokeAndWait(block)
