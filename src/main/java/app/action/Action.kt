package app.action

/** Work handed over to run later (on the UI thread, for instance): the Kotlin function type. */
typealias Action = () -> Any?
