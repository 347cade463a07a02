/*
 * Builds the handler that turns a chosen row type into a main-screen action object.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.mainscreen_core.MainScreenAction

fun MainScreenActionFactory(): (SourceDataType, BaseNameEntity?, Action?, NavigationItems) -> Any {
    // Partner-product content starts a partner-products load with only the type and parent, so the
    // action and destination are dropped; any other content type yields a SelectAction carrying
    // all four arguments.
    return { type, parent, action, to ->
        if (type.contentType is CustomContentType.PartnerProduct) MainScreenAction.InitPartnersProductAction(
            type,
            parent
        )
        else MainScreenAction.SelectAction(type, parent, action, to)
    }
}
