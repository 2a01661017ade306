// Stand-in for the outside type com.daltevex.plot.guide.Guide, written from this library's callers.
package com.daltevex.plot.guide

interface Guide
