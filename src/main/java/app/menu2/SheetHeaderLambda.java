package app.menu2;

import app.news.MessageBus;
import core.UnitValue;
import functions.Action;
import state.RememberedState;

public final class SheetHeaderLambda implements Action {

    public final int kind;

    public SheetHeaderLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // 0 posts the hide message, 1 returns new state, 2 returns null, and any other kind does
        // nothing.
        switch (kind) {
            case 0:
                MessageBus.post(null, "NotificationFragment:MID_HIDE_NOTIFICATIONS");
                return UnitValue.INSTANCE;
            case 1:
                return new RememberedState();
            case 2:
                return null;
            default:
                return UnitValue.INSTANCE;
        }
    }

}
