package app.menu2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.news.MessageBus

class NotificationsFragment : Fragment() {

    val eventListener = NotificationsEventListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent { NotificationSettings() }
    }

    override fun onStart() {
        super.onStart()
        // Observes from onStart, so each start after a stop registers the listener again for the
        // current view lifecycle.
        MessageBus.observe(viewLifecycleOwner, eventListener)
    }
}
