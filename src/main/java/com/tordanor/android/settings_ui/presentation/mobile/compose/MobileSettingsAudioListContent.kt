/*
 * Fills a lazy list with one entry per element of audioList, with no keys. classId picks which
 * MobileSettingsAudioItemContent variant renders each row: 0 or 1. audioList is passed both as the
 * lookup list and as the divider reference, so row lookups and the last-row check use the same
 * list.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`

class MobileSettingsAudioListContent(
    private val audioList: List<String>,
    private val defAudioLang: MutableState<String>,
    private val onAction: Function1<String, Unit>,
    private val classId: Int,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        when (classId) {
            0 -> {
                // The row count is audioList.size; an empty list adds no rows.
                scope.items(
                    audioList.size,
                    null,
                    `RootMeasurePolicy$measure$4`(audioList, 24),
                    ComposableLambdaImpl(
                        -1091073711,
                        MobileSettingsAudioItemContent(audioList, defAudioLang, onAction, audioList, 0),
                        true,
                    ),
                )

            }
            else -> {
                scope.items(
                    audioList.size,
                    null,
                    `RootMeasurePolicy$measure$4`(audioList, 25),
                    ComposableLambdaImpl(
                        -1091073711,
                        MobileSettingsAudioItemContent(audioList, defAudioLang, onAction, audioList, 1),
                        true,
                    ),
                )

            }
        }
    }
}
