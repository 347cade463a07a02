/*
 * Supplies an empty composable body for an eight-argument slot. Its arguments are an entity, an
 * action, an index, two further actions, an interaction source, the composer and the change flags.
 * invoke ignores the first six. When the flags pass the no-change mask and the composer is
 * skipping, it jumps to the end of the group; otherwise it returns Unit without composing
 * anything.
 */
package com.tordanor.android.base_ui.global_search.compose;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.internal.Lambda;

/** Empty composable slot of the global search screen for a named entity item. */
public final class ComposableSingletons$StbGlobalSearchScreenKt$lambda_6$1 extends Lambda implements Function8 {
    /**
     * Single shared instance, built with arity 8 to match Function8's eight parameters.
     */
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_6$1 INSTANCE = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_6$1(8);

    @Override
    public final Object invoke(Object entity, Object action, Object index, Object firstAction, Object secondAction,
            Object interactionSource, Object composer, Object changed) {
        int changedFlags = ((Number) changed).intValue();
        // Nothing changed: let the composer skip this empty group.
        if ((0x280001 & changedFlags) == 524288) {
            ComposerImpl impl = (ComposerImpl) composer;
            if (impl.getSkipping()) {
                impl.skipToGroupEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public ComposableSingletons$StbGlobalSearchScreenKt$lambda_6$1(int arity) {
        super(arity);
    }
}
