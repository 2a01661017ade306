/*
 * Builds a list over one data frame column, whose distinct values are indexed once at construction
 * and then shown as the list's items.
 */
package com.daltevex.high_d.list

import com.daltevex.common.collection.UniversalComparator
import org.molap.dataframe.DataFrame

class DefaultListModel<R, C, V>(dataFrame: DataFrame<R, C, V>, column: C) : AbstractListModel<Any>() {
    val indexModel: EfficientIndexModel<R, C, V> = EfficientIndexModel(dataFrame, column, UniversalComparator())
    /**
     * Wraps the same indexModel, so a list position is also a key index there.
     */
    override var listContentModel: ListContentModel<Any> = DefaultListContentModel(indexModel)
}
