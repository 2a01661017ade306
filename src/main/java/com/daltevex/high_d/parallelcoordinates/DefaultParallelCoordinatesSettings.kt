/*
 * Concrete settings with no body; all behavior comes from AbstractParallelCoordinatesSettings.
 */
package com.daltevex.high_d.parallelcoordinates

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class DefaultParallelCoordinatesSettings : AbstractParallelCoordinatesSettings()
