/*
 * Indexes one data frame column in a single pass at construction. Each distinct non-null cell
 * value becomes a key with its list of row positions, and rows with a null cell go to a missing
 * list. A reverse table then gives, for each row, the key indices it belongs to, so lookups work
 * in both directions without scanning. Key order follows HashMap iteration, not row order or any
 * sort.
 */
package com.daltevex.high_d.list

import org.molap.dataframe.DataFrame

class EfficientIndexModel<R, C, V>(dataFrame: DataFrame<R, C, V>, column: C,
                                   @Suppress("UNUSED_PARAMETER") comparator: Comparator<Any>?) : AbstractIndexModel<Any>() {

    /**
     * Distinct cell values; a value's array position is the key index used by every other method.
     */
    private val keys: Array<Any?>
    /**
     * At the same position as keys, the list of row positions holding that key, in scan order.
     */
    private val values: Array<Any?>
    /**
     * Row positions whose cell is null, plus one entry for each null element inside an array cell.
     */
    private val missingRows: MutableList<Any>
    /**
     * Indexed by row position, the key indices filed for that row; rows with a null cell get an
     * empty list.
     */
    private val rows: MutableList<Any>

    init {
        val rowsByKey: MutableMap<Any?, MutableList<Any>> = HashMap()
        missingRows = ArrayList()

        // Row positions, not row keys, are stored; rowKey is only used to read the cell.
        for (row in 0 until dataFrame.rowCount) {
            val rowKey = dataFrame.getRowKey(row)

            // Null cells go to missingRows. A row whose cell holds an array is filed under each
            // element, so one row can belong to several keys.
            if (dataFrame.getValueAt(rowKey, column) != null) {
                var key: Any? = dataFrame.getValueAt(rowKey, column)

                // For example, a cell holding arrayOf("a", "b") in row 3 adds 3 to both the "a"
                // and "b" lists, so row 3 later gets two key indices.
                if (key is Array<*>) {
                    for (element in key) {
                        if (element == null) { missingRows.add(row); continue }
                        key = element
                        // Reuses the key's list if it has been seen, otherwise starts one; the put
                        // stores the new list and only rewrites an existing one.
                        val keyRows: MutableList<Any> = if (rowsByKey.containsKey(key)) rowsByKey[key]!! else ArrayList()
                        keyRows.add(row)
                        rowsByKey[key] = keyRows
                    }
                } else {
                    val keyRows: MutableList<Any> = if (rowsByKey.containsKey(key)) rowsByKey[key]!! else ArrayList()
                    keyRows.add(row)
                    rowsByKey[key] = keyRows
                }
            } else {
                missingRows.add(row)
            }
        }

        // Then create the key and value arrays from this map.
        keys = arrayOfNulls(rowsByKey.size)
        values = arrayOfNulls(rowsByKey.size)
        var index = 0
        for (key in rowsByKey.keys) {
            // The !! holds because null cells and null array elements never enter rowsByKey.
            keys[index] = key!!
            values[index] = rowsByKey[key]
            index++
        }

        // build rows matrix
        rows = ArrayList(dataFrame.rowCount)
        for (row in 0 until dataFrame.rowCount) {
            rows.add(ArrayList<Any>())
        }
        // This must run after keys and values are filled, since these accessors read them; for
        // each key k listing row r, k is appended to rows[r].
        for (indexKey in 0 until getObjectCount()) {
            for (rowArrayIndex in 0 until getRowCount(indexKey)) {
                (rows[getRow(indexKey, rowArrayIndex)] as MutableList<Any?>).add(indexKey)
            }
        }
    }

    override fun getObject(index: Int): Any? {
        return keys[index]
    }

    override fun getObjectCount(): Int {
        return keys.size
    }

    override fun addObject(source: Any?, obj: Any?) {
    }

    override fun replaceObject(source: Any?, oldkey: Any?, newkey: Any?) {
    }

    override fun removeObject(source: Any?, index: Int, key: Any?) {
    }

    /**
     * j ranges from 0 to getRowCount(index) - 1; the stored row position is cast back to Int.
     */
    override fun getRow(index: Int, j: Int): Int {
        return (values[index] as MutableList<*>)[j] as Int
    }

    override fun getRowCount(index: Int): Int {
        return (values[index] as MutableList<*>).size
    }

    override fun addRow(source: Any?, index: Int, row: Int) {
    }

    override fun removeRow(source: Any?, index: Int, row: Int) {
    }

    /**
     * j ranges from 0 to getMissingCount() - 1.
     */
    override fun getMissing(j: Int): Int {
        return missingRows[j] as Int
    }

    override fun getMissingCount(): Int {
        return missingRows.size
    }

    override fun addMissing(source: Any?, row: Int) {
    }

    override fun removeMissing(source: Any?, row: Int) {
    }

    /**
     * Returns the j-th key index of a row; a row with an array cell can have several of these, and
     * a row with a null cell has none.
     */
    override fun getIndex(row: Int, j: Int): Int {
        return (rows[row] as MutableList<*>)[j] as Int
    }

    override fun getIndexCount(row: Int): Int {
        return (rows[row] as MutableList<*>).size
    }

    override fun addIndexListener(indexListener: IndexListener?) {
    }
}
