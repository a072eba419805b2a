package app.effects

import androidx.compose.runtime.DisposableEffectResult

/**
 * The empty onDispose of the app's DisposableEffects (kind 2: WorkerCallback's url-state
 * observer, which the bus drops itself when its lifecycle ends).
 */
class DisposeAction(val kind: Int) : DisposableEffectResult {
    /**
     * Releases nothing for any kind; removing the observer is left to the bus.
     */
    override fun dispose() {
    }
}
