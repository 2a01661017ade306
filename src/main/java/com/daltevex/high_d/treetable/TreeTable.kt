/*
 * Declares an empty TreeTable class with no members.
 */
package com.daltevex.high_d.treetable

class TreeTable {
}
