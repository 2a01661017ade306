/*
 * Controller contract holding only a nullable, reassignable reference to its view.
 */
package com.daltevex.high_d.distributions

interface DistributionsController<Row, Column, Value, Bin> {
    var view: DistributionsView<Row, Column, Value, Bin>?
}
