/*
 * EventListener that accepts every message and does nothing with it.
 */
package app.menu2;

import app.news.EventListener;
import app.news.Message;

public final class NoOpSubscriber implements EventListener {

    @Override
    public final void onMessage(Message msg) {
    }

}
