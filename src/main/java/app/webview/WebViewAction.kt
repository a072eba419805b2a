package app.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import androidx.compose.runtime.x0_2
import app.bitmap.BitmapCallback
import app.functions.Action
import app.functions.Callback
import app.menu2.BottomMenuCallback
import app.menu2.WebViewCallback
import app.menu3.SettingsSection
import app.news.FailedResult
import app.news.InitInfoResult
import app.news.ListResult
import app.news.MenuItemsResult
import app.news.ObjectResult
import app.news.Payload
import app.theme.ThemeMode
import app.ui.MultiActionFunction
import app.ui.WorkerCallback
import com.evnorix.tncz.model.BottomMenuItem
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.views.NovaWebView

class WebViewAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : Action {
    /**
     * kind selects both the casts of first and second and the call made; a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val callback = first as WebChromeClient.CustomViewCallback
                val webView = second as NovaWebView
                // The custom view is told it is hidden before keepRunning is cleared.
                callback.onCustomViewHidden()
                webView.keepRunning = false
            }
            1 -> (first as BottomMenuCallback).invoke(second as BottomMenuItem)
            // Clears the selected section, then runs the action held in the state value read at
            // invocation time.
            2 -> {
                (first as Callback).invoke(SettingsSection.NONE)
                ((second as x0_2<*>).value as Action).invoke()
            }
            3 -> (first as WorkerCallback).invoke(second as ThemeMode)
            4 -> (first as WebViewCallback).invoke(FailedResult(second as Throwable))
            5 -> (first as BottomMenuCallback).invoke(MenuItemsResult(second as ArrayList<*>))
            6 -> (first as MultiActionFunction).invoke(ListResult(second as List<*>))
            7 -> (first as MultiActionFunction).invoke(ObjectResult(second as Payload))
            8 -> (first as Callback).invoke(InitInfoResult(second as InitInfo))
            9 -> (first as BitmapCallback).invoke(second as Bitmap)
            else -> (first as WebViewCallbacks).invoke(second as String)
        }
    }
}
