/*
 * Lays out the topic entries in a LazyColumn keyed by TopicItemKeyLambda and hands each one to
 * TopicItemContent.
 */
package app.menu3

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.TopicItem

@Composable
internal fun TopicListContent(
    modifier: Modifier,
    items: List<TopicItem>,
    onItemClick: (TopicItem) -> Unit,
    onSecondaryMenuItemClick: (InitInfo.Menu) -> Unit
) {
    LazyColumn(modifier = modifier) {
        // The whole list goes down with each index so the row can tell whether it is the last one,
        // and both click callbacks pass through unchanged.
        itemsIndexed(
            items = items,
            key = TopicItemKeyLambda()
        ) { index, item ->
            TopicItemContent(
                index = index,
                item = item,
                items = items,
                onItemClick = onItemClick,
                onSecondaryMenuItemClick = onSecondaryMenuItemClick
            )
        }
    }
}
