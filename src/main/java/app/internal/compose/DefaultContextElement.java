/*
 * Singleton context element stored under the duration-scale key that reports a value of zero. fold
 * applies the operation once with this element. plus, get and minusKey pass this element and their
 * argument to static methods of p5.
 */
package app.internal.compose;

import com.google.android.gms.internal.measurement.p5;

import context.ContextElement;
import context.ContextKey;
import context.TaskContext;

import functions.BinaryFunction;

import modifier.ContextKeys;
import modifier.DurationScale;

public final class DefaultContextElement implements DurationScale {
    /**
     * The element holds no state, so one shared instance serves every use.
     */
    public static final DefaultContextElement INSTANCE = new DefaultContextElement();

    @Override
    public final Object fold(Object initial, BinaryFunction operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final float zeroValue() {
        return 0.0F;
    }

    @Override
    public final ContextKey getKey() {
        return ContextKeys.durationScaleKey;
    }

    @Override
    public final TaskContext plus(TaskContext context) {
        return p5.A(this, context);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return p5.r(this, key);
    }

    @Override
    public final TaskContext minusKey(ContextKey key) {
        return p5.w(this, key);
    }
}
