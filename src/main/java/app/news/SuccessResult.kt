/*
 * Success result carrying an article id and URL, equal only when both fields match.
 */
package app.news

class SuccessResult(val articleId: String, val url: String) : ArticleResult() {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is SuccessResult -> false
        articleId != other.articleId -> false
        url != other.url -> false
        else -> true
    }
    /**
     * Combines both field hashes so results differing in either field usually hash apart.
     */
    override fun hashCode(): Int = 31 * articleId.hashCode() + url.hashCode()
    override fun toString(): String = "Success(articleId=$articleId, url=$url)"
}
