// Stand-in for the outside type org.molap.dataframe.AbstractDataFrame, written from this library's callers.
package org.molap.dataframe;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.molap.series.Series;

public abstract class AbstractDataFrame<R, C, V> implements DataFrame<R, C, V> {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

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

    public void addWeakDataFrameListener(DataFrameListener<R, C> listener) { listeners.add(new WeakReference<>(listener)); }

    public void removeDataFrameListener(DataFrameListener<R, C> listener) {
        listeners.removeIf(e -> e == listener || e instanceof WeakReference && ((WeakReference<?>) e).get() == listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void notifyDataFrameChanged(DataFrameEvent<Object, Object> event) {
        for (Object e : listeners) {
            Object l = e instanceof WeakReference ? ((WeakReference<?>) e).get() : e;
            if (l == null) listeners.remove(e);
            else ((DataFrameListener) l).dataFrameChanged(event);
        }
    }
}
