/*
 * Function that, for kind 0, posts the hide-notifications message on the shared MessageBus with a
 * null first argument; other kinds do nothing.
 */
package app.menu2;

import app.news.MessageBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SheetHeaderLambda implements Function0<Unit> {

    public final int kind;

    public SheetHeaderLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        // 0 posts the hide message, and any other kind does nothing.
        switch (kind) {
            case 0:
                MessageBus.INSTANCE.post(null, "NotificationFragment:MID_HIDE_NOTIFICATIONS");
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }

}
