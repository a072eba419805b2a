/*
 * Bridges an Android CancellationSignal to a CancellableTask. When the signal is cancelled, the
 * task's cancel is called with a null argument.
 */
package app.internal.compose;

import android.os.CancellationSignal;

import async.CancellableTask;

public final class CancelSignalListener implements CancellationSignal.OnCancelListener {
    public final CancellableTask $continuation;

    public CancelSignalListener(CancellableTask continuation) {
        this.$continuation = continuation;
    }

    @Override
    public final void onCancel() {
        this.$continuation.cancel(null);
    }
}
