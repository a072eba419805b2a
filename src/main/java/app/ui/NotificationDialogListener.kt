package app.ui

import android.content.DialogInterface
import app.notification.PushTagHandlerCallback
import com.evnorix.tncz.MainActivity
import com.pushwoosh.Pushwoosh

/**
 * The answers of the first-run notification prompt: kind 0 (Yes) registers with the push service,
 * whose outcome reaches MainActivityStateHandler kind 2; kind 1 (No) makes sure the device is not
 * registered, whose outcome reaches MainActivityStateHandler kind 1.
 */
class NotificationDialogListener(val activity: MainActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which is ignored: the listener's kind, not the pressed button, picks the action.
        when (kind) {
            // A fresh callback is built per answer, so its outcome goes to the handler kind named
            // above.
            0 -> Pushwoosh.getInstance().registerForPushNotifications(
                PushTagHandlerCallback(MainActivityStateHandler(activity, 2), 1)
            )
            else -> Pushwoosh.getInstance().unregisterForPushNotifications(
                PushTagHandlerCallback(MainActivityStateHandler(activity, 1), 2)
            )
        }
    }
}
