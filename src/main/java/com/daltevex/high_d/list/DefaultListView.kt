package com.daltevex.high_d.list

import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JScrollPane

/**
 * Shows the list model's objects, the distinct values of its column, one per line.
 */
class DefaultListView(listModel: ListModel<*>) : AbstractListView(listModel) {
    /**
     * The objects are read once into an array; later model changes do not show.
     */
    override val nativeComponent: JComponent = listModel.listContentModel.let { m -> JScrollPane(JList(Array(m.getObjectCount()) { m.getObject(it) })) }
}
