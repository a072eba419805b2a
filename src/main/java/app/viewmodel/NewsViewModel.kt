package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.menu3.MenuActions
import app.news.ErrorType
import app.news.ThreadUtils
import app.ui.MultiActionFunction
import com.evnorix.tncz.model.HeaderMenuItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The header menu's state: its items, whether a fetch runs and the last fetch error. load() fetches
 * the menu through MenuActions kind 4, whose result MultiActionFunction kind 4 publishes here.
 */
class NewsViewModel : ViewModel() {
    val loading = MutableStateFlow(false)
    val items = MutableStateFlow<List<HeaderMenuItem>>(emptyList())
    val error = MutableStateFlow<ErrorType?>(null)

    fun load(context: Context, url: String) {
        // Set before the worker thread starts, so collectors see the fetch as running at once.
        loading.value = true
        ThreadUtils.startThread(
            "HeaderMenuHandler",
            MenuActions(url, context.applicationContext, MultiActionFunction(4, this), 4)
        )
    }
}
