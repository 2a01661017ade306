/*
 * Carries the source, the index model and the key index of an index change notification, with a
 * readable toString.
 */
package com.daltevex.high_d.list

class IndexEvent(val source:Any,val indexModel:IndexModel<*>,val index:Int) {
    override fun toString(): String {
        return this::class.simpleName + "[source=" + source + ",indexModel=" + indexModel + ",index=" + index + "]"
    }
}
