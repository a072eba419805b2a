package app.internal.compose;

import androidx.compose.runtime.x0_2;

import app.news.EventListener;
import app.news.Message;

import platform.WindowState;

public final class MidUrlState implements WindowState, EventListener {
    public final x0_2 urlState;

    /**
     * Both branches start the state at FALSE, so the variant has no effect on the result.
     */
    public MidUrlState(int variant) {
        switch (variant) {
            case 1:
                urlState = androidx.compose.runtime.b_2.s(Boolean.FALSE);
                return;
            default:
                urlState = androidx.compose.runtime.b_2.s(Boolean.FALSE);
                return;
        }
    }

    @Override
    public void onMessage(Message message) {
        // Only this exact message id is handled; every other message is ignored.
        if (message.id.equals("WebViewFragment::MID_URL_LOADED")) {
            x0_2 state = this.urlState;
            Object data = message.data;
            // If the data is not a String, null is stored instead.
            if (!(data instanceof String)) {
                data = null;
            }
            state.setValue((String) data);
        }
    }

    public MidUrlState(x0_2 urlState) {
        this.urlState = urlState;
    }
}
