/*
 * A no-argument function that returns the view model's _isUiBlocked field, read again on every
 * call and typed as Any?.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

internal class LinkUiBlockedStateRef(private val model: MobileMainFrameViewModel) :
    Function0<Any?> {
    override operator fun invoke(): Any? {
        return (model)._isUiBlocked
    }
}
