/*
 * Lets a placed node bring a child into view: bringChildIntoView starts a coroutine scope that
 * runs ThresholdAction, and computeTargetBounds maps a child's requested bounds into this node's
 * coordinate space. The touched flag is set by onPlaced and gates that mapping, so no bounds come
 * back before the node's first placement.
 */
package app.coroutine;

import app.gesture.BoundsProvider;

import async.CoroutineLauncher;

import coroutines.SuspendLambdaBase;

import geometry.Bounds;

import interaction.Responder;

import intrinsics.SuspendMarker;

import lang.UnitValue;

import layout.PlacedLayout;

import modifier.NodeBase;

import node.Coordinates;
import node.NodeUtils;
import node.PlacementAware;

import scroll.ChildViewRequester;

public final class ScrollableNode extends NodeBase implements ChildViewRequester, PlacementAware {
    public Responder scrollState;
    public boolean touched;

    /**
     * Returns null unless this node is attached and placed, the child's node is attached, and the
     * provider yields bounds. Otherwise it shifts those bounds by the child's top-left corner in
     * this node's coordinates; for example, a child at (10, 20) turns (0, 0, 50, 50) into (10, 20,
     * 60, 70).
     */
    public static final Bounds computeTargetBounds(ScrollableNode scrollableNode, Coordinates coordinates, BoundsProvider boundsProvider) {
        if (scrollableNode.isAttached && scrollableNode.touched) {
            Coordinates nodeCoordinates = NodeUtils.requireCoordinates(scrollableNode);
            if (!coordinates.getNode().isAttached) {
                // A detached child is handled like a missing one, so the method falls through to
                // null.
                coordinates = null;
            }
            if (coordinates != null) {
                Bounds bounds = (Bounds) boundsProvider.invoke();
                if (bounds != null) {
                    Bounds childBounds = nodeCoordinates.boundsOf(coordinates, false);
                    float left = childBounds.left;
                    float top = childBounds.top;
                    long packedLeft = Float.floatToRawIntBits(left);
                    // Offset packed as float bits: left in the high word, top in the low word.
                    return bounds.translate(Float.floatToRawIntBits(top) & 0xffffffffL | packedLeft << 32);
                }
            }
        }
        return null;
    }

    @Override
    public final void onRemeasured(long size) {
    }

    @Override
    public final void onPlaced(PlacedLayout placedLayout) {
        this.touched = true;
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }

    @Override
    public final Object bringChildIntoView(Coordinates coordinates, BoundsProvider boundsProvider, SuspendLambdaBase continuation) {
        ResetListener resetListener = new ResetListener(this, coordinates, boundsProvider, 0);
        Object coroutineScope = CoroutineLauncher.coroutineScope(new ThresholdAction(this, coordinates, boundsProvider, resetListener, null), continuation);
        // The suspension marker is passed back unchanged so that the caller suspends as well; any
        // completed result is replaced by Unit.
        return coroutineScope == SuspendMarker.COROUTINE_SUSPENDED ? coroutineScope : UnitValue.INSTANCE;
    }
}
