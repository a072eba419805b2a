/*
 * Ends a notification request as an Action. Kinds 0 and 1 clear isLoading and call restoreSwitch
 * after a subscribe or unsubscribe could not reach Pushwoosh, and kind 2 passes a SuccessResult of
 * an article id and URL to a WebViewCallback.
 */
package app.notification

import android.content.Context
import androidx.compose.runtime.MutableState
import app.action.Action
import app.menu2.WebViewCallback
import app.news.SuccessResult
import app.notification.NotificationUtils

class NotificationToggleAction : Action {
    /**
     * Holds the loading state for kinds 0 and 1 and the WebViewCallback for kind 2, and invoke
     * casts it by kind.
     */
    private val target: Any
    private var subscribed: Any? = null
    private val kind: Int
    private var articleId: String? = null
    private var context: Context? = null
    private var url: String? = null


    /**
     * kind must be 0 or 1 here, because any other value reaches the else branch, whose cast
     * expects a WebViewCallback.
     */
    constructor(loading: MutableState<Boolean>, context: Context, enabled: MutableState<Boolean>, kind: Int) {
        this.kind = kind
        this.target = loading
        this.context = context
        this.subscribed = enabled
    }

    constructor(callback: WebViewCallback, articleId: String, url: String) {
        this.kind = 2
        this.target = callback
        this.articleId = articleId
        this.url = url
    }

    override fun invoke(): Any? {
        // kind 0: subscribing failed, 1: unsubscribing failed, else: deliver the result to the callback
        when (kind) {
            0 -> {
                val loading = target as MutableState<Boolean>
                val ctx = context!!
                val enabled = subscribed as MutableState<Boolean>
                loading.value = false
                // The flag is false on this subscribe path and true on the unsubscribe path below,
                // matching what TagStateLoader and SubscriptionUpdater pass on failure.
                NotificationUtils.restoreSwitch(ctx, enabled, false)
            }

            1 -> {
                val loading = target as MutableState<Boolean>
                val ctx = context!!
                val enabled = subscribed as MutableState<Boolean>
                loading.value = false
                NotificationUtils.restoreSwitch(ctx, enabled, true)
            }

            else -> {
                val callback = target as WebViewCallback
                callback.invoke(SuccessResult(articleId!!, url!!))
            }
        }
        return Unit
    }
}
