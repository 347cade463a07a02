/*
 * Provides a single do-nothing composable body that takes an entity, a Function0, an int, two more
 * Function0 callbacks, an interaction source, a Composer and changed flags. It checks that the
 * entity, the callbacks and the interaction source are non-null. Then, under a bit test on
 * changed, it asks the composer to skip to its group end, and it returns Unit.
 */
package com.tordanor.android.my_list_ui.stb.compose;

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.tordanor.android.base_core.domain.BaseNameEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Empty composable slot lambda taking an entity, its callbacks and an interaction source.
 */
public final class ComposableSingletons$MyListScreenKt$lambda_6$1 extends Lambda implements Function8 {
    /**
     * Arity 8 matches Function8 and its eight boxed arguments.
     */
    public static final ComposableSingletons$MyListScreenKt$lambda_6$1 INSTANCE = new ComposableSingletons$MyListScreenKt$lambda_6$1(8);

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3, Object o4, Object o5, Object o6, Object o7) {
        BaseNameEntity entity = (BaseNameEntity) o;
        Function0 function = (Function0) o1;
        ((Number) o2).intValue();
        Function0 function1 = (Function0) o3;
        Function0 function2 = (Function0) o4;
        MutableInteractionSourceImpl interactionSource = (MutableInteractionSourceImpl) o5;
        Composer composer = (Composer) o6;
        int changed = ((Number) o7).intValue();
        Intrinsics.checkNotNullParameter(entity, "$anonymous$parameter$0$");
        Intrinsics.checkNotNullParameter(function, "$anonymous$parameter$1$");
        // The labels follow argument positions, so position 2, the int, gets no null check.
        Intrinsics.checkNotNullParameter(function1, "$anonymous$parameter$3$");
        Intrinsics.checkNotNullParameter(function2, "$anonymous$parameter$4$");
        Intrinsics.checkNotNullParameter(interactionSource, "$anonymous$parameter$5$");
        // Nothing to draw: skip the group when inputs are unchanged
        if ((0x280001 & changed) == 524288) {
            // Mask 0x280001 keeps bits 0, 19 and 21, and only bit 19 set passes. So changed 524288
            // may skip, while 524289 does not.
            ComposerImpl impl = (ComposerImpl) composer;
            if (impl.getSkipping()) {
                impl.skipToGroupEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public ComposableSingletons$MyListScreenKt$lambda_6$1(int arity) {
        super(arity);
    }
}
