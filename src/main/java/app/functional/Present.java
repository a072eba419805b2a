/*
 * Holds a value that isPresent always reports as there, with equality, hashing and text all taken
 * from it.
 */
package app.functional;

public final class Present extends Optional {
    public final Object reference;

    public Present(Object reference) {
        this.reference = reference;
    }

    @Override
    public final Object get() {
        return reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Present) {
            Present that = (Present) object;
            // Expects a non-null reference, since equals and hashCode call it directly.
            return reference.equals(that.reference);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds a fixed offset to the reference's hash; a reference hashing to 0 gives 1502476572.
        return 1502476572 + reference.hashCode();
    }

    @Override
    public final String toString() {
        String text = String.valueOf(reference);
        // 13 is the 12-character prefix plus the closing parenthesis.
        StringBuilder sb = new StringBuilder(text.length() + 13);
        sb.append("Optional.of(");
        sb.append(text);
        sb.append(")");
        return sb.toString();
    }

}
