package app.menu2

import android.animation.ValueAnimator
import android.view.View
import kotlin.math.min

/**
 * Animation listener that slides a view to the left by the animated fraction of its width,
 * through translationX in mode 0 and through x otherwise.
 */
class ViewSlideListener(val view: View, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val v = animation.animatedValue as Float
                // The clamp keeps translationX at -1 or below even at v=0. With width 400 and
                // v=0.5 it is -200.
                view.translationX = min(-1f, -v * view.width)
            }
            else -> {
                val v = animation.animatedValue as Float
                // Measured from left, so each update overwrites the previous one rather than
                // accumulating.
                view.x = view.left - v * view.width
            }
        }
    }
}
