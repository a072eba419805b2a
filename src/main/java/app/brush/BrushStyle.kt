/*
 * Wraps a shader brush and an alpha as a text foreground style whose color is always
 * Color.Unspecified, so the brush is what paints the text. Equality and hashing cover both the
 * brush and the alpha.
 */
package app.brush

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.text.style.TextForegroundStyle

internal class BrushStyle(
    val value: ShaderBrush,
    override val alpha: Float,
) : TextForegroundStyle {

    override val color: Color
        get() = Color.Unspecified

    override val brush: Brush
        get() = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        if (value != other.value) return false
        // compareTo counts NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==, which
        // keeps equals consistent with Float.hashCode.
        return alpha.compareTo(other.alpha) == 0
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String = "BrushStyle(value=${value}, alpha=${alpha})"

    override fun takeOrElse(block: () -> TextForegroundStyle): TextForegroundStyle {
        return if (this != TextForegroundStyle.Unspecified) {
            this
        } else {
            block()
        }
    }
}
