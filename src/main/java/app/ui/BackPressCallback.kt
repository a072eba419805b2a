package app.ui

import androidx.activity.OnBackPressedCallback
import app.news.BaseFragment
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.MainActivity

/**
 * Back-press callbacks of the app; kind 2 is MainActivity's: an open panel of the menu closes
 * first, then the menu itself, then the web view goes back in its history; with nothing left to
 * close or go back to, the activity is left.
 */
class BackPressCallback(val kind: Int, val target: Any?) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            2 -> {
                val activity = target as MainActivity
                val fm = activity.supportFragmentManager
                val menu = fm.findFragmentById(R.id.menu_container)
                if (menu != null) {
                    val panels = menu.childFragmentManager.fragments.filterIsInstance<BaseFragment>()
                    // any stops at the first panel that handles back, so later panels are not
                    // asked.
                    if (panels.any { it.onBackPressed() }) return
                    if ((menu as? BaseFragment)?.onBackPressed() == true) return
                }
                val web = fm.findFragmentById(R.id.web_view_container) as? BaseFragment
                if (web?.onBackPressed() == true) return
                // Nothing to close: this callback steps aside and the default back leaves.
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
                // Re-enabled so the next back press comes to this callback again.
                isEnabled = true
            }
        }
    }
}
