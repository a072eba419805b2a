package app.news

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Automatically flushes queued messages and self-removes. */
class PendingMessageObserver(
    val wrapper: ObserverWrapper,
    val lifecycle: Lifecycle,
    val observer: EventListener
) : DefaultLifecycleObserver {

    /**
     * Replays every buffered message when the owner resumes, then clears the buffer so a later
     * resume does not replay them again.
     */
    override fun onResume(owner: LifecycleOwner) {
        wrapper.active = true
        val pending = wrapper.pendingMessages.toList()
        wrapper.pendingMessages.clear()
        pending.forEach(wrapper.observer::onMessage)
    }

    override fun onPause(owner: LifecycleOwner) {
        wrapper.active = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removal goes by observer identity, so every wrapper for this listener is dropped.
        MessageBus.observers.removeAll { it.observer === observer }
        lifecycle.removeObserver(this)
    }
}
