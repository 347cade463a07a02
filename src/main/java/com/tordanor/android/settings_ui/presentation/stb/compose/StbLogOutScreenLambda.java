/*
 * Acts as the restart lambda that Compose keeps for the log-out screen: when asked to recompose,
 * it calls StbLogOutScreen again with the same action and the saved changed flags.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KFunction;

public final class StbLogOutScreenLambda extends Lambda<Object> implements Function2<Object, Object, Object> {
    private final KFunction onActionFunc;
    private final int changed;

    public StbLogOutScreenLambda(KFunction onActionFunc, int changed) {
        super(2);
        this.onActionFunc = onActionFunc;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object force) {
        // The generic entry point unboxes the second argument as an int, but the typed overload
        // ignores it and builds its flags from changed.
        invoke((Composer) composer, ((Number) force).intValue());
        return Unit.INSTANCE;
    }

    // Recomposes the log-out screen with the flags of the original call
    public void invoke(Composer composer, int force) {
        StbLogOutScreenKt.StbLogOutScreen(onActionFunc, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
    }
}
