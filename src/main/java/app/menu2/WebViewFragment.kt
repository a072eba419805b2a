package app.menu2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.WebViewBinding
import app.news.AppPreferences
import app.news.ArticleSearcher
import app.news.BindingFragment
import app.news.MessageBus
import app.util.BundleUtils
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.views.NovaWebView

class WebViewFragment : BindingFragment<WebViewBinding>() {

    private val lazyConfig = lazy { AppPreferences(requireContext()) }
    private var initInfo: InitInfo? = null
    private var pausedAt = 0L
    private var loadFailed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.webView.settings.userAgentString = "MobileApp-Reader Android"
        MessageBus.observe(lifecycle, connectionListener)
        binding.refreshLayout.setOnRefreshListener(refreshListener)
        binding.retry.setOnClickListener(retryClickListener)
        binding.webView.setListener(webViewListener)

        // Restoring page state or reading InitInfo from the saved bundle may throw; any failure
        // drops initInfo so it is fetched again below.
        if (savedInstanceState != null) {
            try {
                binding.webView.restoreState(savedInstanceState)
                initInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelable(STATE_INIT_INFO, InitInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getParcelable<InitInfo>(STATE_INIT_INFO)
                }
            } catch (ignore: Exception) {
                initInfo = null
            }
        }
        // The article loads only once InitInfo is available, either restored or delivered through
        // initInfoCallback.
        if (initInfo == null) {
            InitInfoHandler.load(
                requireContext(),
                lazyConfig.value.environmentUrl,
                initInfoCallback
            )
        } else {
            loadArticle()
        }
    }

    private fun loadArticle() {
        val articleUrl = arguments?.getString("EXTRA_ARTICLE_URL")
        val targetArticleId = arguments?.getString("EXTRA_ARTICLE_ID")

        // first priority is url specified directly in arguments
        if (articleUrl != null) {
            binding.webView.loadUrl(articleUrl)

        // second priority is id, its url has to be looked up first
        } else if (targetArticleId != null) {
            ArticleSearcher.findArticleUrl(targetArticleId) { url: String? ->
                if (url != null) {
                    binding.webView.loadUrl(url)
                } else {
                    binding.webView.resolveAndLoad()
                }
            }

        // otherwise the default page is loaded, unless loading has already failed
        } else if (!loadFailed) binding.webView.resolveAndLoad()
    }

    override fun onPause() {
        pausedAt = System.currentTimeMillis()
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
        // reload the page when the fragment was paused for at least 10 minutes
        if (pausedAt > 0 && System.currentTimeMillis() - pausedAt >= 10*60*1000 && !loadFailed) {
            binding.webView.reload()
        }
    }

    /**
     * Exceptions here are swallowed so saving state can never crash the fragment; InitInfo is
     * written only when it is present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            if (initInfo != null) {
                outState.putParcelable(STATE_INIT_INFO, initInfo)
            }
            binding.webView.saveState(outState)
        } catch (ignore: Exception) {
        }
    }

    /**
     * The WebView is destroyed while the binding still exists, before the base class tears the
     * view down.
     */
    override fun onDestroyView() {
        binding.webView.destroy()
        super.onDestroyView()
    }

    /**
     * Returning true means back navigation was used inside the page history, so the caller should
     * not handle it.
     */
    override fun onBackPressed(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        } else {
            return false
        }
    }

    private fun showNoConnection() {
        MessageBus.post(null, "WebViewFragment::MID_NO_CONNECTION")
        binding.noInternetConnectionContainer.visibility = View.VISIBLE
        binding.webView.visibility = View.INVISIBLE
        binding.progress.visibility = View.GONE
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WebViewBinding {
        return WebViewBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applying this class loader to the saved bundle lets the parcelable InitInfo be
        // unmarshalled when it is read back in onViewCreated.
        val classLoader = WebViewFragment::class.java.classLoader
        if (classLoader != null && savedInstanceState != null) {
            BundleUtils.applyClassLoader(savedInstanceState, classLoader)
        }
    }

    /**
     * A null result marks loading as failed, which stops loadArticle from loading the default page
     * and stops onResume from reloading.
     */
    private val initInfoCallback: (InitInfo?) -> Unit = { data ->
        if (data != null) {
            initInfo = data
            loadArticle()
        } else {
            loadFailed = true
            showNoConnection()
        }
    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        binding.webView.resolveAndLoad()
    }

    private val webViewListener = NovaWebView.Listener {
        showNoConnection()
    }

    /**
     * This undoes the visibility set by showNoConnection before reloading.
     */
    private val retryClickListener = View.OnClickListener {
        binding.noInternetConnectionContainer.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.webView.reload()
    }

    private val connectionListener = object : MessageBus.Listener {
        override fun onMessage(message: String) {
            // A bus message triggers a reload only while the no-connection view is showing.
            if (binding.noInternetConnectionContainer.visibility == View.VISIBLE) {
                binding.webView.reload()
            }
        }
    }

    companion object {
        private const val STATE_INIT_INFO = "STATE_INIT_INFO"
    }
}
