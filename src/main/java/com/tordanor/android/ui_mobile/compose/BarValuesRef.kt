/*
 * A no-argument function that returns the view model's barValues, read again on every call.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

internal class BarValuesRef(private val model: MobileMainFrameViewModel) :
    Function0<Any?> {
    override operator fun invoke(): Any? {
        return (model).barValues
    }
}
