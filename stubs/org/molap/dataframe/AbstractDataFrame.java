// Stand-in for the outside type org.molap.dataframe.AbstractDataFrame, written from this library's callers.
package org.molap.dataframe;

import com.daltevex.common.selection.Listeners;
import org.molap.series.Series;

public abstract class AbstractDataFrame<R, C, V> implements DataFrame<R, C, V> {
    private final Listeners<DataFrameListener<R, C>> listeners = new Listeners<>();

    public int getRowCount() { return getRowIndex().getSize(); }

    public int getColumnCount() { return getColumnIndex().getSize(); }

    public String getColumnName(C column) { return String.valueOf(column); }

    public R getRowKey(int address) { return getRowIndex().getKey(address); }

    public int getRowAddress(R row) { return getRowIndex().getAddress(row); }

    public int getColumnAddress(C column) { return getColumnIndex().getAddress(column); }

    public Series<R, V> getColumn(C column) { return row -> getValueAt(row, column); }

    public Iterable<R> rows() { return getRowIndex(); }

    public Iterable<C> columns() { return getColumnIndex(); }

    public void addDataFrameListener(DataFrameListener<R, C> listener) { listeners.add(listener); }

    public void addWeakDataFrameListener(DataFrameListener<R, C> listener) { listeners.addWeak(listener); }

    public void removeDataFrameListener(DataFrameListener<R, C> listener) { listeners.remove(listener); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void notifyDataFrameChanged(DataFrameEvent<Object, Object> event) { listeners.fire(l -> ((DataFrameListener) l).dataFrameChanged(event)); }
}
