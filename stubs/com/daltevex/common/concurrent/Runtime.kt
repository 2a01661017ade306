// Stand-in for the outside type com.daltevex.common.concurrent.Runtime, written from this library's callers.
package com.daltevex.common.concurrent

typealias Runtime = java.lang.Runtime
