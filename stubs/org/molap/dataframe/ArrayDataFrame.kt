// Stand-in in-memory frame for the outside package org.molap.dataframe, for the example and the tests to hand data in.
package org.molap.dataframe

import kotlin.reflect.KClass
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex

/** Rows 0 until n, one named column per array (numbers or strings, all of length n); a column's class is its array's element type. */
class ArrayDataFrame(vararg columns: Pair<String, Array<out Any?>>) : AbstractDataFrame<Int, String, Any>() {
    private val data = linkedMapOf(*columns)
    private val names = DefaultUniqueIndex(data.keys.toList())

    override val rowIndex: UniqueIndex<Int> = DefaultUniqueIndex((0 until (columns.firstOrNull()?.second?.size ?: 0)).toList())

    override fun getColumnIndex(): UniqueIndex<String> = names

    override fun getValueAt(row: Int, column: String): Any? = data.getValue(column)[row]

    override fun getColumnClass(column: String): KClass<*> = data.getValue(column).javaClass.componentType.kotlin

    override fun getRowClass(row: Int): KClass<*> = Int::class
}
