/*
 * Resume point for FloatAccumulator.accumulate. On resumption it stores the incoming result, sets
 * the sign bit of label without touching its lower bits, and calls accumulate again with 0.0F and
 * itself.
 */
package app.internal.compose;

import coroutines.ContinuationBase;

public final class FloatContinuation extends ContinuationBase {
    public FloatAccumulator L$0;
    public Object result;
    public int label;
    public final FloatAccumulator this$0;

    public FloatContinuation(FloatAccumulator floatAccumulator, ContinuationBase continuation) {
        super(continuation);
        this.this$0 = floatAccumulator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.accumulate(0.0F, this);
    }
}
