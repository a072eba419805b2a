package app.news

import com.evnorix.tncz.model.InitInfo

/**
 * Outcome of the app-init fetch (MenuActions kind 5), delivered to MainActivityStateHandler kind 0
 * and WebViewCallback kind 0.
 */
sealed class InitResult

/**
 * The fetch succeeded; info is the init info it returned.
 */
class InitSuccess(val info: InitInfo) : InitResult()

/** The fetch failed; [error] says why. */
class InitFailure(val error: ErrorType) : InitResult()
