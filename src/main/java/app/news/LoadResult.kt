package app.news

import com.evnorix.tncz.model.HeaderMenuItem

/**
 * Outcome of the header-menu fetch (MenuActions kind 4), delivered to MultiActionFunction kind 4.
 */
sealed class LoadResult

/**
 * The fetch succeeded; items are the header-menu entries it returned.
 */
class LoadSuccess(val items: List<HeaderMenuItem>) : LoadResult()

/** The fetch failed; [error] says why. */
class LoadFailure(val error: ErrorType) : LoadResult()
