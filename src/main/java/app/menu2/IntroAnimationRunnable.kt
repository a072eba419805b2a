package app.menu2

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import app.ui.animation.AnimationListenerDispatcher
import com.cme.newsreader.tn.cz.R

/**
 * Runnables posted by the app's views; kind 18 starts the intro animation of an IntroFragment.
 */
class IntroAnimationRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            18 -> {
                val fragment = target as IntroFragment
                // A fragment detached before the post runs has no activity, so the runnable
                // returns before touching any view.
                val activity = fragment.activity ?: return
                val binding = fragment.binding
                val logo = binding.logo
                val params = logo.layoutParams as ViewGroup.MarginLayoutParams
                val width = params.width
                val height = params.height
                logo.visibility = View.VISIBLE

                // First the logo shrinks from 1268 px wide to its own size in the middle of the
                // screen while it fades in; the height keeps the logo's aspect ratio.
                val appear = ValueAnimator.ofFloat(0f, 1f).setDuration(600)
                // Needs a fixed pixel width and height on the logo's layout params: a width of 0
                // throws, and MATCH_PARENT or WRAP_CONTENT are negative. For example, a 200x100
                // logo starts 1268 px wide and 634 px tall.
                appear.addUpdateListener(IntroLogoListener(fragment, width, height * 1268 / width, height))

                // Then it moves onto the toolbar's logo while the background shrinks to the
                // toolbar's height.
                val topBar = activity.findViewById<View>(R.id.top_bar)
                val toolbarLogo = topBar.findViewById<View>(R.id.logo)
                val rootLocation = IntArray(2)
                val logoLocation = IntArray(2)
                // Both locations are in window coordinates, so their difference is the toolbar
                // logo's position within the root.
                binding.root.getLocationInWindow(rootLocation)
                toolbarLogo.getLocationInWindow(logoLocation)
                // Centres the logo in the root; for example, a root 1080 px wide and a logo 200 px
                // wide give a left of 440.
                val startLeft = binding.root.width / 2 - width / 2
                val startTop = binding.root.height / 2 - height / 2
                val move = ValueAnimator.ofFloat(0f, 1f).setDuration(400)
                move.addUpdateListener(
                    LogoLayoutListener(
                        fragment,
                        toolbarLogo.width,
                        width.toFloat(),
                        toolbarLogo.height,
                        height.toFloat(),
                        startLeft,
                        logoLocation[0] - rootLocation[0],
                        logoLocation[1] - rootLocation[1],
                        startTop.toFloat()
                    )
                )
                move.addUpdateListener(
                    BackgroundHeightListener(fragment, topBar.height, binding.root.height.toFloat())
                )

                // At the end the intro is removed and MainActivity is told.
                val set = AnimatorSet()
                // The move starts only after the 600 ms appear ends, for 1000 ms in all.
                set.playSequentially(appear, move)
                set.addListener(AnimationListenerDispatcher(4, fragment))
                set.start()
            }
        }
    }
}
