/*
 * A no-argument function that returns the view model's topBarParams, read again on every call.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

internal class TopBarParamsRef(private val model: MobileMainFrameViewModel) :
    Function0<Any?> {
    override operator fun invoke(): Any? {
        return (model).topBarParams
    }
}
