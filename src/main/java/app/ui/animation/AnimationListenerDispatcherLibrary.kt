// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of AnimationListenerDispatcher.kt (blocks of lines 5-7, 10-16, 27-48, 51-77, 97-128 of the first commit).

import android.view.View

import androidx.appcompat.widget.ActionBarOverlayLayout

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

import java.util.ArrayList

import m3.s0_2

import app.ui.animation.g_2

    /**
     * The view argument is accepted but not stored.
     */
    constructor(listener: s0_2, view: View) : this(3, listener)

    override fun onAnimationCancel(animator: Animator) {
        when (n) {
            1 -> {
                val actionBarOverlayLayout = target as ActionBarOverlayLayout
                // Cancel clears the same fields as end, so a cancelled animation does not leave
                // the layout marked as animating.
                actionBarOverlayLayout.O = null
                actionBarOverlayLayout.k = false
            }
            3 -> {
                val listener = target as s0_2
                listener.b()
            }
            else -> super.onAnimationCancel(animator)
        }
    }


            0 -> {
                val drawable = target as g_2
                // Iterating over a copy lets callbacks change drawable.e during the loop without
                // breaking it.
                val iterator = ArrayList(drawable.e).iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val tint = (entry as com.google.android.material.checkbox.a_2).b.o
                    if (tint != null) {
                        drawable.setTintList(tint)
                    }
                }
            }
            1 -> {
                val actionBarOverlayLayout = target as ActionBarOverlayLayout
                actionBarOverlayLayout.O = null
                actionBarOverlayLayout.k = false
            }
            2 -> {
                val endIconDelegate = target as com.google.android.material.textfield.k_2
                endIconDelegate.p()
                endIconDelegate.r.start()
            }
            3 -> {
                val listener = target as s0_2
                listener.a()
            }
            5 -> {
                val behavior = target as HideBottomViewOnScrollBehavior
                // The reference to the finished animator is dropped so that a new animation can
                // start.
                behavior.h = null
            }
            else -> {
                val owner = target as z4.o_2
                owner.m()
                // The listener removes itself so that a reused animator does not fire it again.
                animator.removeListener(this)
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (n) {
            0 -> {
                val drawable = target as g_2
                val iterator = ArrayList(drawable.e).iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    (entry as com.google.android.material.checkbox.a_2).a(drawable)
                }
            }
            3 -> {
                val listener = target as s0_2
                listener.c()
            }
            else -> super.onAnimationStart(animator)
        }
    }
