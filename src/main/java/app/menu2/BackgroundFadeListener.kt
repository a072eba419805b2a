package app.menu2

import android.animation.ValueAnimator

/**
 * Animation listener that sets the background height to the animated fraction of the root height
 * and fades the scroller in with it.
 */
class BackgroundFadeListener(val owner: MenuFragment, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val v = animation.animatedValue as Float
                val background = owner.binding.background
                val layoutParams = background.layoutParams
                // Height is root height times v: a 1920 px root at v=0.25 gives 480. Scroller alpha
                // tracks the same v, so v is expected in 0..1.
                layoutParams.height = (owner.binding.root.height * v).toInt()
                // Reassigning layoutParams requests the relayout.
                background.layoutParams = layoutParams
                owner.binding.scroller.alpha = v
            }
            else -> {
                val v = animation.animatedValue as Float
                val background = owner.binding.background
                val layoutParams = background.layoutParams
                layoutParams.height = (owner.binding.root.height * v).toInt()
                background.layoutParams = layoutParams
                owner.binding.scroller.alpha = v
            }
        }
    }
}
