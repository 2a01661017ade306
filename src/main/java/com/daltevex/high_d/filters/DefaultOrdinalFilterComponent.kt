package com.daltevex.high_d.filters

import com.daltevex.common.format.CPFormat
import com.daltevex.common.interval.BoundedIntervalEvent
import com.daltevex.common.interval.BoundedIntervalListener
import com.daltevex.high_d.axis.AxisModel
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.math.BigDecimal
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * The low and high bound of the axis interval as two text fields (Swing, as no org.mkui type edits text). A bound
 * typed and entered moves the interval, and so filters the rows outside it; the fields follow the interval.
 */
class DefaultOrdinalFilterComponent<Row, Column>(axisModel: AxisModel<Row, Column>, format: CPFormat<*>?, visibleLength: Int) : OrdinalFilterComponent {
    private val interval = axisModel.interval

    /**
     * Unchecked: a format of another type fails only when format is called.
     */
    @Suppress("UNCHECKED_CAST")
    private val format = format as CPFormat<Double>?

    private val low = JTextField(visibleLength)

    private val high = JTextField(visibleLength)

    override val nativeComponent: JComponent = JPanel().apply {
        add(low)
        add(high)
    }

    init {
        for (field in listOf(low, high)) {
            // Enter and focus loss both commit the typed bound.
            field.addActionListener { enter(field) }
            field.addFocusListener(object : FocusAdapter() {
                override fun focusLost(e: FocusEvent) = enter(field)
            })
        }
        interval.addBoundedIntervalListener(object : BoundedIntervalListener {
            override fun boundedIntervalChanged(event: BoundedIntervalEvent) = show()
        })
        // Fill the fields now; the listener covers later changes.
        show()
    }

    /**
     * NaN shows as empty. Without a format, 2.50 shows as 2.5 and 1000.0 as 1000.
     */
    private fun text(value: Double): String = if (value.isNaN()) "" else format?.format(value) ?: BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

    private fun show() {
        low.text = text(interval.start)
        // The high bound is start plus extent.
        high.text = text(interval.start + interval.extent)
    }

    /**
     * A bound that does not parse leaves the interval as it was, and the field shows it again.
     */
    private fun enter(field: JTextField) {
        // Typed values are clamped to the range: with 0 to 100, typing 150 gives 100.
        val value = field.text.trim().toDoubleOrNull()?.coerceIn(interval.minimum, interval.maximum)
        val start = interval.start
        val end = start + interval.extent
        if (value != null) {
            // The other bound stays: low 20 with high 50 sets start 20 and extent 30.
            if (field === low) interval.setValue(value, end - value) else interval.setValue(start, value - start)
        }
        // Both fields are rewritten to show the interval as it now is, even after unparsable
        // input.
        show()
    }
}
