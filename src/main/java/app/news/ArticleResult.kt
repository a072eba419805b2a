package app.news

/**
 * Outcome of looking up an article url by id: [SuccessResult] with the url, or [FailedResult].
 */
sealed class ArticleResult
