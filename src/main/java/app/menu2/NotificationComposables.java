package app.menu2;

import composition.ComposableContent;

public abstract class NotificationComposables {

    /**
     * One shared content holder, built once at class load, using the singleton renderer.
     */
    public static final ComposableContent content = new ComposableContent(985537810,

            false, ComposeContentRenderer.INSTANCE);

}
