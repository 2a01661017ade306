/*
 * Groups a model, a view and a controller as nullable, reassignable references on one component.
 */
package com.daltevex.high_d.distributions

import org.mkui.component.CPComponent

interface Distributions<Row, Column, Value, Bin> : CPComponent {

    var model: DistributionsModel<Row, Column, Value, Bin>?
    var view: DistributionsView<Row, Column, Value, Bin>?
    var controller: DistributionsController<Row, Column, Value, Bin>?
}
