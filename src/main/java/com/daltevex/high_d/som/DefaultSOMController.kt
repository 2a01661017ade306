package com.daltevex.high_d.som

/**
 * Holds the view it is given; it handles no events yet.
 */
class DefaultSOMController<Row, Column> : AbstractSOMController<Row, Column>() {
    /**
     * Starts null; nothing in this class sets it.
     */
    override var view: SOMView<Row, Column>? = null
}
