/*
 * Calls its final delegate on the first get and caches the result for all later calls; unlike
 * LazySupplier it keeps the delegate referenced. The cache fields are transient, so a deserialized
 * copy starts uninitialized and asks its delegate again.
 */
package app.functional;

import com.google.android.gms.internal.measurement.h6_2;

import java.io.Serializable;

public final class MemoizedSupplier implements Supplier, Serializable {
    public transient volatile boolean initialized;
    public transient Object value;

    public final h6_2 delegate;

    public MemoizedSupplier(h6_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // Double-checked locking: the delegate is asked only once
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // An exception from the delegate propagates before initialized is set, so the
                    // next get tries again.
                    Object t = delegate.get();
                    value = t;
                    // The volatile write comes after value is stored, so unlocked readers that see
                    // true also see the value.
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object obj;
        // Read without the lock, so during a concurrent first get the text may still show the
        // delegate.
        if (initialized) {
            String text = String.valueOf(value);
            StringBuilder sb = new StringBuilder(text.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(text);
            sb.append(">");
            obj = sb.toString();
        } else {
            obj = delegate;
        }
        String description = String.valueOf(obj);
        StringBuilder outer = new StringBuilder(description.length() + 19);
        outer.append("Suppliers.memoize(");
        outer.append(description);
        outer.append(")");
        return outer.toString();
    }

}
