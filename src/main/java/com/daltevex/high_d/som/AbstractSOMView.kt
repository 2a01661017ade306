/*
 * Base class for SOM views; adds nothing to SOMView.
 */
package com.daltevex.high_d.som

abstract class AbstractSOMView<Row, Column> : SOMView<Row, Column> {
}
