package app.ui

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.MainActivity
import app.menu2.WebViewFragment
import java.net.URLEncoder

class SearchKeyListener(val activity: MainActivity) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Reacting only to ACTION_UP runs the search once per key press instead of for both down
        // and up.
        if (event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Assumes the web view container currently holds a WebViewFragment; anything else
            // throws ClassCastException.
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.web_view_container) as WebViewFragment
            val text = (view as EditText).text.toString()
            val webView = fragment.binding.webView
            // The query is URL-encoded as UTF-8, so spaces and diacritics are safe in the q
            // parameter, e.g. "a b" becomes "a+b". One trailing slash of the base url is dropped,
            // as elsewhere in the app, so the path does not start with "//".
            webView.loadUrl(webView.baseUrl?.removeSuffix("/") + "/hledat?q=" + URLEncoder.encode(text, "UTF-8"))
            activity.closeSearch()
            // Returning true consumes the key so the field does not also insert a newline.
            return true
        }
        return false
    }
}
