// Stand-in for the outside type com.daltevex.common.concurrent.Callable, written from this library's callers.
package com.daltevex.common.concurrent

typealias Callable<V> = java.util.concurrent.Callable<V>
