/*
 * Exposes a composition local whose default is a StbEpgController with no data source.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.geometry.Offset
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg

/**
 * The factory runs only when the local is read without a provided value. It builds a controller at
 * channel index zero and a zero offset, with empty maps, null source, logo and preview parts, and
 * a no-op item update.
 */
val LocalStbEpgController = compositionLocalOf {
    StbEpgController(
        initialChannelIndex = 0,
        scope = DefaultDomainScope(),
        source = null,
        state = ProgramGuideStateEpg { Offset.Zero },
        initialOffset = Offset.Zero,
        constMap = hashMapOf(),
        dimensionsNew = ProgramGuidePxDimensions(),
        logoController = null,
        onEpgAction = null,
        previewRequester = null,
        updateSelectItem = { },
        type = SourceDataType.DefaultType,
        selectDialogObserver = EpgSelectDialogObserver(),
    )
}
