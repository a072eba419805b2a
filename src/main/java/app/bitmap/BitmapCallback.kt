package app.bitmap

import android.graphics.Bitmap

/** Receives a downloaded bitmap on the UI thread: null when the download failed. */
fun interface BitmapCallback {
    /**
     * Implementations must handle null, which stands for a failed download.
     */
    fun invoke(bitmap: Bitmap?)
}
