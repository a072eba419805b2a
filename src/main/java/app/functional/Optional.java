/*
 * Abstract holder declaring get and isPresent; Present is the subclass shown here.
 */
package app.functional;

import java.io.Serializable;

public abstract class Optional implements Serializable {

    public abstract Object get();

    public abstract boolean isPresent();

}
