/*
 * Supplies the lazy-list key for each TopicItem: a Topic's url, or a fixed string per other kind,
 * with the index ignored.
 */
package app.menu3

import com.evnorix.tncz.model.TopicItem

internal class TopicItemKeyLambda : (Int, TopicItem) -> Any {
    override fun invoke(index: Int, item: TopicItem): Any {
        return when (item) {
            is TopicItem.Topic -> item.item.url // Použijeme URL jako unikátní klíč
            is TopicItem.Back -> "back"
            is TopicItem.SecondaryMenu -> "secondary_menu"
            is TopicItem.Version -> "version"
        }
    }
}
