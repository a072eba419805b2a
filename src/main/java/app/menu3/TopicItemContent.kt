/*
 * Draws one entry of the topic list in a Column, picking the composable by the entry's TopicItem
 * kind, and follows it with a p5.b call unless it is the last entry. Back and Topic clicks are
 * wrapped so the outer handler receives the item itself, while the secondary-menu entry gets the
 * menu callback unchanged and Version takes no click at all.
 */
package app.menu3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cme.newsreader.tn.cz.R
import com.google.android.gms.internal.measurement.p5
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.TopicItem

@Composable
internal fun TopicItemContent(
    index: Int,
    item: TopicItem,
    items: List<TopicItem>,
    onItemClick: (TopicItem) -> Unit,
    onSecondaryMenuItemClick: (InitInfo.Menu) -> Unit
) {
    Column {
        when (item) {
            is TopicItem.Back -> BackItem(onClick = { onItemClick(item) })
            is TopicItem.Topic -> TopicItemVideo(
                item = item,
                onClick = { onItemClick(item) }
            )
            is TopicItem.Version -> VersionItem()
            is TopicItem.SecondaryMenu -> SecondaryMenuItem(
                item = item,
                onClick = onSecondaryMenuItemClick
            )
        }

        // Dělicí čára – kromě posledního itemu
        if (index < items.lastIndex) {
            p5.b(
                Modifier.padding(horizontal = 20.dp),
                colorResource(R.color.menu_topic_text).copy(alpha = 0.2f),
                4.0f,
                4.0f,
                currentComposer,
                28038
            )
        }
    }
}
