/*
 * Shows the topics menu as a list of TopicItems, mapping Back and Topic to one row layout, Version
 * to a version label and SecondaryMenu to a row of flowing entries. Topic and Back rows get an
 * ItemClickListener of type 1, which posts the tapped item to MessageBus, and each secondary entry
 * gets its own SecondaryMenuClickListener. Every bind rewrites each colour, background and
 * visibility it touches, since holders are recycled between items.
 */
package app.menu

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.menu2.TopicsFragment2
import app.view.BundleUtils
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.model.TopicItem

class TopicsAdapter(private val items: ArrayList<TopicItem>, val listener: TopicsFragment2) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    /**
     * Back and Topic share view type 1 and the topic layout; any other TopicItem subtype throws.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is TopicItem.Back, is TopicItem.Topic -> 1
        is TopicItem.Version -> 2
        is TopicItem.SecondaryMenu -> 3
        else -> throw NoWhenBranchMatchedException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Codes match getItemViewType; any other code throws IllegalStateException.
        return when (viewType) {
            1 -> TopicViewHolder(inflater.inflate(R.layout.item_menu_topic, parent, false))
            2 -> VersionViewHolder(inflater.inflate(R.layout.item_menu_version, parent, false))
            3 -> SecondaryMenuViewHolder(inflater.inflate(R.layout.item_menu_secondary_menu, parent, false))
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is TopicViewHolder -> {
                val itemView = holder.itemView
                val icon = holder.icon
                val arrow = holder.arrow
                val label = holder.label
                val context = itemView.context

                when (item) {
                    is TopicItem.Topic -> {
                        label.text = item.item.title
                        icon.setImageDrawable(null)
                        // The chevron shows only when the topic has a submenu, e.g. an empty
                        // submenu list hides it.
                        arrow.isGone = item.item.submenu.isEmpty()
                        when {
                            item.isSelected -> {
                                itemView.setBackgroundColor(context.resources.getColor(R.color.menu_topic_bcg_selected, context.theme))
                                label.setTextColor(label.context.getColor(R.color.menu_topic_text_selected))
                                BundleUtils.setImageResourceWithTint(arrow, R.drawable.ic_chevron_right, R.color.menu_topic_arrow_selected)
                            }
                            else -> {
                                // Resolving selectableItemBackground gives the theme's
                                // touch-feedback background as a resource id, which replaces any
                                // selected colour left on a recycled view.
                                val outValue = TypedValue()
                                itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                                itemView.setBackgroundResource(outValue.resourceId)

                                label.setTextColor(label.context.getColor(R.color.menu_topic_text))
                                BundleUtils.setImageResourceWithTint(arrow, R.drawable.ic_chevron_right, R.color.menu_topic_arrow)
                            }
                        }
                    }
                    is TopicItem.Back -> {
                        label.setText(R.string.topics_back)
                        // A recycled holder may still carry a selected topic's colour.
                        val outValue = TypedValue()
                        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                        itemView.setBackgroundResource(outValue.resourceId)
                        BundleUtils.setImageResourceWithTint(icon, R.drawable.ic_arrow_left, R.color.menu_topic_text)
                        label.setTextColor(label.context.getColor(R.color.menu_topic_text))
                        arrow.isGone = true
                    }
                    is TopicItem.Version -> Unit
                    is TopicItem.SecondaryMenu -> Unit
                    else -> throw NoWhenBranchMatchedException()
                }

                // Runs after the item branch, so a Topic row, whose icon is cleared, stays hidden
                // and a Back row shows its arrow icon.
                icon.isGone = icon.drawable == null

                // Type 1 makes ItemClickListener cast the item to TopicItem and post it under the
                // topic-selected tag.
                itemView.setOnClickListener(ItemClickListener(this, item, 1))
            }
            is VersionViewHolder -> {
                // Fills the version label's format string with a fixed version text.
                holder.label.text = holder.itemView.context.getString(R.string.app_version_label, "3.3.28 - google (152)")
            }
            is SecondaryMenuViewHolder -> {
                val menu = item as TopicItem.SecondaryMenu

                val inflater = LayoutInflater.from(holder.itemView.context)
                // One id slot per entry, filled in the same order as the entries are added.
                val ids = IntArray(menu.items.count())
                val container = holder.container
                // Clear entries from a previous bind, last first so no child is skipped; the first
                // child (the flow) is kept
                for (i in container.childCount - 1 downTo 1) BundleUtils.removeFromParent(container.getChildAt(i))
                menu.items.forEachIndexed { index, it ->
                    val item = inflater.inflate(R.layout.item_menu_option, container, false) as TextView
                    item.setOnClickListener(SecondaryMenuClickListener(holder, it, this))
                    // Flow refers to its views by id, so each entry needs its own generated id.
                    item.id = View.generateViewId()
                    item.text = it.title
                    container.addView(item)
                    ids[index] = item.id
                }
                // Replacing the referenced ids drops the removed entries from the Flow and lays
                // out the new ones in menu order.
                holder.flow.referencedIds = ids
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
