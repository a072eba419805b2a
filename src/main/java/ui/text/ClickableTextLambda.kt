/*
 * Keeps a text, an enabled flag and a click callback, and when invoked with a composer passes them
 * to p5.e with updateChangedFlags(1).
 */
package ui.text

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.google.android.gms.internal.measurement.p5

@Suppress("KotlinConstantConditions")
class ClickableTextLambda : (Any?, Any?) -> Any {

    @JvmField
    val text: String
    @JvmField
    val enabled: Boolean
    @JvmField
    val onClick: () -> Any?

    constructor(text: String, enabled: Boolean, onClick: () -> Any?, changed: Int) {
        this.text = text
        this.enabled = enabled
        this.onClick = onClick
    }

    override fun invoke(composer: Any?, i: Any?): Any {
        val currentComposer = composer as Composer
        // Casts to Int rather than Number, so any other boxed numeric type throws
        // ClassCastException.
        i as Int
        p5.e(text, enabled, onClick, currentComposer, updateChangedFlags(1))
        return Unit
    }
}
