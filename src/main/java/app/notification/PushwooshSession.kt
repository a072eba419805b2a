package app.notification

import com.pushwoosh.Pushwoosh

/** The push SDK's session in this process: its shared instance, null where the SDK did not start. */
object PushwooshSession {
    /**
     * Read anew on each access, so this object never holds an instance itself.
     */
    val instance: Pushwoosh?
        get() = Pushwoosh.getInstance()
}
