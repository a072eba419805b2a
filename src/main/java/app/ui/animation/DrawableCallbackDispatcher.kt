/*
 * Routes a drawable's invalidate, schedule and unschedule callbacks according to kind: 0 forwards
 * to the delegate's own self methods, 1 updates painter state and uses a lazily created shared
 * Handler, and any other kind forwards to an optional wrapped Drawable.Callback. The no-argument
 * constructor selects forwarding with no delegate, so calls do nothing until delegate is assigned,
 * since it is a var.
 */
package app.ui.animation

import android.graphics.drawable.Drawable
import android.os.Handler

import androidx.fragment.app.s0_2

import app.ui.animation.g_2

class DrawableCallbackDispatcher(val kind: Int, var delegate: Any?) : Drawable.Callback {

    constructor() : this(2, null)

    override fun invalidateDrawable(drawable: Drawable) {
        when (kind) {
            0 -> (delegate as g_2).invalidateSelf()
            1 -> {
                val painter = delegate as h6.a_2
                val counter = painter.f
                // Each invalidation bumps the counter by one, for example from 3 to 4, before the
                // size is recomputed.
                counter.value = (counter.value as Number).toInt() + 1
                val drawable = painter.e
                // falls back to the unspecified size when the drawable has no intrinsic size
                val currentSpecifiedSize = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
                    s0_2.d(drawable.intrinsicWidth, drawable.intrinsicHeight)
                } else {
                    9205357640488583168L
                }
                painter.g.value = b1.e_2(currentSpecifiedSize)
            }
            else -> {
                val callback = delegate as Drawable.Callback?
                if (callback != null) {
                    callback.invalidateDrawable(drawable)
                }
            }
        }
    }

    override fun scheduleDrawable(drawable: Drawable, runnable: Runnable, time: Long) {
        when (kind) {
            0 -> (delegate as g_2).scheduleSelf(runnable, time)
            // The runnable is posted for the given uptime on the Handler held by h6.c_2.a, which
            // is created the first time it is accessed.
            1 -> ((h6.c_2.a as Lazy<*>).value as Handler).postAtTime(runnable, time)
            else -> {
                val callback = delegate as Drawable.Callback?
                if (callback != null) {
                    callback.scheduleDrawable(drawable, runnable, time)
                }
            }
        }
    }

    override fun unscheduleDrawable(drawable: Drawable, runnable: Runnable) {
        when (kind) {
            0 -> (delegate as g_2).unscheduleSelf(runnable)
            1 -> ((h6.c_2.a as Lazy<*>).value as Handler).removeCallbacks(runnable)
            else -> {
                val callback = delegate as Drawable.Callback?
                if (callback != null) {
                    callback.unscheduleDrawable(drawable, runnable)
                }
            }
        }
    }
}
