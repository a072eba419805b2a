package app.news

import androidx.fragment.app.l_2
import androidx.lifecycle.o_2
import androidx.lifecycle.v_2
import java.util.concurrent.CopyOnWriteArrayList

/** Public API */
object MessageBus {

    /**
     * Copy-on-write lets observers be removed while post is iterating without a concurrent
     * modification error.
     */
    val observers = CopyOnWriteArrayList<ObserverWrapper>()

    fun post(data: Any?, id: String) {
        val message = Message(data, id)
        // Delivery and buffering run on the main thread, the same thread that flips the active
        // flags, so messages are not delivered out of step with the lifecycle.
        ThreadUtils.runOnUiThread {
            observers.forEach { wrapper ->
                if (wrapper.active) wrapper.observer.onMessage(message)
                else wrapper.pendingMessages += message
            }
        }
    }

    @JvmStatic fun observeForeverWithLifecycle(
        lifecycle: l_2,
        observer: EventListener
    ) {
        // Starts active only if the lifecycle is already resumed; otherwise messages are buffered
        // until resume.
        val resumed = lifecycle.i() >= o_2.RESUMED
        val wrapper = ObserverWrapper(observer, ArrayList(), resumed)
        lifecycle.g(PendingMessageObserver(wrapper, lifecycle, observer))
        observers += wrapper
    }

    fun observeForever(lifecycleOwner: v_2, observer: EventListener) =
        observeForeverWithLifecycle(lifecycleOwner.e(), observer)


}
