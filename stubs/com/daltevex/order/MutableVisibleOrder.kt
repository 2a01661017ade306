// Stand-in for the outside type com.daltevex.order.MutableVisibleOrder, written from this library's callers.
package com.daltevex.order

/** An ordered list whose elements can be hidden; iteration, size, get, indices and indexOf see the visible ones. */
interface MutableVisibleOrder<T> : Iterable<T> {
    val size: Int

    fun size(): Int

    val indices: IntRange

    operator fun get(index: Int): T

    fun indexOf(element: T): Int

    fun iterableAll(): Iterable<T>

    fun isVisible(element: T): Boolean

    fun setVisible(element: T, visible: Boolean)

    fun show(element: T)

    fun addOrderListener(listener: OrderListener<T>)

    fun removeOrderListener(listener: OrderListener<T>)
}
