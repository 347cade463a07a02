/*
 * Serves seven do-nothing composable bodies through one class, with a classId fixed per shared
 * instance choosing the argument shape. Ids 0 to 5 take a BaseIdEntity, a Function1, two
 * KFunctions, a Composer and an int. Any other id, here only 6, takes a Function1, three
 * KFunctions, a Composer and an int. Both shapes only reject null entity or function arguments
 * and, under a bit test on the changed flags, ask the composer to skip to the end of its group.
 * Neither returns anything but Unit.
 */
package com.tordanor.android.my_list_ui.stb.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.tordanor.android.base_core.domain.BaseIdEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KFunction;

/**
 * Empty composable slot lambdas for the my-list screen; classId selects the variant.
 */
public final class ComposableSingletons$MyListScreenKt$lambda_1$1 extends Lambda implements Function6 {
    /**
     * Seven shared instances, INSTANCE through INSTANCE_6, carry ids 0 through 6 in order; classId
     * is final, so none holds mutable state.
     */
    public static final ComposableSingletons$MyListScreenKt$lambda_1$1 INSTANCE = new ComposableSingletons$MyListScreenKt$lambda_1$1(0);
    public static final ComposableSingletons$MyListScreenKt$lambda_1$1 INSTANCE_1 = new ComposableSingletons$MyListScreenKt$lambda_1$1(1);
    public static final ComposableSingletons$MyListScreenKt$lambda_1$1 INSTANCE_2 = new ComposableSingletons$MyListScreenKt$lambda_1$1(2);
    public static final ComposableSingletons$MyListScreenKt$lambda_1$1 INSTANCE_3 = new ComposableSingletons$MyListScreenKt$lambda_1$1(3);
    public static final ComposableSingletons$MyListScreenKt$lambda_1$1 INSTANCE_4 = new ComposableSingletons$MyListScreenKt$lambda_1$1(4);
    public static final ComposableSingletons$MyListScreenKt$lambda_1$1 INSTANCE_5 = new ComposableSingletons$MyListScreenKt$lambda_1$1(5);
    public static final ComposableSingletons$MyListScreenKt$lambda_1$1 INSTANCE_6 = new ComposableSingletons$MyListScreenKt$lambda_1$1(6);
    public final int classId;

    public ComposableSingletons$MyListScreenKt$lambda_1$1(int classId) {
        // The arity of 6 matches Function6, counting the Composer and the changed flags as
        // arguments.
        super(6);
        this.classId = classId;
    }

    public final void invoke(BaseIdEntity entity, Function1 function, KFunction function1, KFunction function2,
            Composer composer, int changed) {
        // Each entity or function argument must be non-null or the call throws; the Composer is
        // not checked.
        Intrinsics.checkNotNullParameter(entity, "$anonymous$parameter$0$");
        Intrinsics.checkNotNullParameter(function, "$anonymous$parameter$1$");
        Intrinsics.checkNotNullParameter(function1, "$anonymous$parameter$2$");
        Intrinsics.checkNotNullParameter(function2, "$anonymous$parameter$3$");
        // Nothing to draw: skip the group when inputs are unchanged
        if ((changed & 0xa001) == 8192) {
            // Mask 0xa001 keeps bits 0, 13 and 15, and skipping needs exactly bit 13. Changed 8192
            // gives 8192 and may skip, while 8193 gives 8193 and does not. The Composer has to be
            // a ComposerImpl only on that path.
            ComposerImpl impl = (ComposerImpl) composer;
            if (impl.getSkipping()) {
                impl.skipToGroupEnd();
            }
        }
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3, Object o4, Object o5) {
        // Ids 0 to 5 reuse the typed overload. Any other id falls to default, which checks the
        // Function1-first shape inline.
        switch (classId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                invoke((BaseIdEntity) o, (Function1) o1, (KFunction) o2, (KFunction) o3, (Composer) o4,
                        ((Number) o5).intValue());
                return Unit.INSTANCE;
            default:
                {
                    Function1 function = (Function1) o;
                    KFunction function1 = (KFunction) o1;
                    KFunction function2 = (KFunction) o2;
                    KFunction function3 = (KFunction) o3;
                    Composer composer = (Composer) o4;
                    int changed = ((Number) o5).intValue();
                    Intrinsics.checkNotNullParameter(function, "$anonymous$parameter$0$");
                    Intrinsics.checkNotNullParameter(function1, "$anonymous$parameter$1$");
                    Intrinsics.checkNotNullParameter(function2, "$anonymous$parameter$2$");
                    Intrinsics.checkNotNullParameter(function3, "$anonymous$parameter$3$");
                    if ((0xa001 & changed) == 8192) {
                        ComposerImpl impl = (ComposerImpl) composer;
                        if (impl.getSkipping()) {
                            impl.skipToGroupEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
