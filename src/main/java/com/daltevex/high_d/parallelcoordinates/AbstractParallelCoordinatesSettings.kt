/*
 * Empty base for settings implementations, adding nothing to its interface.
 */
package com.daltevex.high_d.parallelcoordinates

abstract class AbstractParallelCoordinatesSettings : ParallelCoordinatesSettings {
}
