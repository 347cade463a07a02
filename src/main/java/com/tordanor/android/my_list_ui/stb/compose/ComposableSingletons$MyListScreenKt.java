/*
 * Builds eight ComposableLambdaImpl wrappers once, when the class is initialized, each pairing a
 * distinct fixed integer key with one of the shared lambda singletons. The fields are public,
 * static and final, so every use shares the same eight wrappers.
 */
package com.tordanor.android.my_list_ui.stb.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$MyListScreenKt {
    public static final ComposableLambdaImpl lambda_1;
    public static final ComposableLambdaImpl lambda_2;
    public static final ComposableLambdaImpl lambda_3;
    public static final ComposableLambdaImpl lambda_4;
    public static final ComposableLambdaImpl lambda_5;
    public static final ComposableLambdaImpl lambda_6;
    public static final ComposableLambdaImpl lambda_7;
    public static final ComposableLambdaImpl lambda_8;

    static {
        ComposableSingletons$MyListScreenKt$lambda_1$1 first = ComposableSingletons$MyListScreenKt$lambda_1$1.INSTANCE;
        Object lambdaKey = ComposableLambdaKt.lambdaKey;
        lambda_1 = new ComposableLambdaImpl(-2110030688, first, false);
        lambda_2 = new ComposableLambdaImpl(735886086, ComposableSingletons$MyListScreenKt$lambda_1$1.INSTANCE_1, false);
        lambda_3 = new ComposableLambdaImpl(-979652392, ComposableSingletons$MyListScreenKt$lambda_1$1.INSTANCE_2, false);
        lambda_4 = new ComposableLambdaImpl(1111877145, ComposableSingletons$MyListScreenKt$lambda_1$1.INSTANCE_3, false);
        lambda_5 = new ComposableLambdaImpl(-1664293513, ComposableSingletons$MyListScreenKt$lambda_1$1.INSTANCE_4, false);
        // lambda_6 wraps the eight-argument lambda, so from here on the field numbers run one
        // ahead of the INSTANCE suffix: lambda_7 takes INSTANCE_5.
        lambda_6 = new ComposableLambdaImpl(385818135, ComposableSingletons$MyListScreenKt$lambda_6$1.INSTANCE, false);
        lambda_7 = new ComposableLambdaImpl(-566526672, ComposableSingletons$MyListScreenKt$lambda_1$1.INSTANCE_5, false);
        // Only lambda_8 holds id 6, the instance whose first argument is a Function1 rather than a
        // BaseIdEntity.
        lambda_8 = new ComposableLambdaImpl(610284300, ComposableSingletons$MyListScreenKt$lambda_1$1.INSTANCE_6, false);
    }
}
