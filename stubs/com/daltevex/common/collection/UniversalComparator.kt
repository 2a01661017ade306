// Stand-in for the outside type com.daltevex.common.collection.UniversalComparator, written from this library's callers.
package com.daltevex.common.collection

/** A total order over any values: null first, numbers by value, same-class comparables naturally, else by class name and text. */
class UniversalComparator : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = when {
        a === b -> 0
        a == null -> -1
        b == null -> 1
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is Comparable<*> && a.javaClass == b.javaClass -> (a as Comparable<Any>).compareTo(b)
        a.javaClass != b.javaClass -> a.javaClass.name.compareTo(b.javaClass.name)
        else -> a.toString().compareTo(b.toString())
    }
}
