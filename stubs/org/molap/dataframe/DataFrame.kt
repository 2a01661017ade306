// Stand-in for the outside type org.molap.dataframe.DataFrame, written from this library's callers.
package org.molap.dataframe

import org.molap.index.UniqueIndex

/** The row index is a Kotlin property; every other member comes from the Java [DataFrameBase]. */
interface DataFrame<R, C, V> : DataFrameBase<R, C, V> {
    val rowIndex: UniqueIndex<R>
}
