/*
 * Holds the arguments of a LazyListIndexed call, which takes a horizontal arrangement and a
 * vertical alignment, so the call can be replayed with a composer given at invoke time. invoke
 * casts its arguments, then forwards the stored values in constructor order with the composer
 * after content.
 */
package ui.lazy

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ui.components.LazyListIndexed
import ui.core.Modifier
import ui.core.VerticalAlignment
import ui.gestures.LazyFlingState
import ui.layout.HorizontalArrangement
import ui.layout.LazyListItems
import ui.scroll.ScrollEffect

class LazyListIndexedLambda : kotlin.jvm.internal.Lambda<Any>, (Any?, Any?) -> Any {

    @JvmField
    val modifier: Modifier
    @JvmField
    val state: LazyListState
    @JvmField
    val items: LazyListItems
    @JvmField
    val itemProvider: HorizontalArrangement
    @JvmField
    val alignment: VerticalAlignment
    @JvmField
    val flingBehavior: LazyFlingState
    @JvmField
    val reverseLayout: Boolean
    @JvmField
    val scrollState: ScrollEffect
    @JvmField
    val content: (Any?) -> Any?
    @JvmField
    val changedFlags: Int

    /**
     * super(2) fixes the arity at two for invoke(o, i).
     */
    constructor(modifier: Modifier, state: LazyListState, items: LazyListItems, itemProvider: HorizontalArrangement, alignment: VerticalAlignment, flingBehavior: LazyFlingState, reverseLayout: Boolean, scrollState: ScrollEffect, content: (Any?) -> Any?, changedFlags: Int) : super(2) {
        this.modifier = modifier
        this.state = state
        this.items = items
        this.itemProvider = itemProvider
        this.alignment = alignment
        this.flingBehavior = flingBehavior
        this.reverseLayout = reverseLayout
        this.scrollState = scrollState
        this.content = content
        this.changedFlags = changedFlags
    }

    override fun invoke(o: Any?, i: Any?): Any {
        // Throws ClassCastException if o is not a Composer or i is not a Number.
        val composer = o as Composer
        (i as Number).toInt()
        // The stored changedFlags gets its low bit forced on before updateChangedFlags, so 4 goes
        // in as 5.
        LazyListIndexed(modifier, state, items, itemProvider, alignment, flingBehavior, reverseLayout, scrollState, content, composer, updateChangedFlags(changedFlags or 1))
        return Unit
    }
}
