/*
 * Holds one shared composable lambda with a fixed integer key, wrapping
 * ComposeContentRenderer.INSTANCE.
 */
package app.menu2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class NotificationComposables {

    public static final ComposableLambda content = new ComposableLambdaImpl(985537810,

            false, ComposeContentRenderer.INSTANCE);

}
