/*
 * Draws a divider drawable under visible RecyclerView children, spanning the list width inside its
 * horizontal padding.
 */
package app.news

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.cme.newsreader.tn.cz.R

class SeparatorDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * The !! throws at construction if the drawable cannot be loaded.
     */
    val divider = context.getDrawable(R.drawable.ic_item_separator)!!

    // Draws the separator below every child except the last one
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left   = parent.paddingLeft
        val right  = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount - 1) {
            val child  = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Starts at the child's bottom edge plus its bottom margin; for example, bottom 200
            // and margin 8 place the divider from 208 to 208 plus its intrinsic height.
            val top    = child.bottom + params.bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}
