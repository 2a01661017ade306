// Stand-in for the outside type org.molap.dataframe.DataFrameEvent, written from this library's callers.
package org.molap.dataframe

/** Null rows or columns mean all of them; isStructureChanged tells a changed row or column set from changed values. */
class DataFrameEvent<out R, out C>(rows: Iterable<R>?, columns: Iterable<C>?, isStructureChanged: Boolean)
