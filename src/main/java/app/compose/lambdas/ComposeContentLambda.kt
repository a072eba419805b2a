/*
 * A two-argument composable lambda that keeps a label, modifier, font and range values and, when
 * invoked with a Composer, passes them on to s0_2.a or s0_2.b.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.b_2
import androidx.fragment.app.s0_2
import kotlin.jvm.internal.Lambda
import modifier.Modifier
import text.FontSpec

class ComposeContentLambda(
    val label: String,
    val value: Modifier,
    val font: FontSpec,
    val begin: Int,
    val end: Boolean,
    val s: Int,
    val e: Int,
    val param: Int,
    // 0 calls s0_2.a, any other value calls s0_2.b
    val param2: Int

) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        when (param2) {
            // The Int argument p2 is ignored; param with its lowest bit set (6 becomes 7) goes
            // through b_2.y instead.
            0 -> s0_2.a(label, value, font, begin, end, s, e, p1, b_2.y(param or 0b1))
            else -> s0_2.b(label, value, font, begin, end, s, e, p1, b_2.y(param or 0b1))
        }
    }
}
