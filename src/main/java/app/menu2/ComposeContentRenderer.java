/*
 * Shared composable function that draws the settings header, passing a SheetHeaderLambda of kind
 * 0, which posts the hide-notifications message when invoked.
 */
package app.menu2;

import app.notification.NotificationUtils;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentRenderer implements Function2<Object, Object, Object> {

    public static final ComposeContentRenderer INSTANCE = new ComposeContentRenderer();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        // Skips the content when nothing has changed since the last composition
        if (((((Number) changed).intValue() & 11) ^ 2) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            NotificationUtils.SettingsHeader(new SheetHeaderLambda(0), composer, 6, 0);
        }
        return Unit.INSTANCE;
    }

}
