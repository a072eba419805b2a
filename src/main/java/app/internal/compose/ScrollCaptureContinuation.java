/*
 * Resume point for ScrollCaptureHelper.capture, with object and int slots for capture to use. On
 * resumption it stores the result, sets the sign bit of label while keeping its lower bits, and
 * calls capture again with null arguments and itself.
 */
package app.internal.compose;

import coroutines.ContinuationBase;

import unit.IntBounds;

public final class ScrollCaptureContinuation extends ContinuationBase {
    public ScrollCaptureHelper L$0;
    public Object L$1;
    public IntBounds L$2;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final ScrollCaptureHelper this$0;

    public ScrollCaptureContinuation(ScrollCaptureHelper scrollCaptureHelper, ContinuationBase continuation) {
        this.this$0 = scrollCaptureHelper;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ScrollCaptureHelper.capture(this.this$0, null, null, this);
    }
}
