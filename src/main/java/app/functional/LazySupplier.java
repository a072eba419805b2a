/*
 * Computes a value once from a delegate supplier on the first get and returns the cached value
 * after that. The delegate is then dropped so it can be garbage collected. With no constructor,
 * the public delegate field must be assigned before the first get, or requireNonNull throws.
 */
package app.functional;

import com.google.android.gms.internal.measurement.h6_2;

import java.util.Objects;

public final class LazySupplier implements Supplier {

    public volatile h6_2 delegate;

    public volatile boolean initialized;

    public Object value;

    @Override
    public final Object get() {
        // Double-checked locking; the delegate is released after its first use
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    Supplier provider = delegate;
                    Objects.requireNonNull(provider);
                    Object val = provider.get();
                    value = val;
                    // initialized is volatile and written after value, so a thread that sees true
                    // on the unlocked path also sees the stored value.
                    initialized = true;
                    // Clearing the delegate lets toString use its null to pick the computed-value
                    // description.
                    delegate = null;
                    return val;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object obj = delegate;
        // A null delegate means the value has been computed, or no delegate was ever set, in which
        // case the text shows null.
        if (obj == null) {
            String text = String.valueOf(value);
            // 25 is the 24-character prefix plus the closing angle bracket; 19 below is the
            // 18-character prefix plus the closing parenthesis.
            StringBuilder sb = new StringBuilder(text.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(text);
            sb.append(">");
            obj = sb.toString();
        }
        String description = String.valueOf(obj);
        StringBuilder outer = new StringBuilder(description.length() + 19);
        outer.append("Suppliers.memoize(");
        outer.append(description);
        outer.append(")");
        return outer.toString();
    }

}
