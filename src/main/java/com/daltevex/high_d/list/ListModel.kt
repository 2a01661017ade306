/*
 * Exposes the content model that supplies a list's items.
 */
package com.daltevex.high_d.list

interface ListModel<V> {
    val listContentModel: ListContentModel<V>
}
