package app.menu2

import android.animation.ValueAnimator
import android.view.ViewGroup

/**
 * Animation listener that updates the intro logo's size and position.
 */
class IntroLogoListener(
    val fragment: IntroFragment,
    val endWidth: Int,
    val startHeight: Int,
    val endHeight: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val v = animation.animatedValue as Float
        val binding = fragment.binding
        val logo = binding.logo
        val layoutParams = logo.layoutParams as ViewGroup.MarginLayoutParams
        // Width runs from 1268 at v=0 to endWidth at v=1. With endWidth 600 and v=0.5 that
        // gives 934. Height runs from startHeight to endHeight.
        layoutParams.width = (1268 + v * (endWidth - 1268)).toInt()
        layoutParams.height = (startHeight + v * (endHeight - startHeight)).toInt()
        // The margins keep the logo centred in the root at every size. Alpha follows v, so v is
        // expected in 0..1.
        layoutParams.leftMargin = binding.root.width / 2 - layoutParams.width / 2
        layoutParams.topMargin = binding.root.height / 2 - layoutParams.height / 2
        logo.layoutParams = layoutParams
        logo.alpha = v
    }
}
