package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.compositionLocalOf
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg

/**
 * Fallback used when no provider supplies a controller: zero config, null paging source,
 * programme, bookmark and catch-up flow, empty tabs, and a round interval that always returns 0.
 */
val LocalStbEpgController = compositionLocalOf {
    StbEpgController(
        config = 0,
        domainScope = DefaultDomainScope(),
        pagingSource = null,
        epgState = ProgramGuideStateEpg { },
        newTime = 0L,
        tabList = hashMapOf(),
        pxDimensions = ProgramGuidePxDimensions(),
        myProgramm = null,
        bookmarkProgramId = null,
        catchUpFlow = null,
        timeRoundInterval = { 0L },
        type = SourceDataType.DefaultType,
        epgSelectDialogObserver = EpgSelectDialogObserver(),
    )
}
