package ui.lazy

import androidx.compose.foundation.lazy.layout.d0_2
import ui.unit.constrainHeight
import ui.unit.constrainWidth

class LazyLayoutMeasureLambda(@JvmField val lazyLayout: d0_2, @JvmField val constraints: Long, @JvmField val offsetX: Int, @JvmField val offsetY: Int) : kotlin.jvm.internal.Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    // Adds the offsets to the measured size, clamps it to the constraints and lays out the placement block.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(width: Any?, height: Any?, content: Any?): Any? {
        // A width or height that is not a Number, or content that is not a function, throws
        // ClassCastException.
        val widthValue = (width as Number).toInt()
        val heightValue = (height as Number).toInt()
        val placement = content as (Any?) -> Any?
        val constrainedWidth = constrainWidth(constraints, widthValue + offsetX)
        val constrainedHeight = constrainHeight(constraints, heightValue + offsetY)
        return lazyLayout.b.x(constrainedWidth, constrainedHeight, emptyMap(), placement)
    }
}
