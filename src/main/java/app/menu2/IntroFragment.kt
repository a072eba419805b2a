/*
 * Runs the intro screen. inflateBinding builds an IntroBinding from a FrameLayout root holding a
 * background view and a logo, and throws if either view is missing. onViewCreated hides the logo
 * and queues an IntroAnimationRunnable on the root view.
 */
package app.menu2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.menu2.IntroAnimationRunnable
import androidx.viewbinding.ViewBindings
import app.news.BindingFragment
import binding.IntroBinding
import com.cme.newsreader.tn.cz.R

/**
 * Intro screen showing the logo over a background.
 */
class IntroFragment : BindingFragment<IntroBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.logo.visibility = View.GONE
        // view.post queues the runnable instead of running it inside this callback.
        view.post(IntroAnimationRunnable(18, this))
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): IntroBinding {
        // Inflates with the fragment's own layout inflater, not the one passed in.
        val view = layoutInflater.inflate(R.layout.fragment_intro, container, false)
        var missingId = R.id.background
        val background = ViewBindings.findChildViewById<View>(view, R.id.background)
        if (background != null) {
            missingId = R.id.logo
            val logo = ViewBindings.findChildViewById<ImageView>(view, R.id.logo)
            if (logo != null) {
                // The root must be a FrameLayout, or the cast throws ClassCastException.
                return IntroBinding(view as FrameLayout, background, logo)
            }
        }
        // missingId is R.id.background if that lookup failed, and R.id.logo otherwise.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
