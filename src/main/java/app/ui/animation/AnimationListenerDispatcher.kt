/*
 * Reacts to the end of an animation according to n: only n equal to 4 removes the intro fragment
 * with fade animations and then posts an intro-ended message, while every other n falls back to
 * the adapter's default behavior.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.cme.newsreader.tn.cz.R

import app.menu2.IntroFragment
import app.news.MessageBus

/**
 * n chooses what the target is and which hooks respond.
 */
class AnimationListenerDispatcher(val n: Int, val target: Any?) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        when (n) {
            4 -> {
                val fragment = target as IntroFragment
                // A detached fragment is not removed, but the message is still posted.
                if (fragment.activity != null) {
                    val fragmentManager = fragment.parentFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0)
                    transaction.remove(fragment)
                    transaction.commitAllowingStateLoss()
                }
                MessageBus.post(null, "MainActivity::MID_INTRO_ANIMATION_ENDED")
            }
            else -> super.onAnimationEnd(animator)
        }
    }
}
