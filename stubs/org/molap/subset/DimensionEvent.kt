// Stand-in for the outside type org.molap.subset.DimensionEvent, written from this library's callers.
package org.molap.subset

class DimensionEvent<R>
