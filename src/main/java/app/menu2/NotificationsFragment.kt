/*
 * Shows the notification settings as Compose content and keeps it updated from bus events while
 * its view exists.
 */
package app.menu2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.news.MessageBus

class NotificationsFragment : Fragment() {

    val eventListener = NotificationsEventListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // Reading subscriptionChanges here makes NotificationSettings recompose each time that
        // value changes.
        setContent { NotificationSettings(eventListener.subscriptionChanges.intValue) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes once per view: the bus drops the listener when the view is destroyed.
        MessageBus.observe(viewLifecycleOwner, eventListener)
    }
}
