/*
 * A shared, stateless callback over a LayoutResult, exposed as INSTANCE and built with arity one.
 */
package app.compose.lambdas

import kotlin.jvm.internal.Lambda
import layout.LayoutResult

class UnitLambda(arity: Int) : Lambda<Unit>(arity), Function1<LayoutResult, Unit> {
    companion object {
        @JvmField
        val INSTANCE = UnitLambda(1)
    }

    // Ignores its argument.
    override fun invoke(p1: LayoutResult) {
    }
}
