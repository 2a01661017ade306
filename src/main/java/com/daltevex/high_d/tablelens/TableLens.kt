package com.daltevex.high_d.tablelens

import org.mkui.component.CPComponent

/**
 * Table Lens component.
 *
 * @param <Row>    the row identifier
 * @param <Column> the column identifier
 */
interface TableLens<Row, Column> : CPComponent {

    /**
     * Returns the model.
     *
     * @return the model.
     */
    /**
     * Sets the model.
     *
     * @param model the model.
     */
    var model: TableLensModel<Row, Column>?

    /**
     * Returns the view.
     *
     * @return the view.
     */
    /**
     * Sets the view.
     *
     * @param view the view.
     */
    var view: TableLensView<Row, Column>?
    
    /**
     * Returns the controller.
     *
     * @return the controller.
     */
    /**
     * Sets the controller.
     *
     * @param controller the controller
     */
    var controller: TableLensController<Row, Column>?
}
