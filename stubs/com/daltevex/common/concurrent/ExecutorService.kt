// Stand-in for the outside type com.daltevex.common.concurrent.ExecutorService, written from this library's callers.
package com.daltevex.common.concurrent

typealias ExecutorService = java.util.concurrent.ExecutorService
