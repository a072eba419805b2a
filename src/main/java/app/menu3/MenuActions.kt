/*
 * Runs one of five actions chosen by kind, using three untyped constructor values that each branch
 * casts to the types it needs. The two click branches update MutableState values and call
 * callbacks directly. The three fetch branches build an endpoint from a base URL and send a GET
 * with device headers on the calling thread. They then post either parsed data or an ErrorType
 * back through ThreadUtils.runOnUiThread. Every branch returns Unit.
 */
package app.menu3

import app.webview.WebViewAction
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import app.menu2.BottomMenuCallback
import app.menu2.ThemeViewModelFactory
import com.evnorix.tncz.model.HeaderMenuItem
import com.evnorix.tncz.model.InitInfoParser
import com.evnorix.tncz.model.TopicItem
import app.news.AppPreferences
import app.news.ErrorType
import app.news.MenuFailure
import app.news.ThreadUtils
import app.drawing.DrawingUtils
import app.network.NetworkUtils
import app.ui.MultiActionFunction
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import parser.BottomMenuItemParser
import parser.HeaderMenuResponseParser
import paths.MenuPathFinder
import java.net.UnknownHostException

// Kind selects the action: 0 topic click, 2 header menu click,
// 3 bottom menu fetch, 4 header menu fetch, anything else the app init fetch.
class MenuActions(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Maps the header-click arguments onto the generic slots: list goes to first, state to second
     * and callback to third. It also fixes kind to 2, so the casts in that branch line up.
     */
    constructor(
        list: List<*>,
        callback: (Any?) -> Unit,
        state: MutableState<Any?>
    ) : this(list, state, callback, 2)
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // The casts run only when invoke is called, so arguments that do not fit the kind
                // fail with ClassCastException at the first click or fetch, not at construction.
                val a = first as () -> Unit
                val b = second as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val c = third as MutableState<(Any?) -> Unit>

                val item = arg as TopicItem
                when (item) {
                    is TopicItem.Topic -> {
                        val topic = item
                        // A topic with submenu entries is opened by storing its item in b. A leaf
                        // topic runs a and then whichever callback c holds at that moment, so
                        // replacing c's value later changes what a click does.
                        if (!topic.item.submenu.isEmpty()) {
                            b.value = topic.item
                        } else {
                            a()
                            c.value.invoke(topic.item)
                        }
                    }
                    is TopicItem.Back -> {
                        // Back clears b to null whatever it held, and any other TopicItem is
                        // ignored.
                        b.value = null
                    }
                    else -> {}
                }
                Unit
            }
            2 -> {
                val list = first as List<*>
                val b = second as MutableState<Any?>
                val c = third as (Any?) -> Unit
                val item = arg as HeaderMenuItem
                // b changes only when a path is found, so a miss keeps the previous value, while c
                // receives the item in both cases.
                val found = MenuPathFinder.findPath(list, item)
                if (found != null) b.value = found
                c(item)
                Unit
            }
            3 -> {
                val url = first as String
                val context = second as Context
                val onResult = third as BottomMenuCallback
                // trimEnd drops every trailing slash, so a base ending in one slash, two slashes
                // or none yields the same endpoint.
                val endpoint = DrawingUtils.concatStrings(url.trimEnd('/'), "/api/v1/mobile-app/app-bottom-menu")
                val prefs = AppPreferences.getInstance(context.applicationContext)
                val uuid = prefs.appUuid

                // The menu fetches send these device headers, while the init fetch below sends
                // only the OS, the device ID and the build number.
                val headers = hashMapOf(
                    "X-DeviceOS" to "Android",
                    "X-DeviceType" to "mobile",
                    "X-DeviceOSVersion" to Build.VERSION.RELEASE,
                    "X-DeviceManufacturer" to Build.MANUFACTURER,
                    "X-DeviceProductionYear" to "2000",
                    "X-DeviceModel" to Build.MODEL,
                    "X-DeviceID" to uuid,
                    "X-AppBuildNumber" to "152"
                )

                // Failures while opening, reading or parsing all reach the catch below and turn
                // into a MenuFailure for onResult instead of propagating to the caller.
                try {
                    val conn = NetworkUtils.openConnection(endpoint, "GET", headers)
                    try {
                        val code = conn.getResponseCode()
                        // Any non-2xx status becomes an API_ERROR failure; the catch blocks below
                        // set the other kinds.
                        if (code in 200..299) {
                            // The whole body is read into memory, and a body that is not a JSON
                            // array makes JSONArray throw JSONException, which is reported as
                            // PARSE.
                            val body = conn.getInputStream().bufferedReader().readText()
                            val jsonArray = JSONArray(body)
                            val items = BottomMenuItemParser.parseList(jsonArray)
                            // onResult is not called here directly; the parsed list reaches it
                            // through a WebViewAction posted to the UI thread.
                            ThreadUtils.runOnUiThread(WebViewAction(5, onResult, items))
                        } else {
                            ThreadUtils.runOnUiThread { onResult(MenuFailure(ErrorType.API_ERROR)) }
                        }
                    } finally {
                        // disconnect sits in finally, so the connection is released on success, on
                        // a non-2xx status and when reading or parsing throws.
                        conn.disconnect()
                    }
                } catch (e: java.lang.Exception) {
                    val error = when (e) {
                        is UnknownHostException -> ErrorType.NO_INTERNET_CONNECTION
                        is JSONException -> ErrorType.PARSE
                        else -> ErrorType.UNKNOWN
                    }
                    ThreadUtils.runOnUiThread { onResult(MenuFailure(error)) }
                }
                Unit
            }
            4 -> {
                val url = first as String
                val context = second as Context
                val onResult = third as MultiActionFunction
                // The same slash trimming applies as for the bottom menu endpoint, with the header
                // menu path appended.
                val endpoint = DrawingUtils.concatStrings(url.trimEnd('/'), "/api/v1/tnapp/app-header-menu")

                val prefs = AppPreferences.getInstance(context.applicationContext)
                val uuid = prefs.appUuid

                val headers = hashMapOf(
                    "X-DeviceOS" to "Android",
                    "X-DeviceType" to "mobile",
                    "X-DeviceOSVersion" to Build.VERSION.RELEASE,
                    "X-DeviceManufacturer" to Build.MANUFACTURER,
                    "X-DeviceProductionYear" to "2000",
                    "X-DeviceModel" to Build.MODEL,
                    "X-DeviceID" to uuid,
                    "X-AppBuildNumber" to "152"
                )

                try {
                    val conn = NetworkUtils.openConnection(endpoint, "GET", headers)
                    try {
                        val code = conn.getResponseCode()
                        if (code in 200..299) {
                            val body = conn.getInputStream().bufferedReader().readText()
                            val json = JSONObject(body)
                            val result = HeaderMenuResponseParser.parse(json)
                            // A null submenu becomes an empty list, so onResult receives a list on
                            // every successful parse.
                            val menuItems = result.menu.submenu ?: emptyList()
                            ThreadUtils.runOnUiThread(WebViewAction(6, onResult, menuItems))
                        } else {
                            // A non-2xx status here posts ThemeViewModelFactory with 9 and
                            // onResult, carrying no ErrorType, unlike the bottom menu branch.
                            ThreadUtils.runOnUiThread(ThemeViewModelFactory(9, onResult))
                        }
                    } finally {
                        conn.disconnect()
                    }
                } catch (e: java.lang.Exception) {
                    val error = when (e) {
                        is UnknownHostException -> ErrorType.NO_INTERNET_CONNECTION
                        is JSONException -> ErrorType.PARSE
                        else -> ErrorType.UNKNOWN
                    }
                    // Exceptions take a different route from the non-2xx case, posting the mapped
                    // ErrorType through WebViewAction.
                    ThreadUtils.runOnUiThread(WebViewAction(7, onResult, error))
                }
                Unit
            }
            else -> {
                val url = first as String
                val context = second as Context
                val onResult = third as (Any?) -> Any?

                val endpoint = DrawingUtils.concatStrings(url.trimEnd('/'), "/api/v2/tnapp/app-init")
                val prefs = AppPreferences.getInstance(context.applicationContext)
                val uuid = prefs.appUuid

                val headers = hashMapOf(
                    "X-DeviceOS" to "Android",
                    "X-DeviceID" to uuid,
                    "X-AppBuildNumber" to "152"
                )

                try {
                    val conn = NetworkUtils.openConnection(endpoint, "GET", headers)
                    try {
                        val code = conn.getResponseCode()
                        // A non-2xx status reports an API_ERROR failure, like the menu fetches.
                        if (code in 200..299) {
                            val body = conn.getInputStream().bufferedReader().readText()
                            val json = JSONObject(body)
                            // The parser receives the base url as given, without the
                            // trailing-slash trimming applied to the endpoint.
                            val result = InitInfoParser.parseInitInfo(json, url)
                            ThreadUtils.runOnUiThread(WebViewAction(8, onResult, result))
                        } else {
                            ThreadUtils.runOnUiThread(ThemeViewModelFactory(onResult, ErrorType.API_ERROR))
                        }
                    } finally {
                        conn.disconnect()
                    }
                } catch (e: java.lang.Exception) {
                    val error = when (e) {
                        is UnknownHostException -> ErrorType.NO_INTERNET_CONNECTION
                        is JSONException -> ErrorType.PARSE
                        else -> ErrorType.UNKNOWN
                    }
                    // Both a non-2xx status and any caught exception reach onResult through
                    // ThemeViewModelFactory with an ErrorType, here the mapped one.
                    ThreadUtils.runOnUiThread(ThemeViewModelFactory(onResult, error))
                }
                Unit
            }
        }
    }
}
