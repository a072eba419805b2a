/*
 * Base for renderers; toString gives the concrete class's simple name, or an empty string for
 * anonymous classes.
 */
package app.render

import androidx.compose.runtime.c_2
import androidx.compose.runtime.f2_2
import androidx.datastore.preferences.protobuf.l_2
import blocks.RenderBlock

abstract class BaseRenderer(val major: Int = 0, val minor: Int = 0) {
    abstract fun render(
        input: l_2,
        composer: c_2,
        state: f2_2,
        block: RenderBlock
    );
    final override fun toString(): String = this::class.simpleName.orEmpty();
}
