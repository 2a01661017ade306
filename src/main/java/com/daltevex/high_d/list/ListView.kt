/*
 * List views are UI components, typed by their row and column types.
 */
package com.daltevex.high_d.list

import org.mkui.component.CPComponent

interface ListView<Row, Column> : CPComponent {
}
