package app.menu3

import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.menu2.NotificationSettings
import app.ui.CharFilter
import app.ui.MultiActionFunction
import app.news.MessageBus
import app.ui.WorkerCallback
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

/** The messages a settings panel posts when it closes. */
private val PANEL_HIDE_MESSAGES = setOf(
    "NotificationFragment:MID_HIDE_NOTIFICATIONS",
    "ThemeFragment:MID_HIDE_THEME",
    "DebugSettingsFragment:MID_HIDE_DEBUG_SETTINGS"
)

/**
 * The options sheet's content: the topics of the init info (the one holding the current page
 * marked), then one row per option; an open settings section shows its panel below the rows in
 * the topics' place (notification settings, or the section's fragment). A topic tap closes the sheet (handleClose)
 * and hands the topic to onItemClick; hide messages of a panel close the open section.
 */
@Composable
fun showTopicMenu(
    initInfo: InitInfo?,
    options: List<Option>,
    themeLabel: String,
    notificationsLabel: String,
    debugLabel: String,
    modifier: Modifier = Modifier,
    handleClose: () -> Any?,
    onItemClick: (InitInfo.Menu) -> Any?,
    activeSection: SettingsSection,
    onActiveSectionChange: (SettingsSection) -> Any?,
    isExpanded: Boolean
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val url = remember { mutableStateOf<Any?>(null) }
    // Keyed on the lifecycle owner, so a new owner gets a fresh registration and the old one is
    // disposed.
    DisposableEffect(lifecycleOwner) {
        WorkerCallback(4, lifecycleOwner, url).invoke(this) as DisposableEffectResult
    }
    // A panel's own close (its header, or back) closes the open section.
    val closeSection = rememberUpdatedState(onActiveSectionChange)
    // The observer is registered once per lifecycle owner. Reading closeSection.value when a
    // message arrives calls the latest onActiveSectionChange without registering again.
    DisposableEffect(lifecycleOwner) {
        MessageBus.observe(lifecycleOwner) { message ->
            if (message.id in PANEL_HIDE_MESSAGES) closeSection.value(SettingsSection.NONE)
        }
        // The bus drops the observer itself when the lifecycle ends.
        onDispose { }
    }
    val selectedMenu = remember { mutableStateOf<InitInfo.Menu?>(null) }
    // Restarts, cancelling the previous run, whenever initInfo or url changes. A url that is not a
    // String is passed as null.
    LaunchedEffect(initInfo, url.value) {
        ActiveMenuResolver(initInfo, url.value as? String, selectedMenu).invoke(this)
    }
    val onItemClickState = rememberUpdatedState(onItemClick)
    // Recreated only when handleClose changes. A new onItemClick reaches it through
    // onItemClickState instead.
    val onTopicClick = remember(handleClose) { WorkerCallback(2, handleClose, onItemClickState) }

    val listState = rememberLazyListState()
    // An opened panel takes the topics' place and is scrolled into view below the option rows.
    LaunchedEffect(activeSection) {
        // Runs only when activeSection changes. Going back to NONE leaves the scroll position as
        // it is.
        if (activeSection != SettingsSection.NONE) listState.animateScrollToItem(options.size)
    }

    // While collapsed, the user cannot scroll the list, but the scroll to an opened panel through
    // listState still moves it.
    LazyColumn(modifier = modifier, state = listState, userScrollEnabled = isExpanded) {
        if (activeSection == SettingsSection.NONE) {
            menuItems(initInfo?.menu.orEmpty(), selectedMenu.value) { onTopicClick(it) }
        }
        SectionRowBuilder(
            options, activeSection, themeLabel, notificationsLabel, debugLabel, onActiveSectionChange,
            handleClose, context
        ).invoke(this)
        // The notification settings are composed directly. The other sections are hosted as a
        // fragment in a container view.
        if (activeSection == SettingsSection.NOTIFICATIONS) {
            item { NotificationSettings() }
        } else if (activeSection != SettingsSection.NONE) {
            item {
                // Keyed on the section, so another section gets its own container and fragment.
                key(activeSection) {
                    // onRelease removes the container's fragment with commitAllowingStateLoss, so
                    // a release after the state is saved does not throw. The view's context must
                    // be a FragmentActivity, or the cast throws.
                    AndroidView(
                        factory = { CharFilter(8).invoke(it) as FrameLayout },
                        update = { MultiActionFunction(3, activeSection).invoke(it) },
                        onRelease = { view ->
                            val fragmentManager = (view.context as FragmentActivity).supportFragmentManager
                            fragmentManager.findFragmentById(view.id)?.let {
                                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
                            }
                        }
                    )
                }
            }
        }
    }
}
