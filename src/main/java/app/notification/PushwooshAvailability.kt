package app.notification

import com.pushwoosh.Pushwoosh

/** Whether the push service can be reached at all, checked before any request is sent. */
object PushwooshAvailability {
    /**
     * Asked of the shared SDK instance on every call; nothing is cached here.
     */
    fun isAvailable(): Boolean = Pushwoosh.getInstance().isServerCommunicationAllowed
}
