/*
 * Holds the label of an options row; both option layouts need a view with id label, or
 * construction throws.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cme.newsreader.tn.cz.R

class OptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val label: TextView = itemView.findViewById(R.id.label)
}
