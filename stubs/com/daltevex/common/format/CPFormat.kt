// Stand-in for the outside type com.daltevex.common.format.CPFormat, written from this library's callers.
package com.daltevex.common.format

interface CPFormat<T> {
    fun format(value: T): String
}
