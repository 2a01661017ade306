// Stand-in for the outside function com.daltevex.common.math.isNaN, written from this library's callers.
package com.daltevex.common.math

fun isNaN(value: Double): Boolean = value.isNaN()
