// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of ContentLambda.kt (blocks of lines 4-5, 7-8, 10, 24-29, 55-62 of the first commit).

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.menu3.SecondaryMenuRow
import app.menu3.TopicRow
import com.evnorix.tncz.model.TopicItem

    constructor(item: TopicItem, item1: Function<*>, changed: Int, kind: Int) {
        this.item = item
        this.item2 = item1
        this.kind = kind
    }

            1 -> {
                // Passes fixed changed flags through updateChangedFlags instead of the caller's
                // value.
                SecondaryMenuRow(item as TopicItem.SecondaryMenu, item2 as (Any?) -> Unit, p1 as Composer, updateChangedFlags(9))
            }
            else -> {
                // For any kind but 1, item must be a TopicItem.Topic and item2 a no-argument
                // function, or the casts throw.
                TopicRow(item as TopicItem.Topic, item2 as () -> Unit, p1 as Composer, updateChangedFlags(9))
            }
