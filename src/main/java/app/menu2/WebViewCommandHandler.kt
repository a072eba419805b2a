/*
 * Maps MessageBus messages, by string ID, to actions on the fragment's web view: loading a URL,
 * going back, loading the home page or an option page, or setting the theme. Unknown IDs are
 * ignored. Apart from LOAD_URL, payloads are cast directly, so a payload of the wrong type throws.
 */
package app.menu2

import app.news.EventListener
import app.news.Message
import app.theme.ThemeMode
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

class WebViewCommandHandler : EventListener {
    private val owner: WebViewFragment

    constructor(owner: WebViewFragment) {
        this.owner = owner
    }

    override fun onMessage(message: Message) {
        when (message.id) {
            "LOAD_URL" -> {
                // A null or non-string payload is skipped without error.
                val url = message.data.let { it as? String }
                if (url != null) {
                    owner.requireBinding().webView.loadUrl(url)
                }
            }

            "MainActivity::MID_GO_BACK" -> owner.requireBinding().webView.goBack()
            // BottomMenuFragment::MID_ITEM_SELECTED reaches the page through MainEventHandler,
            // which posts it on as LOAD_URL.

            "WebViewFragment::MID_LOAD_HOME_PAGE" -> owner.requireBinding().webView.resolveAndLoad()
            "MenuFragment::MID_OPEN_OPTION" -> {
                val option = message.data as Option
                // Option IDs other than these three do nothing.
                when (option.id) {
                    Option.ID_TN_CZ -> {
                        owner.requireBinding().webView.resolveAndLoad()
                    }

                    Option.ID_SETTINGS -> {
                        owner.requireBinding().webView.loadUrl("https://portal.example/gdpr")
                    }

                    Option.ID_CONTACTS -> {
                        owner.requireBinding().webView.loadUrl("https://portal.example/kontakty")
                    }
                }
            }

            "MenuFragment::MID_OPEN_MENU_ITEM" -> {
                val item = message.data as InitInfo.Menu
                // The item's URL is loaded as it stands, without normalizing.
                owner.requireBinding().webView.loadUrl(item.url)
            }

            "WebViewFragment::MID_SET_THEME" -> {
                val theme = message.data as ThemeMode
                owner.requireBinding().webView.setTheme(theme)
            }

            "MenuFragment::MID_OPEN_SECONDARY_MENU" -> {
                val url = message.data as String
                owner.requireBinding().webView.loadUrl(url)
            }
        }
    }
}
