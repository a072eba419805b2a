/*
 * Receives background results for a web view fragment, by kind. Kind 0 takes the init result: on
 * success it stores and posts the init info and then loads the article, and on failure it shows
 * the no-connection state. Any other kind takes an article result and loads its URL, or calls
 * resolveAndLoad when it failed.
 */
package app.menu2

import app.news.ArticleResult
import app.news.FailedResult
import app.news.InitFailure
import app.news.InitResult
import app.news.InitSuccess
import app.news.MessageBus
import app.news.SuccessResult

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
                val result = p1 as InitResult
                when (result) {
                    is InitSuccess -> {
                        owner.initInfo = result.info
                        // Posts the field right after it is assigned, so listeners receive the
                        // value just stored.
                        MessageBus.post(owner.initInfo, "WebViewFragment::MID_INIT_INFO_LOADED")
                        owner.loadArticle()
                    }

                    is InitFailure -> {
                        owner.showNoConnection()
                    }

                }
            }
            else -> {
                when (val result = p1 as ArticleResult) {
                    is SuccessResult -> {
                        owner.requireBinding().webView.loadUrl(result.url)
                    }

                    is FailedResult -> {
                        owner.requireBinding().webView.resolveAndLoad()
                    }
                }
            }
        }
        return Unit
    }
}
