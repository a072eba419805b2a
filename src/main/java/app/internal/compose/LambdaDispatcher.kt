/*
 * Implements a single-argument function whose behavior is chosen by k, with b holding the object
 * that the chosen branch casts and acts on. invoke switches on k, and each branch casts arg and b
 * to the types it expects, so a k paired with the wrong b fails with a ClassCastException only
 * when invoked. Many branches perform a side effect and return Unit, while others return a newly
 * built object, a string, or the result of a check. The secondary constructor fixes k to 27.
 */
package app.internal.compose

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.os.CancellationSignal

import androidx.appcompat.app.u0_2
import androidx.compose.foundation.lazy.layout.g0_2
import androidx.compose.foundation.lazy.layout.t_2
import androidx.compose.foundation.lazy.layout.v_2
import androidx.compose.runtime.f0_2
import androidx.compose.runtime.h2_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.l2_2
import androidx.compose.runtime.n2_2
import androidx.compose.runtime.p2_2
import androidx.compose.runtime.s1_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.x1

import b2.r_2

import c1.e0_2
import c1.i0_2

import h2.o_2

import i1.b0_2

import java.util.concurrent.CancellationException

import app.pointer.y_2

import p.a0_2

import s.i1_2
import s.q_2

class LambdaDispatcher(val k: Int, val b: Any?) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (k) {
            0 -> {
                // Only a non-null throwable cancels the signal; a null argument just returns Unit.
                if ((arg as Throwable?) != null) {
                    (b as CancellationSignal).cancel()
                }
                return Unit
            }
            1 -> {
                // arg is cast but not otherwise used; the result is built from tag 0 and b alone,
                // as branches 2 and 28 do with tags 2 and 3.
                arg as f0_2
                return t_2(0, b as v_2)
            }
            2 -> {
                arg as f0_2
                return t_2(2, b as g0_2)
            }
            3 -> {
                // With no registry, the check defaults to true.
                val registry = b as s0.i_2?
                return if (registry != null) registry.b(arg) else true
            }
            4 -> {
                val th = arg as Throwable?

                val cancellationException = CancellationException("Recomposer effect job completed")
                // The incoming throwable, possibly null, becomes the cause, so it travels with the
                // exception stored or passed on below.
                cancellationException.initCause(th)
                val recomposer = b as x1
                // Both outcomes below run under the lock on recomposer.b, so no other block
                // synchronized on that object sees a half-updated state.
                synchronized(recomposer.b) {
                    val job = recomposer.c
                    // With a job, the state first moves to ShuttingDown, then the job receives the
                    // wrapped exception, q is cleared and a tag 5 callback is attached; without
                    // one, the exception is kept in d and the state goes straight to ShutDown.
                    if (job != null) {
                        recomposer.t.g(null, s1_2.ShuttingDown)
                        job.a(cancellationException)
                        recomposer.q = null
                        job.v(ab.d_2(5, recomposer, th))
                    } else {
                        recomposer.d = cancellationException
                        recomposer.t.g(null, s1_2.ShutDown)
                    }
                }
                return Unit
            }
            5 -> {
                (b as u_2).x(arg)
                return Unit
            }
            6 -> {
                // Branches 6 to 9 accept any Number and convert it to the setter's type, so in
                // branch 8 an argument of 2.9 is stored as 2, because toInt truncates.
                val doubleValue = (arg as Number).toDouble()
                (b as h2_2).setDoubleValue(doubleValue)
                return Unit
            }
            7 -> {
                val floatValue = (arg as Number).toFloat()
                (b as j2_2).setFloatValue(floatValue)
                return Unit
            }
            8 -> {
                val intValue = (arg as Number).toInt()
                (b as l2_2).setIntValue(intValue)
                return Unit
            }
            9 -> {
                val longValue = (arg as Number).toLong()
                (b as n2_2).setLongValue(longValue)
                return Unit
            }
            10 -> {
                (b as p2_2).value = arg
                return Unit
            }
            11 -> {
                r_2.c(arg as b2.i_2, (b as b2.f_2).a)
                return Unit
            }
            12 -> {
                val list = arg as MutableList<Any?>
                // b's result must be a Float or the cast fails; on success the element is appended
                // and true is returned.
                list.add((b as androidx.compose.foundation.lazy.layout.o0_2).invoke() as Float)
                return true
            }
            13 -> {
                val scope = arg as e0_2
                val layer = b as i0_2
                // Copies the layer's properties into the scope one setter at a time.
                scope.f(layer.o)
                scope.g(layer.p)
                scope.c(layer.q)
                scope.i(layer.r)
                val widthDp = layer.K
                // Only a changed width sets bit 0x800 in a; for example, a = 0x1 becomes 0x801,
                // while an unchanged width leaves a untouched.
                if (scope.h != widthDp) {
                    scope.a = scope.a or 0x800
                    scope.h = widthDp
                }
                scope.m(layer.L)
                scope.k(layer.M)
                scope.e(layer.N)
                scope.d(layer.O)
                scope.l(layer.P)
                return Unit
            }
            // An element identical to the collection prints as a placeholder, so the collection's
            // text never includes itself.
            14 -> return if (arg === b as da.a_2) "(this Collection)" else "$arg"
            15 -> {
                val entry = arg as Map.Entry<*, *>
                val map = b as da.f_2
                val sb = StringBuilder()
                val key = entry.key
                // Key and value are each checked by identity against the map, so an entry (k, map)
                // renders as "k=(this Map)".
                sb.append(if (key === map) "(this Map)" else "$key").append('=')
                val value = entry.value
                return sb.append(if (value !== map) "$value" else "(this Map)").toString()
            }
            16 -> {
                val drawScope = arg as e1.d_2
                val layer = b as f1.c_2
                val path = layer.l
                // The path branch runs only when n and w are both true and l is non-null;
                // otherwise the layer draws directly.
                if (layer.n && layer.w && path != null) {
                    val drawContext = drawScope.w()
                    val previousSize = drawContext.w()
                    // The k() call here and the h() call in finally are paired, and the saved size
                    // is restored even if layer.c throws.
                    drawContext.o().k()
                    try {
                        ((drawContext.b as u0_2).b as a6.h).o().m(path)
                        layer.c(drawScope)
                    } finally {
                        drawContext.o().h()
                        drawContext.K(previousSize)
                    }
                } else {
                    layer.c(drawScope)
                }
                return Unit
            }
            17 -> {
                val request = arg as o_2
                val resolver = b as h2.e_2
                // Resolves a copy of the request whose first field is null and whose other four
                // fields are kept, then returns that result's a.
                return resolver.a(o_2(null, request.b, request.c, request.d, request.e)).a
            }
            18 -> {
                val th = arg as Throwable?
                (b as hb.i_2).b()
                return Unit
            }
            19 -> {
                val event = arg as b0_2
                val node = b as i1.c_2
                // g always runs on the event; the optional i callback runs after it only when set.
                node.g(event)
                node.i?.invoke(event)
                return Unit
            }
            20 -> {
                arg as Context
                val context = b as Context
                // The result wraps the MeasurementManager for b's context; arg is only cast.
                var managerA: MeasurementManager = MeasurementManager.get(context)
                return m4.b_2(managerA)
            }
            21 -> {
                val throwable = arg as Throwable?
                val owner = b as y_2
                // A pending continuation receives the throwable, possibly null, and c is then
                // cleared, so a second call has nothing to pass it to.
                val continuation = owner.c
                if (continuation != null) {
                    continuation.e(throwable)
                }
                owner.c = null
                return Unit
            }
            22 -> return if (arg === b as a0_2) "(this)" else "$arg"
            23 -> return if (arg === b as p.b0_2) "(this)" else "$arg"
            // Structural equality with b, not identity as in branches 14, 22 and 23.
            24 -> return arg == b
            25 -> {
                val vector = arg as q_2
                // Each component is clamped before conversion, b and a to [0, 1] and c and d to
                // [-0.5, 0.5]; for example, b = 1.2 becomes 1.0 and c = -0.7 becomes -0.5.
                val x = vector.b.coerceIn(0f, 1f)
                val y = vector.c.coerceIn(-0.5f, 0.5f)
                val z = vector.d.coerceIn(-0.5f, 0.5f)
                val alpha = vector.a.coerceIn(0f, 1f)
                val color = c1.q_2.a(c1.m_2.a(x, y, z, alpha, d1.d_2.x), b as d1.c_2)
                return c1.q_2(color)
            }
            26 -> {
                val size = (arg as p2.k_2).a
                // Only the low 32 bits of a reach b, so a = 0x0000000500000064 passes 100; the
                // returned Number is then converted to Int.
                val y = ((b as k9.k_2).invoke((size and 0xffffffffL).toInt()) as Number).toInt()
                // packs (0, y) into one long
                return p2.i_2((0L shl 32) or (y.toLong() and 0xffffffffL))
            }
            27 -> {
                val scope = arg as s.k_2
                val block = b as s2.l_2
                // The callback gets scope.e's current value together with the a field of scope.f.
                val value = scope.e.value
                block.invoke(value, (scope.f as s.n_2).a)
                return Unit
            }
            28 -> {
                arg as f0_2
                return t_2(3, b as i1_2)
            }
            else -> return (b as s0.f_2).c?.b(arg) ?: true
        }
    }

    /**
     * Selects branch 27, which calls the callback with a value read from the scope.
     */
    constructor(callback: s2.l_2) : this(27, callback)
}
