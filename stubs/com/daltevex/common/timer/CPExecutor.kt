// Stand-in for the outside type com.daltevex.common.timer.CPExecutor, written from this library's callers.
package com.daltevex.common.timer

interface CPExecutor
