/*
 * Provides empty composable bodies for the global search screen as seven shared instances of one
 * six-argument lambda class, told apart by a variant number. The generic invoke receives every
 * argument as an object. Variants 0 to 5 cast them to an entity, a callback, two function
 * references, a composer and change flags, then pass them to the typed invoke; variant 6 reads
 * only the composer and flags. Both paths draw nothing. When the flags pass the no-change mask and
 * the composer reports it is skipping, they jump to the end of the current group.
 * ComposableSingletons$StbGlobalSearchScreenKt wraps these instances in composable lambdas.
 */
package com.tordanor.android.base_ui.global_search.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.tordanor.android.base_core.domain.BaseIdEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KFunction;

/**
 * Empty composable slots of the global search screen. Variants 0 to 5 take an entity first,
 * variant 6 takes a callback first.
 */
public final class ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 extends Lambda implements Function6 {
    /**
     * There is one shared instance per variant. The number passed in is stored in variant and
     * picks the invoke path.
     */
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 INSTANCE = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(0);
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 INSTANCE$1 = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(1);
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 INSTANCE$2 = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(2);
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 INSTANCE$3 = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(3);
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 INSTANCE$4 = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(4);
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 INSTANCE$5 = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(5);
    public static final ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1 INSTANCE$6 = new ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(6);
    public final int variant;

    public ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1(int variant) {
        // Arity 6 matches Function6: four slot arguments plus the composer and the change flags.
        super(6);
        this.variant = variant;
    }

    public final void invoke(BaseIdEntity entity, Function1 callback, KFunction firstFunction, KFunction secondFunction,
            Composer composer, int changed) {
        // Nothing changed: let the composer skip this empty group.
        if ((changed & 0xa001) == 8192) {
            ComposerImpl impl = (ComposerImpl) composer;
            if (impl.getSkipping()) {
                impl.skipToGroupEnd();
            }
        }
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth, Object composer, Object changed) {
        // Variant 6 never casts its first four arguments, so they may be of any type there.
        if (variant != 6) {
            invoke((BaseIdEntity) first, (Function1) second, (KFunction) third, (KFunction) fourth, (Composer) composer,
                    ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
        int changedFlags = ((Number) changed).intValue();
        // Nothing changed: let the composer skip this empty group.
        if ((0xa001 & changedFlags) == 8192) {
            ComposerImpl impl = (ComposerImpl) composer;
            if (impl.getSkipping()) {
                impl.skipToGroupEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
