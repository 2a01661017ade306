// Stand-in for the outside type com.daltevex.order.OrderEvent, written from this library's callers.
package com.daltevex.order

class OrderEvent<T>(val affected: Iterable<T>)
