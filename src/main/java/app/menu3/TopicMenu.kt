/*
 * Hosts the topic menu inside a Surface: it keeps which submenu is open, opens the one listing
 * currentUrl, closes the menu when the lifecycle owner stops, and passes everything to
 * TopicMenuContent. The shared close action resets the section to List, then calls the latest
 * onClose, and it also runs after an item is chosen.
 */
package app.menu3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.model.InitInfo

@Composable
fun TopicMenu(
    info: InitInfo?,
    options: List<InitInfo.Menu>,
    title: String?,
    subtitle: String?,
    description: String?,
    currentUrl: String? = null,
    onClose: (() -> Unit)?,
    onUrlClick: ((String) -> Unit)?,
    activeSection: SettingsSection,
    onActiveSectionChange: (SettingsSection) -> Unit,
    fillWidth: Boolean = false
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The open submenu, where null means the top-level list; TopicMenuContent both reads and
    // writes it.
    val menuState = remember { mutableStateOf<InitInfo.Menu?>(null) }
    // Held as updated state so the remembered close and the lifecycle observer always call the
    // latest callbacks.
    val currentOnClose = rememberUpdatedState(onClose)
    val currentOnUrlClick = rememberUpdatedState(onUrlClick)
    val close: () -> Unit = remember(currentOnClose) {
        {
            onActiveSectionChange(SettingsSection.List)
            currentOnClose.value?.invoke()
        }
    }
    // Otevře podmenu, které obsahuje aktuální URL
    LaunchedEffect(info, currentUrl) {
        // Picks the first top-level menu whose submenu has an exact url match; no match or a null
        // info closes any open submenu.
        menuState.value = info?.menu?.firstOrNull { menu -> menu.submenu.any { it.url == currentUrl } }
    }
    DisposableEffect(lifecycleOwner) {
        // Reaching ON_STOP closes the menu.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                close()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops a discarded menu from still reacting to lifecycle
        // events.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // This one modifier sizes both the Surface and the content inside it.
    val modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier.fillMaxSize()
    Surface(
        modifier = modifier,
        color = colorResource(R.color.blue)
    ) {
        TopicMenuContent(
            modifier = modifier,
            activeSection = activeSection,
            currentUrl = currentUrl,
            info = info,
            fillWidth = fillWidth,
            onItemClick = close,
            activeSectionState = currentOnUrlClick,
            options = options,
            title = title,
            subtitle = subtitle,
            description = description,
            onSectionClick = onActiveSectionChange,
            context = context,
            menuState = menuState
        )
    }
}
