package com.daltevex.high_d.regression

import org.mkui.component.CPComponent

/**
 * Regression component.
 */
interface Regression<Row, Column> : CPComponent {

}
