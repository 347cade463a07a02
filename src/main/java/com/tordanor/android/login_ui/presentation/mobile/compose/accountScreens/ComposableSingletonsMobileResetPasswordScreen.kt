/*
 * Keeps two lambda wrappers around the shared instances with classId 5 and 6, and both render the
 * localized email placeholder label.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object ComposableSingletonsMobileResetPasswordScreen {
    @JvmField
    val lambda_1 = ComposableLambdaImpl(1001278498, MobileVerifyScreenTextLambda.instance5, false)
    @JvmField
    val lambda_2 = ComposableLambdaImpl(-1218852501, MobileVerifyScreenTextLambda.instance6, false)
}
