/*
 * Keeps two lambda wrappers, one for classId 0 and one for classId 7, which falls to the else
 * branch; both render the localized code label.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object ComposableSingletonsMobileVerifyScreen {
    internal val lambda_1 = ComposableLambdaImpl(-1143997721, MobileVerifyScreenTextLambda.instance, false)
    internal val lambda_2 =
        ComposableLambdaImpl(-273214338, MobileVerifyScreenTextLambda.instance7, false)
}
