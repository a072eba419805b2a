package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.appcompat.widget.ActionBarOverlayLayout

import com.cme.newsreader.tn.cz.R
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

import java.util.ArrayList

import m3.s0_2

import app.ui.animation.g_2
import app.intro.IntroFragment
import app.news.MessageBus

/**
 * n chooses what the target is and which hooks respond. Kind 3 is the only one that reacts to
 * start, cancel and end alike.
 */
class AnimationListenerDispatcher(val n: Int, val target: Any?) :
    AnimatorListenerAdapter() {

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

    override fun onAnimationEnd(animator: Animator) {
        when (n) {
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
            4 -> {
                val fragment = target as IntroFragment
                // The fragment is removed only while it is still attached. The end message is
                // posted whether or not it was removed, so listeners are always told the animation
                // finished.
                if (fragment.h() != null) {
                    val fragmentManager = fragment.j()
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.b = R.anim.fade_in
                    transaction.c = R.anim.fade_out
                    transaction.d = 0
                    transaction.e = 0
                    transaction.j(fragment)
                    // The fade-in and fade-out animations are set before the transaction is
                    // committed, so they apply to this removal.
                    transaction.f(true, true)
                }
                MessageBus.post(null, "MainActivity::MID_INTRO_ANIMATION_ENDED")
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
}
