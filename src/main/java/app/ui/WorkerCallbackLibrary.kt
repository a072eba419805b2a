// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of WorkerCallback.kt (blocks of lines 12, 54-60 of the first commit).

import app.effects.CloseListener

            1 -> {
                // arg1 must be a LifecycleOwner and arg2 a no-argument function, or the casts
                // throw.
                val owner = arg1 as LifecycleOwner
                val handleClose = arg2 as () -> Any?
                MessageBus.observe(owner, CloseListener(9, handleClose))
                // Returned to the caller so the observer can be disposed; other cases return Unit.
                return DisposeAction(1)
            }
