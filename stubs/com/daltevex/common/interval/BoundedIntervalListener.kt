// Stand-in for the outside type com.daltevex.common.interval.BoundedIntervalListener, written from this library's callers.
package com.daltevex.common.interval

interface BoundedIntervalListener {
    fun boundedIntervalChanged(event: BoundedIntervalEvent)
}
