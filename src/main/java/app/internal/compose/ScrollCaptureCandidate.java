/*
 * Immutable record of one scroll capture candidate: a semantic node, its depth, its viewport
 * bounds in window coordinates and its layout coordinates. toString prints all four.
 */
package app.internal.compose;

import node.Coordinates;

import semantics.SemanticNode;

import unit.IntBounds;

public final class ScrollCaptureCandidate {
    public final int depth;
    public final SemanticNode node;
    public final Coordinates coordinates;
    public final IntBounds viewportBoundsInWindow;

    /**
     * Parameter order differs from field order: depth comes second and coordinates last.
     */
    public ScrollCaptureCandidate(SemanticNode node, int depth, IntBounds viewportBoundsInWindow, Coordinates coordinates) {
        this.node = node;
        this.depth = depth;
        this.viewportBoundsInWindow = viewportBoundsInWindow;
        this.coordinates = coordinates;
    }

    @Override
    public final String toString() {
        return "ScrollCaptureCandidate(node=" + this.node + ", depth=" + this.depth + ", viewportBoundsInWindow=" + this.viewportBoundsInWindow + ", coordinates=" + this.coordinates + ")";
    }
}
