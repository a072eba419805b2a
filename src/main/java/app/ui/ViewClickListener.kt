package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.menu2.InitInfoFragment
import app.menu2.MenuFragment
import app.menu2.WebViewFragment
import app.news.MessageBus
import com.evnorix.tncz.model.InitInfo
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.MainActivity

/**
 * Click listeners of the app's views, picked by kind: 4 MainActivity's toolbar, 5 the notice
 * dialog's buttons (InitInfoFragment).
 */
class ViewClickListener(val kind: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                // Kind 4 needs target to be a MainActivity, or the cast throws.
                val activity = target as MainActivity
                val binding = activity.binding
                when (view.id) {
                    // The toolbar's back goes the same way as the system back.
                    R.id.back -> activity.onBackPressedDispatcher.onBackPressed()
                    // The menu button opens the side menu, or closes it when it is open.
                    R.id.menu -> {
                        val menu = activity.supportFragmentManager
                            .findFragmentById(R.id.menu_container) as? MenuFragment
                        // A menu that is already closing counts as closed, so a tap during the
                        // close opens it again instead of hiding it twice.
                        if (menu != null && !menu.isClosing) menu.hideMenu() else activity.showMenuFragment()
                        // Runs after either branch so the toolbar matches the new menu state.
                        activity.updateToolbarState()
                    }
                    R.id.logo -> MessageBus.post(null, "WebViewFragment::MID_LOAD_HOME_PAGE")
                    R.id.open_search -> {
                        binding.searchBar.visibility = View.VISIBLE
                        binding.searchCancelButton.visibility = View.VISIBLE
                        // Focus comes first because showSoftInput acts only on the focused view.
                        binding.searchInput.requestFocus()
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
                    }
                    // The cover over the content closes the open side menu.
                    R.id.content_cover -> (activity.supportFragmentManager
                        .findFragmentById(R.id.menu_container) as? MenuFragment)?.hideMenu()
                    R.id.share -> {
                        val web = activity.supportFragmentManager
                            .findFragmentById(R.id.web_view_container) as? WebViewFragment
                        // Prefers the url the web view shows now, and falls back to
                        // activity.currentUrl when the fragment, its binding or that url is null.
                        val url = web?.binding?.webView?.url ?: activity.currentUrl
                        // With no url from either source, nothing is shared.
                        if (url != null) activity.shareUrl(url)
                    }
                    R.id.close_search -> activity.closeSearch()
                }
            }
            5 -> {
                // Kind 5 needs target to be an InitInfoFragment.
                val fragment = target as InitInfoFragment
                val notice = fragment.notice
                // The primary action of an "updateapps" notice opens the app's store page.
                if (view.id == R.id.primary_action && notice.action == InitInfo.ACTION_UPDATE_APP) {
                    // The store link is built from the running app's package name, e.g. package
                    // a.b gives "...details?id=a.b".
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName)
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                // A forced notice stays open; otherwise either action closes it.
                if (!notice.isForced) fragment.dismiss()
            }
        }
    }
}
