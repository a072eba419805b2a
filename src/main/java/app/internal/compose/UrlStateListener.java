/*
 * Listens for messages and, for the URL-loaded message id, stores the message data in a Compose
 * MutableState, so anything reading that state sees each new value.
 */
package app.internal.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import app.news.EventListener;
import app.news.Message;

public final class UrlStateListener implements EventListener {
    public final MutableState<Object> urlState;

    public UrlStateListener(int variant) {
        switch (variant) {
            case 1:
                // Both branches create the same state, starting at Boolean.FALSE with structural
                // equality, whatever the variant.
                urlState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                return;
            default:
                urlState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                return;
        }
    }

    @Override
    public void onMessage(Message message) {
        // getId must not return null, since equals is called on it. Messages with other ids leave
        // the state unchanged.
        if (message.getId().equals("WebViewFragment::MID_URL_LOADED")) {
            Object data = message.getData();
            // Non-String data is stored as null, so after a load message the state holds either a
            // String or null, and no longer the initial FALSE.
            if (!(data instanceof String)) {
                data = null;
            }
            urlState.setValue(data);
        }
    }

    public UrlStateListener(MutableState<Object> urlState) {
        this.urlState = urlState;
    }
}
