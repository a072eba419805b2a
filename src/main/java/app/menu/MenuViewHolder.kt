package app.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the topic menu rows (topic, version, secondary menu). */
open class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
