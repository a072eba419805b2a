package android.support.v4.media.session

import callbacks.NotificationCallback

/** Holds the push-notification callback that MainActivity installs. */
object e_2 {
    @JvmField
    var a_4: NotificationCallback? = null
}
