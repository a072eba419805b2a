package app.menu3

class IndexedListAccessor(
    val kind: Int,
    val items: List<*>
) : (Int) -> Any? {

    // Reads the item at the index; every row shares the null content type.
    override fun invoke(index: Int): Any? {
        when (kind) {
            0 -> items[index]
            1 -> items[index]
            else -> items[index]
        }
        // The index is still read, so an out-of-range index throws.
        return null
    }
}
