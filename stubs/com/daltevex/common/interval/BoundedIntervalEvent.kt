// Stand-in for the outside type com.daltevex.common.interval.BoundedIntervalEvent, written from this library's callers.
package com.daltevex.common.interval

class BoundedIntervalEvent(val source: MutableBoundedInterval)
