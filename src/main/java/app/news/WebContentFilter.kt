/*
 * Holds constants for post-processing article HTML: a host set, regexes that match blocks of page
 * markup, a script that routes share-button clicks to a native handler, and the wrapper stylesheet
 * read once from assets and cached.
 */
package app.news

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Known hosts, HTML patterns, the share-button script and the cached
 * wrapper CSS used for article pages.
 */
object WebContentFilter {


    /* ───────── Known hosts ───────── */
    val ALLOWED_HOSTS = setOf(
        "news.example", "video.example",
        "cms.news.example",
        "news.staging.example", "news2.staging.example", "news3.staging.example",
        "news4.staging.example", "news5.staging.example", "news6.staging.example",
        "news-acc.preprod.example",
        "news-rc.preprod.example"
    )

    /**
     * Matches from that exact ul opening tag to the first closing ul through the lazy [\S\s]+?, so
     * a nested list would end the match early.
     */
    val ACTIONS_UL_REGEX = Regex("""<ul class="c-actions mobile-only sssp-hide">[\S\s]+?</ul>""")
    /**
     * Matches a div whose class attribute contains foot-nav, with single or double quotes, up to
     * the first closing div.
     */
    val FOOTER_NAV_REGEX = Regex("""<div[^>]*class=["'][^"']*foot-nav[^"']*["'][^>]*>[\s\S]*?<\/div>""")
    /**
     * Captures the body tag in parts: groups 1 and 5 hold other attributes, group 2 is the quote
     * character that \2 reuses so the closing quote matches, and groups 3 and 4 hold the classes
     * before and after mobile-menu-active.
     */
    val MOBILE_MENU_REGEX = Regex("""<body([^>]*)class=(["'])([^"']*?)mobile-menu-active([^"']*?)\2([^>]*)>""")

    // Share-button clicks are caught by event delegation on the body
    val SHARE_BUTTON_SCRIPT = """
        <script type="text/javascript">
            document.addEventListener('DOMContentLoaded', function() {
                document.body.addEventListener('click', function(event) {
                    let target = event.target;
                    while (target && target !== document.body) {
                        if (target.classList.contains('share-btn')) {
                            const urlToShare = target.dataset.url;
                            if (urlToShare) {
                                event.preventDefault();
                                event.stopPropagation();
                                if (window.AndroidShareHandler && typeof window.AndroidShareHandler.shareUrl === 'function') {
                                    window.AndroidShareHandler.shareUrl(urlToShare);
                                }
                                return;
                            }
                        }
                        target = target.parentNode;
                    }
                }, true);
            });
        </script>
    """.trimIndent()

    /* ─────────── Wrapper CSS ─────────── */
    var wrapperCss: String? = null

    /**
     * Reads wrapper.css as UTF-8 on the first call and caches it; later calls return the cached
     * text without opening the asset again.
     */
    fun loadWrapperCss(context: Context): String {
        if (wrapperCss == null) {
            synchronized(this) {
                if (wrapperCss == null) {
                    val inputStream = context.assets.open("wrapper.css")
                    val reader = InputStreamReader(inputStream, Charsets.UTF_8)
                    // use closes the reader, and with it the asset stream, even if reading throws.
                    wrapperCss = BufferedReader(reader, 8192).use { it.readText() }
                }
            }
        }
        return wrapperCss!!
    }
}
