/*
 * Draws a date card's centered label. The timestamp is formatted by
 * formatMillisToDayOfWeekDayMonthSimple, which also receives the localized "today" string. The
 * text sits in a box that fills the card, with 16dp horizontal padding.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

import co.appmastery.karostream.R

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold

class MobileCatchupsTodayCardLabel(
    private val item: Long,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = getAppDimens().value16dp),
            contentAlignment = Alignment.Center
        ) {
            TextLabel1B16Bold(
                text = DateFormatUtils.formatMillisToDayOfWeekDayMonthSimple(
                    item,
                    LocalAppLocalizator.current.translateStringRes(R.string.today)
                ), textAlign = TextAlign.Center
            )
        }
    }

}
