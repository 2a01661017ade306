// Stand-in part of the outside type org.molap.dataframe.DataFrame (its Java-declared members), written from this library's callers.
package org.molap.dataframe;

import kotlin.reflect.KClass;
import org.molap.index.UniqueIndex;
import org.molap.series.Series;

public interface DataFrameBase<R, C, V> {
    int getRowCount();

    int getColumnCount();

    UniqueIndex<C> getColumnIndex();

    R getRowKey(int address);

    int getRowAddress(R row);

    V getValueAt(R row, C column);

    String getColumnName(C column);

    KClass<?> getColumnClass(C column);

    KClass<?> getRowClass(R row);

    Series<R, V> getColumn(C column);

    Iterable<R> rows();

    Iterable<C> columns();

    void addDataFrameListener(DataFrameListener<R, C> listener);

    void addWeakDataFrameListener(DataFrameListener<R, C> listener);

    void removeDataFrameListener(DataFrameListener<R, C> listener);
}
