package com.daltevex.high_d.regression

import org.mkui.component.CPComponent

/**
 * Regression component.
 */
interface Regression<Row : Any, Column : Any> : CPComponent {

}
