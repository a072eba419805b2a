package app.brush

import androidx.compose.ui.text.style.TextForegroundStyle
import kotlin.jvm.internal.Lambda

internal class BrushStyleSupplier(
    val style: TextForegroundStyle,
    val kind: Int,
) : Lambda<Any>(0), () -> Any {

    // Kind 0 supplies the style's alpha, any other kind the style itself.
    override fun invoke(): Any {
        return when (kind) {
            0 -> style.alpha
            else -> style
        }
    }
}
