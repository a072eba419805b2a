package app.action

/** A callback taking one value: the Kotlin function type under the name its users give it. */
typealias Callback<T> = (T) -> Unit
