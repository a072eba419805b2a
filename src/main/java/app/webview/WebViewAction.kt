/*
 * Packs many small deferred actions into one no-argument function. The kind value picks the
 * action, and first and second hold its inputs, which are cast only when invoked. Most kinds wrap
 * second in a result type and pass it to the callback in first. Kind 0 ends a fullscreen custom
 * view, and any kind outside 0 to 9 goes to WebViewCallbacks.
 */
package app.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import androidx.compose.runtime.State
import app.bitmap.BitmapCallback
import app.menu2.BottomMenuCallback
import app.menu2.WebViewCallback
import app.menu3.SettingsSection
import app.news.ErrorType
import app.news.FailedResult
import app.news.InitSuccess
import app.news.LoadFailure
import app.news.LoadSuccess
import app.news.MenuSuccess
import app.theme.ThemeMode
import app.ui.MultiActionFunction
import app.ui.WorkerCallback
import com.evnorix.tncz.model.BottomMenuItem
import com.evnorix.tncz.model.HeaderMenuItem
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.views.NovaWebView

/**
 * Since nothing is checked at construction, a kind paired with mismatched first or second values
 * fails with ClassCastException only when invoke runs.
 */
class WebViewAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val callback = first as WebChromeClient.CustomViewCallback
                val webView = second as NovaWebView
                // The WebChromeClient is told the custom view is gone before keepRunning is
                // cleared.
                callback.onCustomViewHidden()
                webView.keepRunning = false
            }
            1 -> (first as BottomMenuCallback).invoke(second as BottomMenuItem)
            // The section is reset to NONE first, then the function stored in the State is read at
            // invoke time, so its latest value runs.
            2 -> {
                (first as (Any?) -> Any?).invoke(SettingsSection.NONE)
                ((second as State<*>).value as () -> Any?).invoke()
            }
            3 -> (first as WorkerCallback).invoke(second as ThemeMode)
            4 -> (first as WebViewCallback).invoke(FailedResult(second as Throwable))
            5 -> (first as BottomMenuCallback).invoke(MenuSuccess(second as List<BottomMenuItem>))
            6 -> (first as MultiActionFunction).invoke(LoadSuccess(second as List<HeaderMenuItem>))
            7 -> (first as MultiActionFunction).invoke(LoadFailure(second as ErrorType))
            8 -> (first as (Any?) -> Any?).invoke(InitSuccess(second as InitInfo))
            9 -> (first as BitmapCallback).invoke(second as Bitmap?)
            else -> (first as WebViewCallbacks).invoke(second as String?)
        }
    }
}
