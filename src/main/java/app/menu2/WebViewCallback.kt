package app.menu2

import app.news.FailedResult
import app.news.InitInfoFailure
import app.news.InitInfoResult
import app.news.InitInfoSuccess
import app.news.LoadResult
import app.news.MessageBus
import app.news.SuccessResult

/**
 * Kind 0 handles the init-info result, any other kind the article load result.
 */
class WebViewCallback : (Any?) -> Any {

    constructor(owner: WebViewFragment, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    private val owner: WebViewFragment
    private val kind: Int

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val result = p1 as InitInfoResult
                when (result) {
                    is InitInfoSuccess -> {
                        owner.initInfo = result.info
                        // Stores the info before posting, so the message carries the value that
                        // was just loaded.
                        MessageBus.post(owner.initInfo, "WebViewFragment::MID_INIT_INFO_LOADED")
                        owner.loadArticle()
                    }

                    is InitInfoFailure -> {
                        owner.showNoConnection()
                    }

                }
            }
            else -> {
                when (val result = p1 as LoadResult) {
                    is SuccessResult -> {
                        owner.requireBinding().webView.loadUrl(result.url)
                    }

                    is FailedResult -> {
                        // A failed load falls back to the home page instead of leaving the view
                        // blank.
                        owner.requireBinding().webView.loadHome()
                    }
                }
            }
        }
        return Unit
    }
}
