package app.news

import com.evnorix.tncz.model.BottomMenuItem

/**
 * Outcome of the bottom-menu fetch (MenuActions kind 3), delivered to BottomMenuCallback kind 0.
 */
sealed class MenuResult

/**
 * The fetch succeeded; items are the bottom-menu entries it returned.
 */
class MenuSuccess(val items: List<BottomMenuItem>) : MenuResult()

/** The fetch failed; [error] says why. */
class MenuFailure(val error: ErrorType) : MenuResult()
