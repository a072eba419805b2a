/*
 * Stores the arguments of one LazyList call so that the call can be replayed with a composer
 * supplied later. invoke casts its first argument to Composer and its second to Number. It then
 * calls LazyList with the stored values in constructor order and passes updateChangedFlags(1) as
 * the changed flags.
 */
package ui.lazy

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ui.components.LazyList
import ui.core.HorizontalAlignment
import ui.core.Modifier
import ui.gestures.LazyFlingState
import ui.layout.LazyListItems
import ui.layout.VerticalArrangement
import app.menu3.MenuActions
import ui.scroll.ScrollEffect

@Suppress("KotlinConstantConditions")
class LazyListContentLambda : kotlin.jvm.internal.Lambda<Any>, (Any?, Any?) -> Any {

    @JvmField
    val modifier: Modifier
    @JvmField
    val state: LazyListState
    @JvmField
    val items: LazyListItems
    @JvmField
    val itemProvider: VerticalArrangement
    @JvmField
    val alignment: HorizontalAlignment
    @JvmField
    val flingBehavior: LazyFlingState
    @JvmField
    val reverseLayout: Boolean
    @JvmField
    val scrollState: ScrollEffect
    @JvmField
    val content: MenuActions

    /**
     * super(2) declares arity two, matching the two-argument invoke.
     */
    constructor(modifier: Modifier, state: LazyListState, items: LazyListItems, itemProvider: VerticalArrangement, alignment: HorizontalAlignment, flingBehavior: LazyFlingState, reverseLayout: Boolean, scrollState: ScrollEffect, content: MenuActions, changed: Int) : super(2) {
        this.modifier = modifier
        this.state = state
        this.items = items
        this.itemProvider = itemProvider
        this.alignment = alignment
        this.flingBehavior = flingBehavior
        this.reverseLayout = reverseLayout
        this.scrollState = scrollState
        this.content = content
    }

    override fun invoke(o: Any?, i: Any?): Any {
        // Throws ClassCastException here if the argument is not a Composer, and on the next line
        // if the second argument is not a Number.
        val composer = o as Composer
        (i as Number).toInt()
        // The flags are a constant, so each replay hands LazyList the same changed bits.
        LazyList(modifier, state, items, itemProvider, alignment, flingBehavior, reverseLayout, scrollState, content, composer, updateChangedFlags(1))
        return Unit
    }
}
