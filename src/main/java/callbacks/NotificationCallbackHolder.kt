package callbacks

/** Holds the push-notification callback that MainActivity installs. */
object NotificationCallbackHolder {
    @JvmField
    var callback: NotificationCallback? = null
}
