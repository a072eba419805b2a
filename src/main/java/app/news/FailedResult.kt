/*
 * Failure result whose equality and hash depend only on the wrapped Throwable, so two failures
 * match when their errors are equal.
 */
package app.news

class FailedResult(val error: Throwable) : ArticleResult() {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is FailedResult -> false
        error != other.error -> false
        else -> true
    }
    override fun hashCode(): Int = error.hashCode()
    override fun toString(): String = "Failed(e=$error)"
}
