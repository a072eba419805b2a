/*
 * Delivers messages on the main thread to lifecycle-bound listeners. Resumed listeners receive
 * each message at once, and the others buffer it until PendingMessageObserver replays the buffer
 * on resume.
 */
package app.news

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/** Public API */
object MessageBus {

    val observers = CopyOnWriteArrayList<ObserverWrapper>()

    fun post(data: Any?, id: String) {
        val message = Message(data, id)
        ThreadUtils.runOnUiThread {
            observers.forEach { wrapper ->
                if (wrapper.active) wrapper.observer.onMessage(message)
                else wrapper.pendingMessages += message
            }
        }
    }

    @JvmStatic fun observe(
        lifecycle: Lifecycle,
        observer: EventListener
    ) {
        // A listener registered while already resumed starts active; otherwise its messages queue
        // until the next onResume.
        val resumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val wrapper = ObserverWrapper(observer, ArrayList(), resumed)
        lifecycle.addObserver(PendingMessageObserver(wrapper, lifecycle, observer))
        observers += wrapper
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: EventListener) =
        observe(lifecycleOwner.lifecycle, observer)


}
