package app.menu2;

import com.google.android.gms.internal.measurement.h4_2;

import androidx.compose.runtime.o_2;

import core.UnitValue;
import functions.Action2;

public final class ComposeContentRenderer implements Action2 {

    public static final ComposeContentRenderer INSTANCE = new ComposeContentRenderer();

    @Override
    public final Object invoke(Object obj, Object i) {
        o_2 o = (o_2) obj;
        // Skips the content when nothing has changed since the last composition
        if (((((Number) i).intValue() & 11) ^ 2) == 0 && o.x()) {
            o.N();
        } else {
            h4_2.a(new SheetHeaderLambda(0), o, 6, 0);
        }
        return UnitValue.INSTANCE;
    }

}
