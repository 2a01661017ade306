// Stand-in for org.mkui.component.CPInteractiveComponent, written from this library's callers.
package org.mkui.component

import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener

interface CPInteractiveComponent : CPComponent {
    fun addMouseListener(l: MouseListener)

    fun removeMouseListener(l: MouseListener)

    fun addMouseMotionListener(l: MouseMotionListener)

    fun removeMouseMotionListener(l: MouseMotionListener)
}
