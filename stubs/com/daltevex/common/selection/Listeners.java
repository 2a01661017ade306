// Stand-in helper for the outside packages com.daltevex.common.selection and org.molap.dataframe: strong and weak listeners, written from this library's callers.
package com.daltevex.common.selection;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Listeners<L> {
    private final List<Object> entries = new CopyOnWriteArrayList<>();

    public void add(L listener) { entries.add(listener); }

    public void addWeak(L listener) { entries.add(new WeakReference<>(listener)); }

    public void remove(L listener) {
        entries.removeIf(e -> e == listener || e instanceof WeakReference && ((WeakReference<?>) e).get() == listener);
    }

    @SuppressWarnings("unchecked")
    public void fire(Consumer<L> call) {
        for (Object e : entries) {
            Object l = e instanceof WeakReference ? ((WeakReference<?>) e).get() : e;
            if (l == null) entries.remove(e);
            else call.accept((L) l);
        }
    }
}
