package app.menu2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.WebViewBinding
import app.menu3.MenuActions
import app.news.AppPreferences
import app.news.BindingFragment
import app.news.MessageBus
import app.news.ThreadUtils
import app.ui.TaggedWrapper
import app.ui.WorkerCallback
import app.view.BundleUtils
import com.evnorix.tncz.model.InitInfo

class WebViewFragment : BindingFragment<WebViewBinding>() {

    private val lazyConfig = lazy { FragmentAction(this, 0).invoke() as AppPreferences }
    var initInfo: InitInfo? = null
    private var pausedAt = 0L
    var loadFailed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.webView.settings.userAgentString = "MobileApp-Reader Android"
        MessageBus.observe(lifecycle, WebViewCommandHandler(this))
        binding.refreshLayout.setOnRefreshListener(refreshListener)
        binding.retry.setOnClickListener(retryClickListener)
        // The web view reaches this fragment through the wrapper's value.
        binding.webView.listener = TaggedWrapper(1, this)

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
        // WebViewCallback kind 0.
        if (initInfo == null) {
            ThreadUtils.startThread(
                "InitInfoHandler",
                MenuActions(lazyConfig.value.environmentUrl, requireContext(), WebViewCallback(this, 0), 5)
            )
        } else {
            loadArticle()
        }
    }

    fun loadArticle() {
        val articleUrl = arguments?.getString("EXTRA_ARTICLE_URL")
        val targetArticleId = arguments?.getString("EXTRA_ARTICLE_ID")

        // first priority is url specified directly in arguments
        if (articleUrl != null) {
            binding.webView.loadUrl(articleUrl)

        // second priority is id, its url has to be looked up first
        } else if (targetArticleId != null) {
            // WebViewCallback kind 1 loads the found url, or the home page when none is found.
            ThreadUtils.startThread(
                "ArticleSearcher",
                WorkerCallback(7, targetArticleId, WebViewCallback(this, 1))
            )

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

    /** The view exists, so the web view can load a url now. */
    fun isReady(): Boolean = view != null

    fun showNoConnection() {
        MessageBus.post(null, "WebViewFragment::MID_NO_CONNECTION")
        binding.noInternetConnectionContainer.visibility = View.VISIBLE
        binding.webView.visibility = View.INVISIBLE
        binding.progress.visibility = View.GONE
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WebViewBinding {
        return WebViewBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applying this class loader to the saved bundle lets the parcelable InitInfo be
        // unmarshalled when it is read back in onViewCreated.
        val classLoader = WebViewFragment::class.java.classLoader
        if (classLoader != null && savedInstanceState != null) {
            BundleUtils.setClassLoaderRecursive(savedInstanceState, classLoader)
        }
    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // The pull spinner stops at once; the progress view shows the load.
        binding.refreshLayout.isRefreshing = false
        binding.webView.resolveAndLoad()
    }

    /**
     * This undoes the visibility set by showNoConnection before reloading, or before fetching the
     * init info again when it never came.
     */
    private val retryClickListener = View.OnClickListener {
        binding.noInternetConnectionContainer.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        if (initInfo == null) {
            ThreadUtils.startThread(
                "InitInfoHandler",
                MenuActions(lazyConfig.value.environmentUrl, requireContext(), WebViewCallback(this, 0), 5)
            )
        } else binding.webView.reload()
    }

    companion object {
        private const val STATE_INIT_INFO = "STATE_INIT_INFO"
    }
}
