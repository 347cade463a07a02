/*
 * Reads the view model's specialEventFlow on each call and returns it as Any, so callers must cast
 * it.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel

internal class MobileMainScreenComponentSpecialEventFlow( private val model: MainScreenViewModel) : Function0<Any> {
    override operator fun invoke(): Any {
        return model.specialEventFlow
    }
}
