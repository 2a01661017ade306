// Stand-in for the outside type org.molap.dataframe.SortOrder, written from this library's callers.
package org.molap.dataframe

enum class SortOrder { Ascending, Descending, Unsorted }
