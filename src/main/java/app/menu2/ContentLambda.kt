package app.menu2

import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.lifecycle.Lifecycle
import app.menu3.SecondaryMenuRow
import app.menu3.TopicRow
import com.evnorix.tncz.FullscreenActivity
import com.evnorix.tncz.model.TopicItem

/**
 * Kind 0 is built with a view and a cleanup action; kinds 1 and 2 wrap a topic item with its click
 * handler.
 */
class ContentLambda : (Any?, Any?) -> Any {

    constructor(view: View, action: () -> Unit) {
        this.item = view
        this.item2 = action
        this.kind = 0
    }

    constructor(item: TopicItem, item1: Function<*>, changed: Int, kind: Int) {
        this.item = item
        this.item2 = item1
        this.kind = kind
    }

    private val item: Any
    private val item2: Function<*>
    private val kind: Int

    // Kind 0 follows the activity's lifecycle state, kind 1 draws a secondary menu row, any other kind a topic row.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // For kind 0, p1 is the lifecycle state and p2 the activity; for the other kinds, p1 is
        // the Composer.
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
            1 -> {
                // Passes fixed changed flags through updateChangedFlags instead of the caller's
                // value.
                SecondaryMenuRow(item as TopicItem.SecondaryMenu, item2 as (Any?) -> Unit, p1 as Composer, updateChangedFlags(9))
            }
            else -> {
                TopicRow(item as TopicItem.Topic, item2 as () -> Unit, p1 as Composer, updateChangedFlags(9))
            }
        }
        return Unit
    }
}
