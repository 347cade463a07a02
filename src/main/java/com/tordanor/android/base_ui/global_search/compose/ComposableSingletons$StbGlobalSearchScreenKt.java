/*
 * Holds eight composable lambdas for the global search screen. The static initializer builds each
 * one once by wrapping an empty lambda singleton in a ComposableLambdaImpl with a fixed key.
 * lambda_1 to lambda_5 use variants 0 to 4, lambda_6 uses the eight-argument lambda, and lambda_7
 * and lambda_8 use variants 5 and 6. From lambda_6 on, the field numbers therefore no longer
 * follow the variant numbers.
 */
package com.tordanor.android.base_ui.global_search.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * The class is abstract and has only static members, so it works as a holder and cannot be
 * instantiated directly.
 */
public abstract class ComposableSingletons$StbGlobalSearchScreenKt {
    public static final ComposableLambdaImpl lambda_1;
    public static final ComposableLambdaImpl lambda_2;
    public static final ComposableLambdaImpl lambda_3;
    public static final ComposableLambdaImpl lambda_4;
    public static final ComposableLambdaImpl lambda_5;
    public static final ComposableLambdaImpl lambda_6;
    public static final ComposableLambdaImpl lambda_7;
    public static final ComposableLambdaImpl lambda_8;

    static {
        // The first argument is a fixed integer key handed to ComposableLambdaImpl, and the eight
        // keys here are all distinct.
        lambda_1 = new ComposableLambdaImpl(2084826086,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1.INSTANCE, false);
        lambda_2 = new ComposableLambdaImpl(-592214196,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1.INSTANCE$1, false);
        lambda_3 = new ComposableLambdaImpl(-276872162,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1.INSTANCE$2, false);
        lambda_4 = new ComposableLambdaImpl(-174395169,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1.INSTANCE$3, false);
        lambda_5 = new ComposableLambdaImpl(-1414065859,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1.INSTANCE$4, false);
        lambda_6 = new ComposableLambdaImpl(-623117859,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_6$1.INSTANCE, false);
        lambda_7 = new ComposableLambdaImpl(-533650314,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1.INSTANCE$5, false);
        // The last field wraps variant 6, whose invoke reads only the composer and the change
        // flags.
        lambda_8 = new ComposableLambdaImpl(1997507666,
                ComposableSingletons$StbGlobalSearchScreenKt$lambda_1$1.INSTANCE$6, false);
    }
}
