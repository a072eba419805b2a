/*
 * Adds each value, after mapping it through source, to a running Float total.
 */
package app.internal.compose

import h0.s0_2

class FloatAccumulator(val stage: Int, val source: s0_2) {
    var total: Float = 0f

    suspend fun accumulate(value: Float) {
        val result = source.invoke(value)
        val floatValue = (result as Number).toFloat()
        total += floatValue
    }
}
