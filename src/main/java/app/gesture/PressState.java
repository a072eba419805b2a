/*
 * Three shared instances stand for started, ended and cancelled. With no equals override they
 * compare by identity, and each one carries its own pendingChanges vector backed by a 16-slot
 * array.
 */
package app.gesture;

import node.NodeEntry;

import vector.NodeVector;

public final class PressState {
    public static final PressState CANCELLED;
    public static final PressState ENDED;
    public static final PressState STARTED;
    public final NodeVector pendingChanges = new NodeVector(new NodeEntry[16]);

    static {
        PressState pressState = new PressState();
        STARTED = pressState;
        PressState pressState2 = new PressState();
        ENDED = pressState2;
        PressState pressState3 = new PressState();
        CANCELLED = pressState3;
    }
}
