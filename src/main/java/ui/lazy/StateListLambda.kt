/*
 * Applies a ViewHolderEffect built from the captured items, keys and reversed flag to a NavEvent,
 * then reads the captured state's value.
 */
package ui.lazy

import androidx.compose.runtime.x0_2
import ui.effects.ViewHolderEffect
import ui.events.NavEvent

@Suppress("ArrayInDataClass","EqualsOrHashCode")
class StateListLambda : kotlin.jvm.internal.Lambda<Any>, (Any?) -> Any {

    @JvmField
    val state: x0_2<*>
    @JvmField
    val items: ArrayList<Any?>
    @JvmField
    val keys: Any?
    @JvmField
    val reversed: Boolean

    constructor(state: x0_2<*>, items: ArrayList<Any?>, keys: List<Any?>, reversed: Boolean) : super(1) {
        this.state = state
        this.items = items
        this.keys = keys
        this.reversed = reversed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(any: Any?): Any {
        val event = any as NavEvent
        val effect = ViewHolderEffect(items, keys as List<Any?>, reversed)
        // active is true only while the effect runs on the event, and is set back to false once
        // the effect returns.
        event.active = true
        effect.invoke(event)
        event.active = false
        state.value
        return Unit
    }
}
