// Stand-in for the outside type com.daltevex.order.SimpleVisibleOrder, written from this library's callers.
package com.daltevex.order

import java.util.concurrent.CopyOnWriteArrayList

class SimpleVisibleOrder<T> : MutableVisibleOrder<T> {
    private val all = CopyOnWriteArrayList<T>()
    private val hidden = HashSet<T>()
    private val listeners = CopyOnWriteArrayList<OrderListener<T>>()

    private fun visible(): List<T> = synchronized(hidden) { all.filter { it !in hidden } }

    override val size: Int get() = visible().size

    override fun size(): Int = size

    override val indices: IntRange get() = 0 until size

    override fun get(index: Int): T = visible()[index]

    override fun indexOf(element: T): Int = visible().indexOf(element)

    override fun iterator(): Iterator<T> = visible().iterator()

    override fun iterableAll(): Iterable<T> = all.toList()

    override fun isVisible(element: T): Boolean = element in all && synchronized(hidden) { element !in hidden }

    override fun setVisible(element: T, visible: Boolean) {
        val changed = synchronized(hidden) { if (visible) hidden.remove(element) else element in all && hidden.add(element) }
        if (changed) fire { it.orderVisibility(OrderEvent(listOf(element))) }
    }

    override fun show(element: T) = setVisible(element, true)

    fun add(element: T, visible: Boolean) {
        all.add(element)
        if (!visible) synchronized(hidden) { hidden.add(element) }
        fire { it.orderAdded(OrderEvent(listOf(element))) }
    }

    fun remove(element: T) {
        if (!all.remove(element)) return
        synchronized(hidden) { hidden.remove(element) }
        fire { it.orderRemoved(OrderEvent(listOf(element))) }
    }

    private fun fire(call: (OrderListener<T>) -> Unit) = listeners.forEach(call)

    override fun addOrderListener(listener: OrderListener<T>) {
        listeners.add(listener)
    }

    override fun removeOrderListener(listener: OrderListener<T>) {
        listeners.remove(listener)
    }
}
