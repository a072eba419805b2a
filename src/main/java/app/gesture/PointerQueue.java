/*
 * Holds the owner handle, change listener and coordinator given at construction, plus two empty
 * HashedSets and a gesturing flag. The context argument is not stored.
 */
package app.gesture;

import java.util.ArrayList;

import collection.CollectionConstants;
import collection.HashedSet;

import owner.OwnerHandle;

public final class PointerQueue {
    public final Coordinator coordinator;
    public final HashedSet editPosition;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean gesturing;
    public final ChangeListener listener;
    public final HashedSet maxScrollCapability;
    public final OwnerHandle owner;

    public PointerQueue(OwnerHandle owner, ChangeListener listener, GestureContext context, Coordinator coordinator) {
        this.owner = owner;
        this.listener = listener;
        this.coordinator = coordinator;
        int i = CollectionConstants.DEFAULT;
        this.editPosition = new HashedSet();
        this.maxScrollCapability = new HashedSet();
        new ArrayList();
        new ArrayList();
        new ArrayList();
        new ArrayList();
    }
}
