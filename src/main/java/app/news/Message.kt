/*
 * Broadcast payload compared by id and data together.
 */
package app.news

/** Immutable holder for a broadcast payload. */
class Message(
    val data: Any?,
    val id: String
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Message -> false
        id != other.id -> false
        data != other.data -> false
        else -> true
    }
    /**
     * Null data hashes as 0, matching equals, which treats two null payloads as equal.
     */
    override fun hashCode(): Int = 31 * id.hashCode() + (data?.hashCode() ?: 0)
    override fun toString(): String = "Message(id=$id, data=$data)"
}
