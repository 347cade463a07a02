/*
 * Holds two composable lambdas, built once, that wrap the button-content class.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$MobileLoginTrueIdScreenKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        -2050503680,
        false,
        `ComposableSingletons$MobileLoginComponentsKt$lambda_1$1`(1)
    )

    /**
     * Ids 1 and 2 both reach the image branch, so both lambdas draw the same drawable.
     */
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        1079441239,
        false,
        `ComposableSingletons$MobileLoginComponentsKt$lambda_1$1`(2)
    )
}
