/*
 * Wraps one fixed object and hands it back from every get call without recomputing it. Equality
 * and hashing follow the wrapped object, so two wrappers around equal objects are interchangeable
 * as map keys. Java serialization succeeds only when the wrapped reference is itself serializable.
 */
package app.functional;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Supplier, Serializable {
    public final Object reference;

    public InstanceSupplier(Object reference) {
        this.reference = reference;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof InstanceSupplier) {
            Object other = ((InstanceSupplier) object).reference;
            // The identity check lets two null references compare equal; a null reference with a
            // non-null other is unequal.
            return reference == other || (reference != null && reference.equals(other));
        }
        return false;
    }

    @Override
    public final Object get() {
        return reference;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode of a one-element array gives 31 plus the reference's hash, or 31 for
        // null, so null needs no separate check.
        return Arrays.hashCode(new Object[]{reference});
    }

    @Override
    public final String toString() {
        String text = String.valueOf(reference);
        // The capacity 22 covers the 21-character prefix plus the closing parenthesis.
        StringBuilder sb = new StringBuilder(text.length() + 22);
        sb.append("Suppliers.ofInstance(");
        sb.append(text);
        sb.append(")");
        return sb.toString();
    }

}
