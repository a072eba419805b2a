/*
 * Applies a fill or stroke style to text as a character span. On each draw-state update, `Fill`
 * sets the paint to fill mode, and `Stroke` sets stroke mode along with its width, miter, join and
 * cap.
 */
package app.paint

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawing.Fill
import drawing.Stroke
import drawing.Style

class StrokeStyleSpan(val style: Style) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.let {
            when (style) {
                Fill -> {
                    it.style = android.graphics.Paint.Style.FILL
                }
                is Stroke -> {
                    it.style = android.graphics.Paint.Style.STROKE
                    it.strokeWidth = style.strokeWidth
                    it.strokeMiter = style.strokeMiter
                    // Join and cap arrive as integer codes 0..2. Any other code falls back to
                    // MITER or BUTT, so a join of 5 draws mitered corners.
                    it.strokeJoin = when (style.strokeJoin) {
                        0 -> android.graphics.Paint.Join.MITER
                        1 -> android.graphics.Paint.Join.ROUND
                        2 -> android.graphics.Paint.Join.BEVEL
                        else -> android.graphics.Paint.Join.MITER
                    }
                    it.strokeCap = when (style.strokeCap) {
                        0 -> android.graphics.Paint.Cap.BUTT
                        1 -> android.graphics.Paint.Cap.ROUND
                        2 -> android.graphics.Paint.Cap.SQUARE
                        else -> android.graphics.Paint.Cap.BUTT
                    }
                    // Clearing the path effect keeps the stroke solid even if an effect was set on
                    // this paint earlier.
                    it.pathEffect = null // Clear any existing path effect
                }
            }
        }
    }
}
