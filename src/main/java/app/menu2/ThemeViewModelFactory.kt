/*
 * Acts as a zero-argument function whose integer kind selects one of several tasks, with the
 * single payload cast to whatever type that kind expects. Kinds 0 and 3 lazily create and return
 * the shared AppPreferences instance. Kinds 1 and 2 read parcelables from a fragment's arguments.
 * Kinds 7 to 10 call a callback with a fixed result and return Unit. Every other kind, including 4
 * to 6, broadcasts a Message through MessageBus. A payload of the wrong type fails with a cast
 * exception only when invoked.
 */
package app.menu2

import android.os.Build
import android.os.Parcelable

import app.news.AppPreferences
import app.news.FailedResult
import app.news.Message
import app.news.MessageBus
import app.news.ErrorType
import app.news.InitFailure
import app.news.LoadFailure
import app.ui.MultiActionFunction
import app.webview.ParcelUtils
import com.evnorix.tncz.model.InitInfo

class ThemeViewModelFactory(
    val kind: Int,
    val payload: Any?,
) : () -> Any? {

    /**
     * Only the secondary constructor sets this, and kind 10 needs it to be non-null.
     */
    private var error: ErrorType? = null

    /**
     * This always builds the init-failure callback, kind 10, which hands [error] on.
     */
    constructor(callback: (Any?) -> Any?, error: ErrorType) : this(10, callback) {
        this.error = error
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> { // AppPreferences factory
                val fragment = payload as DebugSettingsFragment
                val context = fragment.requireContext()
                // The first caller creates the instance from the application context, so it does
                // not hold the fragment. Later calls reuse it.
                if (AppPreferences.instance == null) {
                    AppPreferences.instance =
                        AppPreferences(context.applicationContext)
                }
                return AppPreferences.instance!!
            }

            1 -> { // Notice factory
                val fragment = payload as InitInfoFragment
                return fragment.arguments?.let {
                    // Both a missing arguments bundle and a missing notice end in the
                    // IllegalStateException below, because a null from let also reaches the elvis.
                    val notice = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ParcelUtils.getNotice(it)
                    else
                        @Suppress("DEPRECATION") it.getParcelable<Parcelable>("ARGS_NOTICE")) as InitInfo.Notice?
                    notice
                } ?: throw IllegalStateException("Call create()")
            }

            2 -> { // Options factory
                val fragment = payload as MenuFragment
                // Unlike kind 1, missing arguments or a missing list give an empty list instead of
                // an exception.
                return fragment.arguments?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ParcelUtils.getOptions(it)
                    else
                        @Suppress("DEPRECATION") it.getParcelableArrayList<Parcelable>("ARG_OPTIONS")
                } ?: emptyList<Any>()
            }

            3 -> { // AppPreferences factory (same as 0)
                val fragment = payload as ThemeFragment
                val context = fragment.requireContext()
                if (AppPreferences.instance == null) {
                    AppPreferences.instance =
                        AppPreferences(context.applicationContext)
                }
                return AppPreferences.instance!!
            }

            7 -> { // onClick
                (payload as () -> Any?).invoke()
                return Unit
            }

            8 -> { // not-found failure callback
                (payload as WebViewCallback).invoke(FailedResult(IllegalArgumentException("Not found exception")))
                return Unit
            }

            9 -> { // api error
                (payload as MultiActionFunction).invoke(LoadFailure(ErrorType.API_ERROR))
                return Unit
            }

            10 -> { // init failure
                (payload as (Any?) -> Any?).invoke(InitFailure(error!!))
                return Unit
            }

            else -> { // message broadcast
                val msg = payload as Message
                for (wrapper in MessageBus.observers) {
                    // Inactive observers queue the message in pendingMessages instead of receiving
                    // it now.
                    if (wrapper.active) {
                        wrapper.observer.onMessage(msg)
                    } else {
                        wrapper.pendingMessages.add(msg)
                    }
                }
                return Unit
            }
        }
    }
}
