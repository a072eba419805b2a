package app.news

import androidx.fragment.app.Fragment

/** A fragment that may take the system back press before the activity does. */
abstract class BaseFragment : Fragment() {

    /** True when the fragment handled back; false passes it on. */
    open fun onBackPressed(): Boolean = false
}
