/*
 * Packs many small callbacks into one function type. caseId selects the behaviour, arg1 and arg2
 * carry the values it captured, and p1 is the argument passed when it is called. Menu clicks, list
 * building, effect setup, size measuring and theme switching run on the calling thread. Cases 7
 * and 8 do blocking HTTP reads, and like the else branch they hand their result back through
 * ThreadUtils.runOnUiThread. Case 4 returns a DisposeAction and every other case returns Unit; an
 * argument of the wrong type throws ClassCastException.
 */
package app.ui

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.LifecycleOwner
import app.effects.DisposeAction
import app.internal.compose.UrlStateListener
import app.bitmap.BitmapCallback
import app.menu2.ThemeViewModelFactory
import app.menu2.WebViewCallback
import app.menu3.menuItems
import app.network.NetworkUtils
import app.news.AppPreferences
import app.news.HtmlPatterns
import app.news.Message
import app.news.MessageBus
import app.news.ThreadUtils
import app.notification.NotificationToggleAction
import app.theme.ThemeMode
import app.webview.WebViewAction
import app.webview.WebViewCallbacks
import com.evnorix.tncz.MainActivity
import com.evnorix.tncz.model.HeaderMenuItem
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.TopicItem
import java.net.HttpURLConnection
import java.net.URL

class WorkerCallback(val caseId: Int, val arg1: Any?, val arg2: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val item = p1 as HeaderMenuItem
                val activity = arg1 as MainActivity
                val state = arg2 as MutableState<Any?>

                // A header menu click ends search mode, records the URL in both the passed state
                // and the activity, and then posts the same LOAD_URL message the bottom menu uses.
                activity.searchActive.value = false
                state.value = item.url
                activity.currentUrl = item.url
                ThreadUtils.runOnUiThread(ThemeViewModelFactory(11, Message(item.url, "LOAD_URL")))
            }
            2 -> {
                val menu = p1 as InitInfo.Menu
                val handleClose = arg1 as () -> Any?
                val state = arg2 as MutableState<*>
                // handleClose runs before the stored callback is given the menu. The state must
                // hold a function that accepts one argument.
                handleClose()
                (state.value as (Any?) -> Any?)(menu)
            }
            3 -> {
                val scope = p1 as LazyListScope
                val menu = arg1 as TopicItem.SecondaryMenu
                val onItemClick = arg2 as (Any?) -> Any?
                val items = menu.items
                // Each row click passes the clicked item on to onItemClick unchanged.
                scope.menuItems(items) { onItemClick(it) }
            }
            4 -> {
                val owner = arg1 as LifecycleOwner
                val state = arg2 as MutableState<Any?>
                // The listener writes incoming values into state for as long as the owner's
                // lifecycle lets the bus deliver them.
                MessageBus.observe(owner, UrlStateListener(state))
                // Returned to the caller as the effect's dispose result; other cases return Unit.
                return DisposeAction(2)
            }
            5 -> {
                val size = p1 as IntSize
                val density = arg1 as Density
                val state = arg2 as MutableState<Any?>
                val height = size.height
                // A zero height, such as before first layout, is ignored, so the state keeps its
                // last positive value. For example, 300 px at density 2.0 is stored as 150 dp.
                if (height > 0) {
                    state.value = with(density) { height.toDp() }
                }
            }
            6 -> {
                val newTheme = p1 as ThemeMode
                val preferences = arg1 as AppPreferences
                val state = arg2 as MutableState<Any?>
                // Choosing the theme already held does nothing. Otherwise the ordinal is saved
                // under theme; ordinals 0, 1 and 2 map to no, yes and follow system, and any other
                // ordinal throws.
                if (state.value as ThemeMode != newTheme) {
                    state.value = newTheme
                    preferences.prefs.edit().putInt("theme", newTheme.ordinal).apply()
                    val nightMode = when (newTheme.ordinal) {
                        0 -> AppCompatDelegate.MODE_NIGHT_NO
                        1 -> AppCompatDelegate.MODE_NIGHT_YES
                        2 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The WebView message is posted before the mode changes, and both steps are
                    // skipped when the default night mode already equals the target.
                    if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
                        MessageBus.post(newTheme, "WebViewFragment::MID_SET_THEME")
                        AppCompatDelegate.setDefaultNightMode(nightMode)
                    }
                }
            }
            7 -> {
                val link = arg1 as String
                val target = arg2 as WebViewCallback
                val connection = URL("https://news.example/app").openConnection() as HttpURLConnection
                val html = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                var found = false
                for (match in HtmlPatterns.appLinkRegex.findAll(html)) {
                    // Matches missing either capture group are skipped. Group 2 must equal link
                    // exactly, and group 1 is the URL that is passed on with it.
                    val articleUrl = match.groups[1]?.value ?: continue
                    val articleId = match.groups[2]?.value ?: continue
                    if (articleId == link) {
                        ThreadUtils.runOnUiThread(NotificationToggleAction(target, articleId, articleUrl))
                        found = true
                        break
                    }
                }
                // Posted only when no match was found, so the target gets exactly one result.
                if (!found) ThreadUtils.runOnUiThread(ThemeViewModelFactory(8, target))
            }
            8 -> {
                val logo = arg1 as Uri
                val result = arg2 as BitmapCallback
                // A failure to connect or decode yields null, and the result is posted in every
                // case, so the callback always gets an answer, possibly null.
                val bmp = try {
                    val connection = URL(logo.toString()).openConnection() as HttpURLConnection
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
                ThreadUtils.runOnUiThread(WebViewAction(9, result, bmp))
            }
            else -> {
                val link = arg1 as String
                val handle = arg2 as WebViewCallbacks
                // Any exception becomes null; otherwise the connection's URL is sent to handle as
                // a string. caseId 1 also lands in this branch.
                val stringOrNull = runCatching {
                    NetworkUtils.openConnection(link, "GET", emptyMap()).url.toString()
                }.getOrNull()
                ThreadUtils.runOnUiThread(WebViewAction(10, handle, stringOrNull))
            }
        }
        return Unit
    }
}
