/*
 * Pairs a Bitmap with an extras map, with equality and hash built from both fields so either one
 * differing makes two values unequal.
 */
package app.bitmap

import android.graphics.Bitmap

class BitmapValue(val bitmap: Bitmap, val extras: Map<*, *>) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is BitmapValue -> bitmap == other.bitmap && extras == other.extras
        else -> false
    }
    override fun hashCode(): Int = 31 * bitmap.hashCode() + extras.hashCode()
    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
