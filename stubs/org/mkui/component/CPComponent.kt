// Stand-in for org.mkui.component.CPComponent, written from this library's callers.
package org.mkui.component

import javax.swing.JComponent

/** A user-interface part; nativeComponent is the Swing component a caller shows. */
interface CPComponent {
    val nativeComponent: JComponent
}
