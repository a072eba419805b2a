/*
 * Coroutine body used in two ways. With variant 0, as built by ScrollableNode.bringChildIntoView,
 * it receives a coroutine scope and launches two sibling jobs into it. With variant 1 it compares
 * an AnimatedFloat against a target value and, once the value drops low enough, sets a flag and
 * runs an action. create makes a fresh copy for each run, and invoke runs that copy from its
 * start.
 */
package app.coroutine;

import app.gesture.BoundsProvider;

import androidx.compose.runtime.j2_2;
import androidx.compose.runtime.x0_2;
import androidx.compose.runtime.x2_2;

import actions.Action;

import anim.AnimatedFloat;

import async.CoroutineLauncher;
import async.JobScope;

import context.TaskContinuation;

import coroutines.SuspendLambdaBase;

import functions.BinaryFunction;

import lang.UnitValue;

import node.Coordinates;

import results.ResultChecks;

// Two coroutine bodies share this class; variant selects which one runs.
public final class ThresholdAction extends SuspendLambdaBase implements BinaryFunction {
    /**
     * Holds 0 for the scroll-into-view body and 1 for the threshold check. The shared fields hold
     * different types in each variant, as the two constructors show.
     */
    public final int variant;
    public final Object $coordinates;
    public final Object $resetListener;
    public final Object $scroller;
    public Object L$0;
    public final Object this$0;

    public ThresholdAction(ScrollableNode scrollableNode, Coordinates coordinates, BoundsProvider boundsProvider, ResetListener resetListener, TaskContinuation continuation) {
        this.variant = 0;
        this.this$0 = scrollableNode;
        this.$coordinates = coordinates;
        this.$scroller = boundsProvider;
        this.$resetListener = resetListener;
        super(2, continuation);
    }

    @Override
    public final TaskContinuation create(Object obj, TaskContinuation continuation) {
        switch (variant) {
            case 0: {
                ThresholdAction thresholdAction = new ThresholdAction((ScrollableNode) this.this$0, (Coordinates) this.$coordinates, (BoundsProvider) this.$scroller, (ResetListener) this.$resetListener, continuation);
                // The scope passed in is kept in L$0 so that invokeSuspend can launch into it.
                thresholdAction.L$0 = obj;
                return thresholdAction;
            }
            default:
                // The threshold variant ignores obj, because L$0 already holds its AnimatedFloat
                // and the copy carries it over.
                return new ThresholdAction((AnimatedFloat) this.L$0, (Action) this.this$0, (j2_2) this.$coordinates, (x2_2) this.$scroller, (x0_2) this.$resetListener, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        JobScope coroutineScope = (JobScope) obj;
        TaskContinuation continuation = (TaskContinuation) obj2;
        switch (variant) {
            case 0:
                return ((ThresholdAction) create(coroutineScope, continuation)).invokeSuspend(UnitValue.INSTANCE);
            default: {
                ThresholdAction thresholdAction = (ThresholdAction) create(coroutineScope, continuation);
                UnitValue unit = UnitValue.INSTANCE;
                // The threshold body's return value is dropped, and Unit is returned either way.
                thresholdAction.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (variant) {
            case 0: {
                ResultChecks.throwOnFailure(obj);
                JobScope coroutineScope = (JobScope) this.L$0;
                ScrollableNode scrollableNode = (ScrollableNode) this.this$0;
                // Launches BoundsRequestTask and SuspendBranch as children of the same scope. The
                // method returns whatever the second launch returns.
                CoroutineLauncher.launch(coroutineScope, null, new BoundsRequestTask(scrollableNode, (Coordinates) this.$coordinates, (BoundsProvider) this.$scroller, null, 0), 3);
                return CoroutineLauncher.launch(coroutineScope, null, new SuspendBranch(scrollableNode, (ResetListener) this.$resetListener, null, 0), 3);
            }
            // In the threshold body nothing fires while the j2_2 value is zero or negative. For
            // example, a target of 200 gives a limit of 20, so an animated value of 15 fires and
            // 25 does not. The flag is set before the action runs.
            default:
                ResultChecks.throwOnFailure(obj);
                // Fire once the animated value falls below a tenth of the target value.
                if (((j2_2) this.$coordinates).getFloatValue() > 0.0F && ((Number) ((AnimatedFloat) this.L$0).value()).floatValue()
                        < ((Number) ((x2_2) this.$scroller).getValue()).floatValue() * 0.1F) {
                    ((x0_2) this.$resetListener).setValue(Boolean.TRUE);
                    ((Action) this.this$0).invoke();
                }
                return UnitValue.INSTANCE;
        }
    }

    public ThresholdAction(AnimatedFloat animatedFloat, Action action, j2_2 floatState, x2_2 targetState, x0_2 triggeredState, TaskContinuation continuation) {
        this.variant = 1;
        this.L$0 = animatedFloat;
        this.this$0 = action;
        this.$coordinates = floatState;
        this.$scroller = targetState;
        this.$resetListener = triggeredState;
        super(2, continuation);
    }
}
