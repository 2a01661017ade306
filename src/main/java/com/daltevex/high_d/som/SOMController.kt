/*
 * A SOM controller holds a nullable, replaceable reference to a SOMView.
 */
package com.daltevex.high_d.som

interface SOMController<Row, Column> {
    var view: SOMView<Row, Column>?
}
