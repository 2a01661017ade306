package com.daltevex.high_d.tablelens

/**
 * The controller with the default mouse handling of AbstractTableLensController.
 */
class DefaultTableLensController<Row, Column> : AbstractTableLensController<Row, Column>()
