package com.daltevex.high_d.axis

/**
 * The header and slider user interface of one axis.
 */
interface AxisView
