// Stand-in for org.mkui.canvas.MouseWheelEvent, written from this library's callers.
package org.mkui.canvas

class MouseWheelEvent(nativeWheelEvent: java.awt.event.MouseWheelEvent) : MouseEvent(nativeWheelEvent) {
    /** Notches turned, fractional on fine-grained wheels; negative away from the user. */
    val wheelRotation: Double = nativeWheelEvent.preciseWheelRotation
}
