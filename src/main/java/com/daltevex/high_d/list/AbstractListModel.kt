/*
 * Base for list models that adds nothing to the ListModel contract.
 */
package com.daltevex.high_d.list

abstract class AbstractListModel<V>() : ListModel<V>
