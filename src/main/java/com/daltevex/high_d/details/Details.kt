/*
 * Declares a CPComponent type, parameterized by Row and Column, that adds no members.
 */
package com.daltevex.high_d.details

import org.mkui.component.CPComponent

interface Details<Row, Column> : CPComponent {
}
