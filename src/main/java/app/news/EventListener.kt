package app.news

/** Receives the messages posted on the MessageBus. */
fun interface EventListener {
    /**
     * As a fun interface, a Kotlin lambda can be given wherever a listener is expected.
     */
    fun onMessage(message: Message)
}
