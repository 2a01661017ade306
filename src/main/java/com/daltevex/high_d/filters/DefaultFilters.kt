/*
 * Builds a label and a filter for each axis model once, and stacks them top to bottom in an
 * absolute container. The layout gives each part the full width and its preferred height, in the
 * order they were built. Replacing the color theme or interaction mode property passes the new
 * property to the categorical filters only.
 */
package com.daltevex.high_d.filters

import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.SimpleProperty
import com.daltevex.high_d.HighDFactory
import com.daltevex.high_d.axis.AxisModel
import java.awt.Dimension
import javax.swing.JComponent
import org.mkui.component.CPComponent
import org.mkui.component.absolute.AbsoluteCPContainer
import org.mkui.component.absolute.Layout
import org.mkui.component.label.CPLabel
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.interaction.InteractionMode

/**
 * The filters of the axes, in a column, each under the axis name: an ordinal filter for a numerical axis, a
 * categorical one for any other, made by the factory.
 */
class DefaultFilters<Row, Column, Value>(factory: HighDFactory<Row, Column, Value>, axisModels: Iterable<AxisModel<Row, Column>>) : Filters<Row, Column, Value> {
    /**
     * There are two parts per axis: the name label, empty for a null name, then its filter.
     */
    private val parts: List<CPComponent> = axisModels.flatMap {
        listOfNotNull(CPLabel(SimpleProperty(it.name ?: "")), if (it.isNumerical) factory.createOrdinalFilter(it.column) else factory.createCategoricalFilter(it.column, null))
    }

    private val container = AbsoluteCPContainer(object : Layout {
        override fun layout(container: AbsoluteCPContainer, width: Double, height: Double) {
            // Parts follow each other without gaps: heights of 18 and 90 put the second part at y
            // 18.
            var y = 0.0
            for (part in parts) {
                val h = part.nativeComponent.preferredSize.height.toDouble()
                container.setBounds(part, Rectangle2D.Double(0.0, y, width, h))
                y += h
            }
        }
    })

    override var colorTheme: MutableProperty<ColorTheme> = SimpleProperty(LightColorTheme())
        set(value) {
            field = value
            parts.filterIsInstance<CategoricalFilterComponent>().forEach { it.colorTheme = value }
        }

    override var interactionMode: MutableProperty<InteractionMode> = SimpleProperty(InteractionMode.Filter)
        set(value) {
            field = value
            parts.filterIsInstance<CategoricalFilterComponent>().forEach { it.interactionMode = value }
        }

    override val nativeComponent: JComponent
        get() = container

    init {
        parts.forEach { container.addComponent(it) }
        // The height is the sum of the preferred heights, which matches where the layout ends; the
        // width is 200.
        container.preferredSize = Dimension(200, parts.sumOf { it.nativeComponent.preferredSize.height })
    }
}
