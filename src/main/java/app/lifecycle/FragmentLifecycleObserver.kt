package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.menu2.WebViewFragment
import app.ui.FragmentActivityTracker

/**
 * Fragment lifecycle callbacks picked by kind; kind 1 belongs to a FragmentActivityTracker: when
 * the web view's fragment loses its view while the fullscreen activity is open, that activity is
 * finished, since the content it shows belongs to that view.
 */
class FragmentLifecycleObserver(
    val kind: Int,
    val fragmentManager: FragmentManager,
    val tracker: FragmentActivityTracker
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        // Any other kind ignores the callback, and nothing is finished when the tracker holds no
        // activity.
        if (kind == 1 && f is WebViewFragment) {
            tracker.activity?.finish()
        }
    }
}
