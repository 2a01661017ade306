package com.daltevex.high_d.axis.group

/**
 * The header user interface of one axis group.
 */
interface AxisGroupView
