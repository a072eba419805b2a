package app.news

/** Per-observer buffer + activity flag. */
class ObserverWrapper(
    val observer: EventListener,
    val pendingMessages: ArrayList<Message>,
    var active: Boolean
)
