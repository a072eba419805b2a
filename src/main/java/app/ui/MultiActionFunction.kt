/*
 * Bundles several small callbacks into one function type, with kind deciding how target and the
 * argument o are read. Depending on kind it finishes a FullscreenActivity, places a settings
 * fragment into a container, applies a news load result to NewsViewModel, shows a toast after a
 * tag change, records a first measured height, or turns an animated value into a vertical offset.
 * Kinds without their own branch, including 1 and 2, fall to the last branch and cast target to
 * Animatable.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.fragment.app.FragmentActivity
import app.menu2.ThemeFragment
import app.menu2.DebugSettingsFragment
import app.menu3.SettingsSection
import app.news.BindingFragment
import app.news.LoadFailure
import app.news.LoadResult
import app.news.LoadSuccess
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.FullscreenActivity
import app.viewmodel.NewsViewModel
import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast
import kotlin.math.roundToInt

class MultiActionFunction(val kind: Int, val target: Any) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                val activity = target as FullscreenActivity
                // The activity finishes with its return transition; o is ignored.
                activity.finishAfterTransition()
                return Unit
            }
            3 -> {
                val activeSection = target as SettingsSection
                val view = o as FrameLayout
                val activity = view.context as FragmentActivity
                val fragmentManager = activity.supportFragmentManager
                // A fragment is added only when the container is empty, so repeated calls with the
                // same container keep the existing fragment and its state.
                if (fragmentManager.findFragmentById(view.id) == null) {
                    // THEME gets ThemeFragment; every other section falls back to
                    // DebugSettingsFragment.
                    val fragment: BindingFragment<*> = if (activeSection == SettingsSection.THEME) ThemeFragment() else DebugSettingsFragment()
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(view.id, fragment)
                    // commit is asynchronous, so the fragment appears only once the manager runs
                    // its pending transactions.
                    transaction.commit()
                }
                return Unit
            }
            4 -> {
                val viewModel = target as NewsViewModel
                val result = o as LoadResult
                val loading = viewModel.loading
                val items = viewModel.items
                // The loading flag is cleared before either outcome is applied.
                loading.value = false
                if (result is LoadSuccess) {
                    val list = result.items
                    items.value = list
                } else {
                    if (result !is LoadFailure) {
                        throw NoWhenBranchMatchedException()
                    }
                    val error = viewModel.error
                    val failure = result.error
                    error.value = failure
                    // On failure the list is emptied so old items are not shown with the error; on
                    // success the error value is left untouched.
                    items.value = emptyList()
                }
                return Unit
            }
            5 -> {
                val context = target as Context
                val booleanValue = o as Boolean
                Toast.makeText(
                    context,
                    context.getString(if (booleanValue) R.string.notifications_tag_change_success else R.string.notifications_tag_change_error),
                    Toast.LENGTH_SHORT
                ).show()
                return Unit
            }
            6 -> {
                val totalHeightPx = target as MutableFloatState
                val size = o as IntSize
                // Only a height received while the state is still 0 is stored. A reported height
                // of 0 keeps it at 0, so the next size is used. For example, sizes 0, 640, 700
                // leave 640.
                if (totalHeightPx.floatValue == 0.0f) {
                    totalHeightPx.floatValue = size.height.toFloat()
                }
                return Unit
            }
            else -> {
                // value must be a Number or the cast throws. roundToInt rounds to the nearest
                // integer, so 12.6 gives 13 and -3.4 gives -3.
                val offsetState = target as Animatable<*, *>
                // x stays 0, the rounded offset becomes y.
                return IntOffset(0, (offsetState.value as Number).toFloat().roundToInt())
            }
        }
    }
}
