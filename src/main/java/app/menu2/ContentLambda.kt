package app.menu2

import android.view.View
import androidx.lifecycle.Lifecycle
import com.evnorix.tncz.FullscreenActivity

/**
 * Kind 0 is built with a view and a cleanup action.
 */
class ContentLambda : (Any?, Any?) -> Any {

    constructor(view: View, action: () -> Unit) {
        this.item = view
        this.item2 = action
        this.kind = 0
    }

    private val item: Any
    private val item2: Function<*>
    private val kind: Int

    // Kind 0 follows the activity's lifecycle state.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // For kind 0, p1 is the lifecycle state and p2 the activity.
        when (kind) {
            0 -> {
                val state = p1 as Lifecycle.State
                val activity = p2 as FullscreenActivity
                when (state) {
                    Lifecycle.State.DESTROYED -> {
                        (item2 as () -> Unit)()
                    }

                    Lifecycle.State.CREATED -> {
                        activity.setView(item as View)
                    }

                    else -> {}
                }
            }
            else -> {}
        }
        return Unit
    }
}
