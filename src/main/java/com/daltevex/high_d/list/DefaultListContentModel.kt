/*
 * Presents an index model's keys as list content by forwarding each lookup, count and prefix
 * search to it, so list positions equal key indices.
 */
package com.daltevex.high_d.list

class DefaultListContentModel<V>(private val indexModel: IndexModel<V>) : AbstractListContentModel<V>() {

    override fun getObject(index: Int): V? = indexModel.getObject(index)

    override fun getObjectIndexStartWith(string: String): Int = indexModel.getObjectIndexStartWith(string)

    override fun getObjectCount(): Int = indexModel.getObjectCount()
}
