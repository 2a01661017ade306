// Stand-in for the outside type com.daltevex.order.OrderListener, written from this library's callers.
package com.daltevex.order

interface OrderListener<T> {
    fun orderChanged(event: OrderEvent<T>?)

    fun orderVisibility(event: OrderEvent<T>)

    fun orderAdded(event: OrderEvent<T>)

    fun orderRemoved(event: OrderEvent<T>)
}
