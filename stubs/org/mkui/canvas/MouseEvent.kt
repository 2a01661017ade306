// Stand-in for org.mkui.canvas.MouseEvent, written from this library's callers.
package org.mkui.canvas

import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.awt.event.InputEvent
import javax.swing.SwingUtilities

/** A mouse event on a canvas, read from the AWT event. */
open class MouseEvent(val nativeEvent: java.awt.event.MouseEvent) {
    val x: Int get() = nativeEvent.x
    val y: Int get() = nativeEvent.y
    val isLeftMouseButton: Boolean get() = SwingUtilities.isLeftMouseButton(nativeEvent)
    val isMiddleMouseButton: Boolean get() = SwingUtilities.isMiddleMouseButton(nativeEvent)
    val isAltKeyDown: Boolean get() = nativeEvent.isAltDown
    val isShiftKeyDown: Boolean get() = nativeEvent.isShiftDown
    val isPopupTrigger: Boolean get() = nativeEvent.isPopupTrigger

    /** Ctrl, or Cmd on macOS. */
    val isMenuShortcutKeyDown: Boolean get() = nativeEvent.modifiersEx and menuShortcutMask != 0

    /** The key that adds to the selection instead of replacing it. */
    val isMultipleSelectionKey: Boolean get() = isMenuShortcutKeyDown

    private companion object {
        val menuShortcutMask: Int by lazy {
            if (GraphicsEnvironment.isHeadless()) InputEvent.CTRL_DOWN_MASK else Toolkit.getDefaultToolkit().menuShortcutKeyMaskEx
        }
    }
}
