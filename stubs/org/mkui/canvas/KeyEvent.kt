// Stand-in for org.mkui.canvas.KeyEvent, written from this library's callers.
package org.mkui.canvas

class KeyEvent(nativeEvent: java.awt.event.KeyEvent) {
    /** The AWT virtual key code (VK_*). */
    val keyCode: Int = nativeEvent.keyCode
}
