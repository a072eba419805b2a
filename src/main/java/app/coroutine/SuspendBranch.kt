/*
 * Runs one of twenty suspend bodies inside a single SuspendLambda subclass, where stateKind
 * selects the body and label records the resume point. A call to invoke first builds a new
 * instance through create, then starts that instance's invokeSuspend with a Unit success. create
 * copies receiver and argument across, and for some kinds it places the invoked value into
 * receiver. Each body checks the incoming Result and sets label before any suspending call. It
 * returns COROUTINE_SUSPENDED when that call suspends, so the later resume re-enters at the
 * matching label branch. Kind 8 builds a kind 7 instance directly and hands it on as the block to
 * run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import android.net.Uri
import android.view.View
import com.cme.newsreader.tn.cz.R
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

/**
 * Several suspend lambda bodies sharing one class: [stateKind] picks the body,
 * [label] holds the point at which the body resumes.
 */
class SuspendBranch(
  @JvmField var receiver: Any?,
  @JvmField val argument: Any?,
  continuation: Continuation<Any?>?,
  @JvmField val stateKind: Int,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

  /**
   * Starts at 0 on every instance, and create always builds a new instance, so each invoke begins
   * at label 0. Any label a body does not list throws IllegalStateException.
   */
  @JvmField
  var label: Int = 0

  /**
   * Leaves receiver null; for several kinds create assigns receiver right after construction.
   */
  constructor(argument: Any?, continuation: Continuation<Any?>?, stateKind: Int) :
    this(null, argument, continuation, stateKind)

  /**
   * Fixes stateKind to 10, storing the block as receiver and the data as argument.
   */
  constructor(block: Function2<Any?, Any?, Any?>, data: s3.c_2, continuation: Continuation<Any?>?) :
    this(block, data, continuation, 10)

  /**
   * Decides where the value passed to invoke goes. For kinds 3, 4, 8, 9, 11, 15 and 16 it becomes
   * receiver; for example, kind 3 invoked with v gives a copy with receiver v and the same
   * argument. Kind 12 starts with a null receiver, because its body later uses receiver for its
   * own storage. Kind 10 and every other kind keep this instance's receiver and ignore the value.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val next = completion as Continuation<Any?>
    return when (stateKind) {
      3, 4, 8, 9, 11, 15, 16 -> {
        val copy = SuspendBranch(argument, next, stateKind)
        copy.receiver = value
        copy
      }
      10 -> SuspendBranch(receiver as Function2<Any?, Any?, Any?>, argument as s3.c_2, next)
      12 -> SuspendBranch(argument, next, stateKind)
      else -> SuspendBranch(receiver, argument, next, stateKind)
    }
  }

  /**
   * For kind 19, whatever the body returns is discarded and the caller always receives
   * COROUTINE_SUSPENDED. Every other kind returns the body's own result, which is
   * COROUTINE_SUSPENDED whenever the body suspended.
   */
  override fun invoke(value: Any?, continuation: Any?): Any? {
    val next = create(value, continuation as Continuation<*>) as SuspendBranch
    if (stateKind == 19) {
      next.invokeSuspend(Result.success(Unit))
      return COROUTINE_SUSPENDED
    }
    return next.invokeSuspend(Result.success(Unit))
  }

  /**
   * At label 0, getOrThrow rethrows a failure handed in at start. At later labels it yields the
   * outcome of the suspending call the body was waiting on, or rethrows that call's failure.
   */
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (stateKind) {
      0 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            label = 1
            // label is set to 1 before the call so that a resume lands in the branch that only
            // checks the result.
            if (a.a_2.e(receiver as a0.f_2, argument as a0.e_2, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      1 -> {
        val owner = receiver as a2.f_2
        when (label) {
          0 -> {
            result.getOrThrow()
            val animation = owner.f
            label = 1
            // The target passed is zero minus the animation's c field.
            if (animation.a(0.0f - animation.c, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached only after the call above finishes, either at once or after a resume; it sets
        // owner.c.a to false and then runs the Runnable held in argument.
        owner.c.a.setValue(false)
        (argument as Runnable).run()
        return Unit
      }
      2 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val flow = receiver as cb.o0_2
            // The collector wraps argument together with the constant 1.
            val collector = androidx.compose.runtime.t2_2(argument as androidx.compose.runtime.n1_2, 1)
            label = 1
            // this collection never completes normally
            flow.collect(collector, this)
            // The return value of collect is not checked here; any resume is handled by the label
            // 1 branch.
            return COROUTINE_SUSPENDED
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      3 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val value = receiver
            val collector = argument as FlowCollector<Any?>
            label = 1
            // Emits receiver (the value given to invoke) through an inner suspend lambda that uses
            // this as its continuation, so the completion of emit resumes at label 1.
            if ((suspend { collector.emit(value) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      4 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val scope = receiver as CoroutineScope
            val owner = argument as g0.b_2
            val flow = owner.o.a
            // The collector is built from tag 3, the owner and the scope, and it collects
            // owner.o.a.
            val collector = cb.s_2(3, owner, scope)
            label = 1
            // this collection never completes normally
            cb.e0_2.h(flow, collector, this)
            return COROUTINE_SUSPENDED
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      5 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val animatable = (receiver as f1.a_2).c as s.d_2
            label = 1
            // Passes zero as the target, argument as the spec, a null, this continuation and the
            // constant 12.
            if (s.d_2.c(animatable, 0.0f, argument as s.l_2, null, this, 12) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      6 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val manager = (receiver as l4.a_2).a
            label = 1
            // Passes the Uri held in argument to manager.i.
            if (manager.i(argument as Uri, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      7 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            label = 1
            // Returns the call's result directly, and on resume returns the resumed value, so the
            // value this body produces becomes its result; kind 8 relies on this.
            return q5.f_2.a(receiver as q5.f_2, argument as b6.i_2, 1, this)
          }
          1 -> return result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
      }
      8 -> {
        // painter is read from argument on every entry, because receiver holds the request at
        // first and is repurposed later.
        var painter = argument as r5.n_2
        val executed: Any?
        when (label) {
          0 -> {
            result.getOrThrow()
            val request = receiver as b6.i_2
            val imageLoader = painter.r.getValue() as q5.f_2
            // The builder starts as a copy of the request. d is set to a new r5.j_2 of the
            // painter, and q, r and s are cleared each time a listener-style field is set.
            val builder = b6.i_2.a(request)
            builder.d = r5.j_2(painter)
            builder.q = null
            builder.r = null
            builder.s = null
            val defined = request.A
            // o is replaced only when the request's A.a is null, so a value the request already
            // defines is kept.
            if (defined.a == null) {
              builder.o = r5.j_2(painter)
              builder.q = null
              builder.r = null
              builder.s = null
            }
            if (defined.b == null) {
              val contentScale = painter.m
              // If contentScale equals s1.h.a or s1.h.b, p becomes FIT; any other value gives
              // FILL. For example, contentScale == s1.h.b yields FIT.
              builder.p = if (contentScale != s1.h.a && contentScale != s1.h.b) c6.g_2.FILL else c6.g_2.FIT
            }
            // Any d other than EXACT, null included, is replaced with INEXACT.
            if (defined.d != c6.d_2.EXACT) {
              builder.e = c6.d_2.INEXACT
            }
            val updated = builder.a()
            // After builder.a() the request is no longer needed, so receiver now keeps the painter
            // across the suspension, and the label 1 branch reads it back.
            receiver = painter
            label = 1
            // Runs a new kind 7 instance, with imageLoader as receiver and the updated request as
            // argument, through za.z_2.A, using eb.n_2.a.f as the first argument.
            executed = za.z_2.A(eb.n_2.a.f, SuspendBranch(imageLoader, updated, null, 7), this)
            if (executed === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> {
            painter = receiver as r5.n_2
            executed = result.getOrThrow()
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val imageResult = executed as b6.j_2
        // A b6.p_2 result becomes r5.g_2 built from painter.j of its a. A b6.e_2 result becomes
        // r5.e_2, with null when its drawable is null. Any other type throws
        // NoWhenBranchMatchedException.
        return if (imageResult is b6.p_2) {
          r5.g_2(painter.j(imageResult.a), imageResult)
        } else if (imageResult is b6.e_2) {
          val drawable = imageResult.a
          r5.e_2(if (drawable != null) painter.j(drawable) else null, imageResult)
        } else {
          throw NoWhenBranchMatchedException()
        }
      }
      9 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            label = 1
            // argument must be a List and receiver an s3.i_2.
            if (v3.a_2.d(argument as List<*>, receiver as s3.i_2, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      10 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val block = receiver as Function2<Any?, Any?, Any?>
            val data = (argument as s3.c_2).b
            label = 1
            // Passes the data's b field to the block with this as continuation and returns the
            // result as it is; on resume the label 1 branch returns the value the block produced.
            return block.invoke(data, this)
          }
          1 -> return result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
      }
      11 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            label = 1
            // argument and receiver are cast to s3.a0_2 and s3.c0_2 respectively.
            if (s3.a0_2.d(argument as s3.a0_2, receiver as s3.c0_2, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      12 -> {
        val actor = argument as j5.g_2
        when (label) {
          0 -> {
            result.getOrThrow()
            // On first entry, the counter in actor.d.b must already be positive, otherwise "Check
            // failed." is thrown; control then falls into the loop below.
            if (((actor.d as s.u1_2).b as AtomicInteger).get() <= 0) {
              throw IllegalStateException("Check failed.")
            }
          }
          1 -> {
            // label 1 means the channel read suspended. receiver held the consume function, and
            // the resumed value is the message.
            val consume = receiver as Function2<Any?, Any?, Any?>
            val message = result.getOrThrow()
            // receiver is cleared before consume runs, so the state stored during that suspension
            // does not keep the function; label 2 marks a suspended consume.
            receiver = null
            label = 2
            if (consume.invoke(message, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
            // The counter drops by one per handled message and the body ends when it reaches zero.
            // For example, a count of 2 handles two messages and then returns Unit.
            if (((actor.d as s.u1_2).b as AtomicInteger).decrementAndGet() == 0) {
              return Unit
            }
          }
          2 -> {
            result.getOrThrow()
            if (((actor.d as s.u1_2).b as AtomicInteger).decrementAndGet() == 0) {
              return Unit
            }
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // handle queued messages until the pending count drops to zero
        while (true) {
          // Called with the actor's scope context at the top of every pass, before consume and the
          // channel are read again from the actor.
          za.z_2.h((actor.a_4 as CoroutineScope).coroutineContext)
          val consume = actor.b as Function2<Any?, Any?, Any?>
          val channel = actor.c as bb.c_2
          // consume is stored in receiver so that the label 1 path can call it after the channel
          // read resumes.
          receiver = consume
          label = 1
          val message = channel.f(this)
          if (message === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
          receiver = null
          label = 2
          if (consume.invoke(message, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
          if (((actor.d as s.u1_2).b as AtomicInteger).decrementAndGet() == 0) {
            return Unit
          }
        }
      }
      13 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            label = 1
            if ((receiver as v.i_2).a(argument as v.f_2, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      14 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            label = 1
            if ((receiver as v.i_2).a(argument as v.g_2, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      15 -> {
        val job: Job
        val received: Any?
        when (label) {
          0 -> {
            result.getOrThrow()
            // Starts a helper job from the scope in receiver, using h0.u0_2(2, null) and the
            // constant 3, before the channel is read.
            job = za.z_2.r(receiver as CoroutineScope, null, h0.u0_2(2, null), 3)
            received = try {
              val channel = argument as bb.g_2
              // The job is kept in receiver so the label 1 path can cancel it once the value
              // arrives.
              receiver = job
              label = 1
              channel.f(this)
            } catch (e: Throwable) {
              // If the read throws immediately, the job is cancelled before the exception
              // propagates.
              job.cancel(null)
              throw e
            }
            if (received === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> {
            job = receiver as Job
            received = try {
              result.getOrThrow()
            } catch (e: Throwable) {
              // A failed resume cancels the job the same way before rethrowing.
              job.cancel(null)
              throw e
            }
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // the helper job only lives while waiting for the next value
        job.cancel(null)
        return received
      }
      16 -> {
        val node = argument as n4.a_2
        // Captured because label is overwritten inside the loop, while the resume point decides
        // how the loop is entered.
        val resumedAt = label
        when (resumedAt) {
          0 -> result.getOrThrow()
          // For labels 1 and 2 the result is read inside the try below, so a failure still passes
          // through the catch that clears node.g.
          1, 2 -> Unit
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val scope = receiver as CoroutineScope
        try {
          var received: Any? = null
          // true when a value was just received and still has to be handled
          var pending = false
          if (resumedAt == 1) {
            // Resuming at label 1 delivers a received request, so pending skips the receive and
            // handles that request first.
            received = result.getOrThrow()
            pending = true
          } else if (resumedAt == 2) {
            result.getOrThrow()
          }
          while (true) {
            if (!pending) {
              // The loop ends only when za.z_2.p on the scope's context returns false; node.g is
              // then cleared and Unit is returned.
              if (!za.z_2.p(scope.coroutineContext)) {
                break
              }
              val channel = node.f as bb.c_2
              receiver = scope
              label = 1
              received = channel.f(this)
              if (received === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
              }
            }
            pending = false
            val request = received as u.c0_2
            // first and second are read from node.e again for every request, using u.b0_2.a and
            // u.b0_2.b respectively.
            val first = (node.e as p2.c_2).r(u.b0_2.a)
            val second = (node.e as p2.c_2).r(u.b0_2.b)
            val state = node.b as u.e1_2
            receiver = scope
            label = 2
            if (n4.a_2.b(node, state, request, first, second, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
        } catch (e: Throwable) {
          // node.g is cleared on a failing exit too, matching the normal exit below.
          node.g = null
          throw e
        }
        node.g = null
        return Unit
      }
      17 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val state = receiver as u.e1_2
            val block = argument as Function2<Any?, Any?, Any?>
            label = 1
            // Runs the block through state.f, tagged with t.m0_2.UserInput.
            if (state.f(t.m0_2.UserInput, block, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      18 -> {
        val recomposer = receiver as androidx.compose.runtime.x1
        val view = argument as View
        when (label) {
          0 -> {
            result.getOrThrow()
            try {
              label = 1
              // Waits on cb.f0_2.i applied to recomposer.t and a new t1_2(2, null, 0).
              if (cb.f0_2.i(recomposer.t, androidx.compose.runtime.t1_2(2, null, 0), this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
              }
            } catch (e: Throwable) {
              // The view's tag is cleared only while v1.o2_2.b(view) still returns this
              // recomposer, so a context set later by other code is left untouched; this holds on
              // failure and on success alike.
              if (v1.o2_2.b(view) === recomposer) {
                view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
              }
              throw e
            }
          }
          1 -> {
            try {
              result.getOrThrow()
            } catch (e: Throwable) {
              if (v1.o2_2.b(view) === recomposer) {
                view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
              }
              throw e
            }
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // detach the composition context once the recomposer has finished
        if (v1.o2_2.b(view) === recomposer) {
          view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
        }
        return Unit
      }
      19 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val flow = receiver as cb.m0_2
            // The collector wraps argument with the constant 2.
            val collector = cb.v_2(2, argument as v1.m1_2)
            label = 1
            if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // If collect ever returns, the body throws; as noted in invoke, kind 19's caller never
        // sees a normal return value.
        throw NoWhenBranchMatchedException()
      }
      else -> {
        // This branch handles every stateKind not listed above, for example 20 or a negative
        // value.
        val progress = argument as androidx.compose.runtime.x2_2
        when (label) {
          0 -> {
            result.getOrThrow()
            // Animates only when the value is positive. With 0.0 or a negative value, label stays
            // 0 and Unit is returned without suspending; the value is read again for the target.
            if ((progress.getValue() as Number).toFloat() > 0.0f) {
              val animatable = receiver as s.d_2
              val target = (progress.getValue() as Number).toFloat()
              label = 1
              if (animatable.e(target, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
              }
            }
          }
          1 -> result.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
    }
  }
}
