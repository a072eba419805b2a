package util

/** Interpolation of the intro animation's sizes and margins. */
object Interpolation {

    /**
     * The value at [fraction] of the way from [start] to [stop]; at the end (fraction 1 or more)
     * it is exactly [end], free of rounding.
     */
    fun interpolate(start: Float, stop: Float, fraction: Float, end: Float): Float =
        if (fraction >= 1f) end else start + fraction * (stop - start)
}
