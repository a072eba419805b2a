/*
 * A tree node that can be bound to a set of touch callbacks.
 */
package app.gesture;

import node.TreeNode;

public abstract interface TouchTarget extends TreeNode {
    public abstract void bind(TouchCallbacks callbacks);
}
