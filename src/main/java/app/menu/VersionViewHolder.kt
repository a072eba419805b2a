/*
 * Holds the single label that TopicsAdapter fills with the app version text.
 */
package app.menu

import android.view.View
import android.widget.TextView
import com.cme.newsreader.tn.cz.R

class VersionViewHolder(itemView: View) : MenuViewHolder(itemView) {
    val label: TextView = itemView.findViewById(R.id.label)
}
