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
 * The catch-up feature's model: which screen it is on and what is selected there (the catch-up
 * channel, the day and the programme).
 */
class CatchupModel {
    var globalState: GlobalCatchupModelState = GlobalCatchupModelState.Main(SourceDataType.DefaultType)
    var selectedCatchup: Catchup? = null
    var selectedDateForCurrentCatchup: Long? = null
    var selectedProgramme: CatchupProgramme? = null

    fun clear() {
        globalState = GlobalCatchupModelState.Main(SourceDataType.DefaultType)
        selectedCatchup = null
        selectedDateForCurrentCatchup = null
        selectedProgramme = null
    }

    /**
     * backFromScreen is the screen the main state was returned to from, null when opened afresh.
     */
    sealed class GlobalCatchupModelState(open val type: SourceDataType, val navItem: NavigationItems, open val backFromScreen: NavigationItems? = null) : GlobalModelState {
        data class Main(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) : GlobalCatchupModelState(type, NavigationItems.CATCH_UP, backFromScreen)
        data class PLAYER(override val type: SourceDataType) : GlobalCatchupModelState(type, NavigationItems.CATCH_UP_PLAYER)
    }
}
