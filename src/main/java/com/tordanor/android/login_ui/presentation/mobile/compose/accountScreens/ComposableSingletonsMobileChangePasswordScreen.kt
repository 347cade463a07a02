/*
 * Keeps four lambda wrappers, each around a shared MobileVerifyScreenTextLambda instance with
 * classId 1 to 4, and all four render the localized password label.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object ComposableSingletonsMobileChangePasswordScreen {
    @JvmField
    val lambda_1 = ComposableLambdaImpl(-220483388, MobileVerifyScreenTextLambda.instance1, false)
    @JvmField
    val lambda_2 = ComposableLambdaImpl(-180301509, MobileVerifyScreenTextLambda.instance2, false)
    @JvmField
    val lambda_3 = ComposableLambdaImpl(-1436713971, MobileVerifyScreenTextLambda.instance3, false)
    @JvmField
    val lambda_4 = ComposableLambdaImpl(1034833476, MobileVerifyScreenTextLambda.instance4, false)
}
