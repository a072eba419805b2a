package app.news

import androidx.fragment.app.l_2
import androidx.lifecycle.e_2
import androidx.lifecycle.v_2

/** Automatically flushes queued messages and self-removes. */
class PendingMessageObserver(
    val wrapper: ObserverWrapper,
    val lifecycle: l_2,
    val observer: EventListener
) : e_2 {

    /**
     * Replays every buffered message when the owner resumes. The buffer is never cleared here, so
     * a later resume replays the same messages again.
     */
    override fun a(owner: v_2) {
        wrapper.active = true
        wrapper.pendingMessages.forEach(wrapper.observer::onMessage)
    }

    override fun k(owner: v_2) {
        wrapper.active = false
    }

    override fun b(owner: v_2) {
        // Removal goes by observer identity, so every wrapper for this listener is dropped.
        MessageBus.observers.removeAll { it.observer === observer }
        lifecycle.m(this)
    }
}
