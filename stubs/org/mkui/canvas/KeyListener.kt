// Stand-in for org.mkui.canvas.KeyListener, written from this library's callers.
package org.mkui.canvas

interface KeyListener {
    fun keyTyped(event: KeyEvent)
    fun keyPressed(event: KeyEvent)
    fun keyReleased(event: KeyEvent)
}
