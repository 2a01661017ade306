/*
 * Ties a parallel coordinates component to a model, view and controller, each of which is nullable
 * and can be replaced.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.component.CPComponent

/**
 * Parallel Coordinates interface.
 */
interface ParallelCoordinates<Row, Column> : CPComponent {

    var model : ParallelCoordinatesModel<Row, Column>?

    var view : ParallelCoordinatesView<Row, Column>?

    var controller : ParallelCoordinatesController<Row, Column>?
}
