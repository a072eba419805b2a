/*
 * Adapts a PointerInputBlock to Compose's PointerInputEventHandler by invoking the block with the
 * pointer input scope.
 */
package app.pointer

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.gesture.PointerInputBlock
import kotlin.jvm.internal.FunctionAdapter

class PointerInputAdapter(val function: PointerInputBlock) : PointerInputEventHandler, FunctionAdapter {

    override val functionDelegate: Function<*>
        get() {
            return function
        }

    override suspend fun PointerInputScope.invoke() {
        function.invoke(this)
    }

    /**
     * Equality follows the wrapped function, so two adapters around the same block compare equal,
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PointerInputEventHandler || other !is FunctionAdapter) {
            return false
        }
        return function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
