package com.evnorix.tncz.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import messaging.MessageObserver
import messaging.Subscription
import messaging.SubscriptionRegistry

/**
 * Interní wrapper propojující [Lifecycle] a [MessageObserver].
 * Řídí obsluhu doručení, uchovávání fronty a odstranění pozorovatele.
 */
class MessageBusObserver(
    private val state: Subscription,
    private val owner: Lifecycle,
    private val observer: MessageObserver
) : DefaultLifecycleObserver {

    /**
     * The flag is set before the queued messages are replayed, so the subscription already counts
     * as started while they are delivered.
     */
    override fun onStart(owner: LifecycleOwner) {
        state.started = true
        // Doručení událostí čekajících ve frontě
        state.pending.forEach { state.observer.onMessage(it) }
    }

    override fun onStop(owner: LifecycleOwner) {
        state.started = false
    }

    /**
     * Subscriptions are matched by identity with this observer, so every registry entry holding
     * the same instance is dropped.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Odstraní pozorovatele z hlavního seznamu sběrnice a odhlásí se z lifecycle
        SubscriptionRegistry.subscriptions.removeAll { it.observer === observer }
        // Unregistering here stops the lifecycle from keeping a reference to this wrapper after
        // destruction.
        this.owner.removeObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
}
