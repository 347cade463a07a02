/*
 * A no-argument function that returns the view model's barEvents, read again on every call.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

internal class BarEventsRef(private val model: MobileMainFrameViewModel) :
    Function0<Any?> {
    override operator fun invoke(): Any? {
        return (model).barEvents
    }
}
