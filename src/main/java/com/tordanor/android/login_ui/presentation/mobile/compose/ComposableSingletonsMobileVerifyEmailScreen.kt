/*
 * Holds two composable lambdas, built once, that wrap the placeholder-text class.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$MobileVerifyEmailScreenKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        -421083570,
        false,
        `ComposableSingletons$LoginPassPhoneStateKt$lambda_1$1`(9)
    )

    /**
     * Ids 9 and 10 both fall to the else branch, so both lambdas show R.string.code as the
     * placeholder.
     */
    internal val lambda_2: ComposableLambda = composableLambdaInstance(
        418461847,
        false,
        `ComposableSingletons$LoginPassPhoneStateKt$lambda_1$1`(10)
    )
}
