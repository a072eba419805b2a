/*
 * Contract for an active flag that can be read and set, and for adding and removing state
 * observers.
 */
package app.gesture;

import observe.StateObserver;

public abstract interface TouchCallbacks {
    public abstract boolean getActive();

    public abstract void setActive(boolean active);

    public abstract void addObserver(StateObserver observer);

    public abstract void removeObserver(StateObserver observer);
}
