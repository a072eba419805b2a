/*
 * Holds the secondary menu row's container and its Flow helper; TopicsAdapter adds entry views to
 * the container and sets the Flow's referenced ids.
 */
package app.menu

import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.cme.newsreader.tn.cz.R

class SecondaryMenuViewHolder(itemView: View) : MenuViewHolder(itemView) {
    val container: ConstraintLayout = itemView.findViewById(R.id.menu)
    val flow: Flow = itemView.findViewById(R.id.flow)
}
