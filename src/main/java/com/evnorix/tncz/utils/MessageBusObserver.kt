package com.evnorix.tncz.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.news.EventListener
import app.news.MessageBus
import app.news.ObserverWrapper

/**
 * Interní wrapper propojující [Lifecycle] a [EventListener].
 * Řídí obsluhu doručení, uchovávání fronty a odstranění pozorovatele.
 */
class MessageBusObserver(
    private val state: ObserverWrapper,
    private val owner: Lifecycle,
    private val observer: EventListener
) : DefaultLifecycleObserver {

    /**
     * The flag is set before the queued messages are replayed, so the subscription already counts
     * as started while they are delivered; the queue is emptied so a later start does not replay
     * them again.
     */
    override fun onStart(owner: LifecycleOwner) {
        state.active = true
        // Doručení událostí čekajících ve frontě
        val pending = state.pendingMessages.toList()
        state.pendingMessages.clear()
        pending.forEach { state.observer.onMessage(it) }
    }

    override fun onStop(owner: LifecycleOwner) {
        state.active = false
    }

    /**
     * Subscriptions are matched by identity with this observer, so every registry entry holding
     * the same instance is dropped.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Odstraní pozorovatele z hlavního seznamu sběrnice a odhlásí se z lifecycle
        MessageBus.observers.removeAll { it.observer === observer }
        // Unregistering here stops the lifecycle from keeping a reference to this wrapper after
        // destruction.
        this.owner.removeObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
}
