package app.notification

import com.pushwoosh.exception.PushwooshException
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result

/**
 * Hands the outcome of a push-service request to the handler as a Boolean (true when it
 * succeeded); kind 1 is registration (to NotificationPermissionHandler or
 * MainActivityStateHandler kind 2), 2 unregistration (to PushTagHandler or MainActivityStateHandler
 * kind 1).
 */
class PushTagHandlerCallback<T, E : PushwooshException>(
    private val handler: (Boolean) -> Any?,
    private val kind: Int
) : Callback<T, E> {
    /**
     * Only whether the request succeeded reaches the handler; the result value and any exception
     * are dropped here.
     */
    override fun process(result: Result<T, E>) {
        handler.invoke(result.isSuccess)
    }
}
