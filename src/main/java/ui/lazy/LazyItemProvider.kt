/*
 * Answers the item count, per-index content and keys for a lazy list from the provider's
 * intervals, trying an array of cached keys first. Equality and hashing look only at the provider,
 * so instances that differ in state, scope or cache still compare equal.
 */
package ui.lazy

import androidx.appcompat.widget.b0_2

class LazyItemProvider {

    @JvmField
    val scope: LazyListState
    @JvmField
    val provider: LazyListProvider
    @JvmField
    val itemContent: LazyItemScope
    @JvmField
    val itemCache: b0_2

    constructor(scope: LazyListState, provider: LazyListProvider, itemContent: LazyItemScope, itemCache: b0_2) {
        this.scope = scope
        this.provider = provider
        this.itemContent = itemContent
        this.itemCache = itemCache
    }

    val itemCount: Int get() = provider.intervals.b

    @Suppress("UNCHECKED_CAST")
    fun getItemContent(index: Int): Any? {
        val interval = provider.intervals.d(index)
        // The interval's item lambda receives the index minus interval.a, not the global index.
        return (interval.c.item as (Int) -> Any?).invoke(index - interval.a)
    }

    // Cached key when the index falls inside the cache window, otherwise the provider's key.
    fun getKey(index: Int): Any? = (itemCache.d as Array<*>).getOrNull(index - itemCache.b) ?: provider.getKey(index)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyItemProvider) return false
        return if (provider != other.provider) false else true
    }

    override fun hashCode(): Int = provider.hashCode()
}
