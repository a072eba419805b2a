/*
 * Captures every argument of a LazyListFull call, including three integer flag words, so the call
 * can be run again with whichever composer is supplied. invoke checks both argument types by
 * casting. It forwards the stored values in constructor order, with the composer placed right
 * after content.
 */
package ui.lazy

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ui.core.HorizontalAlignment
import ui.core.Modifier
import ui.core.VerticalAlignment
import ui.gestures.LazyFlingState
import ui.layout.HorizontalArrangement
import ui.layout.LazyListItems
import ui.layout.VerticalArrangement
import ui.scroll.ScrollEffect
import ui.widgets.LazyListFull

class LazyListFullLambda : kotlin.jvm.internal.Lambda<Any>, (Any?, Any?) -> Any {

    @JvmField
    val modifier: Modifier
    @JvmField
    val state: LazyListState
    @JvmField
    val items: LazyListItems
    @JvmField
    val reverseLayout: Boolean
    @JvmField
    val flingBehavior: LazyFlingState
    @JvmField
    val userScrollEnabled: Boolean
    @JvmField
    val scrollState: ScrollEffect
    @JvmField
    val alignment: HorizontalAlignment
    @JvmField
    val itemProvider: VerticalArrangement
    @JvmField
    val verticalArrangement: VerticalAlignment
    @JvmField
    val itemProvider2: HorizontalArrangement
    @JvmField
    val content: (Any?) -> Any?
    @JvmField
    val changedFlags: Int
    @JvmField
    val changedFlags2: Int
    @JvmField
    val defaultFlags: Int

    /**
     * super(2) gives the lambda arity two to match invoke(o, i); the three Int parameters are kept
     * for replay, not used here.
     */
    constructor(modifier: Modifier, state: LazyListState, items: LazyListItems, reverseLayout: Boolean, flingBehavior: LazyFlingState, userScrollEnabled: Boolean, scrollState: ScrollEffect, alignment: HorizontalAlignment, itemProvider: VerticalArrangement, verticalArrangement: VerticalAlignment, itemProvider2: HorizontalArrangement, content: (Any?) -> Any?, changedFlags: Int, changedFlags2: Int, defaultFlags: Int) : super(2) {
        this.modifier = modifier
        this.state = state
        this.items = items
        this.reverseLayout = reverseLayout
        this.flingBehavior = flingBehavior
        this.userScrollEnabled = userScrollEnabled
        this.scrollState = scrollState
        this.alignment = alignment
        this.itemProvider = itemProvider
        this.verticalArrangement = verticalArrangement
        this.itemProvider2 = itemProvider2
        this.content = content
        this.changedFlags = changedFlags
        this.changedFlags2 = changedFlags2
        this.defaultFlags = defaultFlags
    }

    /**
     * Throws ClassCastException when o is not a Composer or i is not a Number.
     */
    override fun invoke(o: Any?, i: Any?): Any {
        val composer = o as Composer
        (i as Number).toInt()
        // The first flag word gets its low bit set before updateChangedFlags, so 6 becomes 7. The
        // second word is updated without added bits, and defaultFlags is passed through exactly as
        // stored.
        LazyListFull(modifier, state, items, reverseLayout, flingBehavior, userScrollEnabled, scrollState, alignment, itemProvider, verticalArrangement, itemProvider2, content, composer, updateChangedFlags(changedFlags or 1), updateChangedFlags(changedFlags2), defaultFlags)
        return Unit
    }
}
