package app.menu2;

import com.google.android.gms.internal.measurement.h4_2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentRenderer implements Function2<Object, Object, Object> {

    public static final ComposeContentRenderer INSTANCE = new ComposeContentRenderer();

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer o = (Composer) obj;
        // Skips the content when nothing has changed since the last composition
        if (((((Number) i).intValue() & 11) ^ 2) == 0 && o.getSkipping()) {
            o.skipToGroupEnd();
        } else {
            h4_2.a(new SheetHeaderLambda(0), o, 6, 0);
        }
        return Unit.INSTANCE;
    }

}
