/*
 * Declares a controller contract that holds a view and an interaction mode.
 */
package com.daltevex.high_d.tablelens

interface TableLensController<Row, Column> {

    enum class Mode {
        Selection, Toggle, Filter, DoNothing
    }

    var view: TableLensView<Row, Column>?

    var mode: Mode

}
