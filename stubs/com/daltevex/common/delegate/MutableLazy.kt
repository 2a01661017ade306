// Stand-in for the outside function com.daltevex.common.delegate.mutableLazy, written from this library's callers.
package com.daltevex.common.delegate

import kotlin.reflect.KProperty

/** A lazy value that forget() drops, so the next read computes it again. */
class MutableLazy<T>(private val initializer: () -> T) {
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value === UNSET) value = initializer()
        return value as T
    }

    @Synchronized
    fun forget() {
        value = UNSET
    }

    private object UNSET
}

fun <T> mutableLazy(initializer: () -> T): MutableLazy<T> = MutableLazy(initializer)
