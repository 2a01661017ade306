// Stand-in for org.mkui.component.label.CPLabel, written from this library's callers.
package org.mkui.component.label

import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import org.mkui.component.CPComponent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.SwingUtilities

/** A label showing the current value of [textProperty]. */
class CPLabel(private val textProperty: Property<String>) : JLabel(textProperty.value), CPComponent {
    private val textListener = object : PropertyListener<String> {
        override fun propertyChanged(event: PropertyEvent<String>) {
            SwingUtilities.invokeLater { text = textProperty.value }
        }
    }

    init {
        textProperty.addPropertyListener(textListener)
    }

    override val nativeComponent: JComponent
        get() = this
}
