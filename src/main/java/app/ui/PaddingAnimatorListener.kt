package app.ui

import android.animation.ValueAnimator
import com.evnorix.tncz.MainActivity

/**
 * Animator update listeners of the app; kind 1 moves the top padding of MainActivity's web view
 * container along with the animated value.
 */
class PaddingAnimatorListener(val kind: Int, val target: Any?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> {
                // target must be a MainActivity, or the cast throws.
                val container = (target as MainActivity).binding.contentContainer
                // Only the top padding changes; the animator must produce Int values, or the cast
                // throws.
                container.setPadding(
                    container.paddingLeft,
                    animation.animatedValue as Int,
                    container.paddingRight,
                    container.paddingBottom
                )
            }
        }
    }
}
