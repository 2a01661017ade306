// Stand-in for the outside type com.daltevex.common.collection.SimpleImmutableEntry, written from this library's callers.
package com.daltevex.common.collection

typealias SimpleImmutableEntry<K, V> = java.util.AbstractMap.SimpleImmutableEntry<K, V>
