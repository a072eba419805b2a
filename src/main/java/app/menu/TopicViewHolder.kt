/*
 * Holds the icon, label and chevron arrow of a topic or back row, which TopicsAdapter shows or
 * hides per item.
 */
package app.menu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cme.newsreader.tn.cz.R

class TopicViewHolder(itemView: View) : MenuViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val label: TextView = itemView.findViewById(R.id.label)
    val arrow: ImageView = itemView.findViewById(R.id.arrow)
}
