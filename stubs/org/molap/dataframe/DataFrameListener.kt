// Stand-in for the outside type org.molap.dataframe.DataFrameListener, written from this library's callers.
package org.molap.dataframe

fun interface DataFrameListener<R, C> {
    fun dataFrameChanged(event: DataFrameEvent<R, C>)
}
