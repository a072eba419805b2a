/*
 * Runs one fragment action chosen by kind: 0 returns the app preferences, 1 clears loadFailed, and
 * any other kind reloads the web view and returns Unit.
 */
package app.menu2

import app.news.AppPreferences

class FragmentAction : () -> Any {

    constructor(owner: WebViewFragment, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    private val owner: WebViewFragment
    private val kind: Int

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val con = owner.requireContext()
                return AppPreferences.getInstance(con)
            }

            1 -> {
                owner.loadFailed = false
            }

            else -> {
                owner.requireBinding().webView.reload()
            }
        }
        return Unit

    }
}
