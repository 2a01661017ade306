/*
 * Base for list views built from a list model, with Int? rows and String? columns.
 */
package com.daltevex.high_d.list

abstract class AbstractListView(@Suppress("unused") private val listModel: ListModel<*>) : ListView<Int?, String?> {
}
