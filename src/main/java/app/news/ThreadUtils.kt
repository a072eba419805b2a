package app.news

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    fun startThread(
        threadName: String? = "BackgroundWorker", // Optional: Name your threads for debugging
        block: (Thread) -> Any?, // Runs on the new thread, which it receives
        uncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null // Optional: Handle uncaught exceptions in the background thread
    ): Thread {
        // The handler and name are set before start, so they cover the thread from its first
        // instruction.
        val thread = object : Thread() {
            override fun run() {
                block(this)
            }
        }
        thread.uncaughtExceptionHandler = uncaughtExceptionHandler
        if (threadName != null) thread.name = threadName
        thread.start()
        return thread
    }

    /**
     * Bound to the main looper, so posted work always runs on the UI thread whatever thread posts
     * it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs synchronously on the main thread but asynchronously from any other thread, so callers
     * cannot count on when it has finished.
     */
    fun runOnUiThread(action: () -> Any?) {
        // Check if already on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action() // Execute immediately if already on the main thread
        } else {
            mainHandler.post { action() } // Post to the main thread's message queue
        }
    }
}
