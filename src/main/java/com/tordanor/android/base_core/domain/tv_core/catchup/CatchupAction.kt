package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class CatchupAction : BaseAction() {
    object InitialAction : CatchupAction()

    object OnBack : CatchupAction()

    /**
     * Back to the channel's live stream.
     */
    object Live : CatchupAction()

    data class SelectType(val type: SourceDataType) : CatchupAction()

    data class SelectCatchupAction(val item: Catchup, val date: Long?, val programme: CatchupProgramme?) : CatchupAction()

    data class SelectCatchupDateAction(val date: Long) : CatchupAction()

    data class SelectProgramAction(val programme: CatchupProgramme) : CatchupAction()
}

/**
 * The catch-up feature's model: which screen it is on.
 */
class CatchupModel {
    var globalState: GlobalCatchupModelState = GlobalCatchupModelState.Main(SourceDataType.DefaultType)

    sealed class GlobalCatchupModelState(open val type: SourceDataType, val navItem: NavigationItems) : GlobalModelState {
        data class Main(override val type: SourceDataType) : GlobalCatchupModelState(type, NavigationItems.CATCH_UP)
        data class PLAYER(override val type: SourceDataType) : GlobalCatchupModelState(type, NavigationItems.CATCH_UP_PLAYER)
    }
}
