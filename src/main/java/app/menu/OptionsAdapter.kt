/*
 * Shows a fixed list of options, giving the debug settings entry its own layout and every row an
 * ItemClickListener of type 0, which reads back this adapter's listener.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.TaggedWrapper
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.model.Option

class OptionsAdapter(private val options: List<Option>, val listener: TaggedWrapper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = options.size

    // The option with id 5 uses the debug layout
    override fun getItemViewType(position: Int) = if (options[position].id == Option.ID_DEBUG_SETTINGS) 1 else 0

    /**
     * View type 1 inflates the debug layout and any other value the plain option layout; both
     * yield an OptionViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.item_menu_debug_option else R.layout.item_menu_option
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        return OptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options[position]
        val viewHolder = holder as OptionViewHolder

        viewHolder.label.text = option.label

        // Set on every bind, replacing the listener left from the row's previous position.
        viewHolder.itemView.setOnClickListener(ItemClickListener(this, option, 0))
    }
}
