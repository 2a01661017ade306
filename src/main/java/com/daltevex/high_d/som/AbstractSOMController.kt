/*
 * Base class for SOM controllers; adds nothing to SOMController.
 */
package com.daltevex.high_d.som

abstract class AbstractSOMController<Row, Column> : SOMController<Row, Column> {
}
