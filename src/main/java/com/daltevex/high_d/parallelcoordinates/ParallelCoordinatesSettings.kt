package com.daltevex.high_d.parallelcoordinates

/**
 * Settings of a parallel coordinates; it declares no members.
 */
interface ParallelCoordinatesSettings
