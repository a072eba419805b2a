/*
 * Shows a row of section tabs above the body of the active section. For List it builds the
 * TopicItem entries from the open submenu or the top-level menu and routes clicks: Back clears
 * menuState, a Topic with a submenu opens it, and other Topics or the secondary menu send their
 * url to the url callback and then run onItemClick. The other sections call p5.f, call
 * NotificationUtils.SettingsHeader, or show an empty platform View.
 */
package app.menu3

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.notification.NotificationUtils
import com.google.android.gms.internal.measurement.p5
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.TopicItem

@Composable
internal fun TopicMenuContent(
    modifier: Modifier,
    activeSection: SettingsSection,
    currentUrl: String?,
    info: InitInfo?,
    fillWidth: Boolean,
    onItemClick: () -> Unit,
    activeSectionState: State<((String) -> Unit)?>,
    options: List<InitInfo.Menu>,
    title: String?,
    subtitle: String?,
    description: String?,
    onSectionClick: (SettingsSection) -> Unit,
    context: Context,
    menuState: MutableState<InitInfo.Menu?>
) {
    Column(modifier = modifier) {
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(top = 0.dp),
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            sectionTabs(options, activeSection, title, subtitle, description, onSectionClick, onItemClick, context)
        }
        when (activeSection) {
            SettingsSection.List -> {
                // Rebuilt only when the open submenu, currentUrl or info changes.
                val items: List<TopicItem> = remember(menuState.value, currentUrl, info) {
                    if (menuState.value != null) {
                        // Otevřené podmenu: nejprve položka zpět
                        listOf<TopicItem>(TopicItem.Back()) +
                                menuState.value!!.submenu.map {
                                    // Inside a submenu only an exact url match marks a Topic as
                                    // selected.
                                    TopicItem.Topic(it, currentUrl == it.url)
                                }
                    } else {
                        val menu = info?.menu.orEmpty()

                        // Vybraná je položka s nejdelší URL obsaženou v aktuální URL
                        val maxMatch = if (currentUrl != null) {
                            menu.filter {
                                currentUrl.contains(it.url)
                            }.maxByOrNull {
                                it.url.length
                            }
                        } else null

                        // An empty or missing menu yields only the Version entry, leaving out the
                        // secondary menu as well; otherwise the order is topics, then the
                        // secondary menu if present, then Version.
                        if (menu.isEmpty()) listOf(TopicItem.Version()) else
                            menu.map { TopicItem.Topic(it, it == maxMatch) } +
                                    listOfNotNull(info?.secondaryMenu?.let { TopicItem.SecondaryMenu(it) }) +
                                    TopicItem.Version()
                    }
                }
                TopicListContent(
                    modifier = if (fillWidth) Modifier.fillMaxWidth() else t.p_2.p(Modifier.fillMaxSize()),
                    items = items,
                    onItemClick = { item ->
                        when (item) {
                            is TopicItem.Back -> menuState.value = null
                            is TopicItem.Topic -> if (item.item.submenu.isNotEmpty()) {
                                menuState.value = item.item
                            } else {
                                activeSectionState.value?.invoke(item.item.url)
                                onItemClick()
                            }
                            else -> Unit
                        }
                    },
                    onSecondaryMenuItemClick = { menu ->
                        activeSectionState.value?.invoke(menu.url)
                        onItemClick()
                    }
                )
            }
            SettingsSection.Options -> {
                p5.f(0, currentComposer)
            }
            SettingsSection.Categories -> {
                NotificationUtils.SettingsHeader(null, currentComposer, 0, 1)
            }
            SettingsSection.Web -> {
                key(activeSection) {
                    // update sets the View's tag to the active section after it is created and on
                    // each later update.
                    AndroidView(
                        factory = { View(it) },
                        modifier = t.p_2.p(Modifier.fillMaxSize()),
                        update = { it.tag = activeSection }
                    )
                }
            }
        }
    }
}
