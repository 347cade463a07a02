/*
 * Defines a composable lambda, held in a top-level value, that shows one localized bold line in
 * the secondary text color below value24dp of top padding. It shows the no-channel message when
 * its Boolean argument is true and the go-to-channel prompt otherwise.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import co.appmastery.karostream.R

import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * The trailing Unit is the lambda's result, matching its declared Unit return type.
 */
val StbQCSComponentInfoText: @Composable (Boolean) -> Unit = {
    val string: String = if (it) {
        LocalAppLocalizator.current.translateStringRes(R.string.no_channel_message)
    } else {
        LocalAppLocalizator.current.translateStringRes(R.string.go_to_channel)
    }

    StbTextBody1Bold(
        string,
        color = getAppColors().textAndIcons.secondary,
        modifier = Modifier.padding(top = getAppDimens().value24dp)
    )

    Unit
}
