/*
 * Holds the TV-show section's navigation state: the selected show, season and episode, a saved
 * trailer position, the current global screen state, and a stack of previously visited navigation
 * items. Callers map a navigation item to a concrete state with getStateByNavAndDataType and store
 * it with setGlobalTvShowState. The stack is pushed through addPreviousGlobalVodState, read from
 * either end, and popped or cleared. The push logic reads the current global state, so setting the
 * state before or after pushing changes the result.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TV_SHOW_GROUP

class TvShowModel {

    var selectedTvShowItem: TvShow? = null
    var selectedSeasonItem: TvShowSeason? = null
    var selectedEpisodeItem: TvShowEpisode? = null

    var isLastRequestetUrlTrailer = false

    /**
     * Only setTrailerPosirion writes this, so it stays null until that is called.
     */
    var trailerPosition: Long? = null
        private set

    /**
     * Used as a stack with the top at the end. Pushes skip items already present, so each
     * navigation item appears at most once.
     */
    private val tvShowPrevieStatesStack = mutableListOf<NavigationItems>()

    // Drops a stale preview entry while on preview and pushes the state only if it is not already in the stack
    fun addPreviousGlobalVodState(state: NavigationItems) {
        // Both this count and the last item are taken before the removal below, so a state that
        // was just removed still counts as present.
        val previosValue = tvShowPrevieStatesStack.count { state == it }
        val lastAPreviousState: NavigationItems? = if (tvShowPrevieStatesStack.isNotEmpty()) tvShowPrevieStatesStack.last() else null

        // Example: the stack is [TV_SHOW, TV_SHOW_PREVIEW], the current state is Preview, and the
        // pushed state is TV_SHOW_LIST. The first TV_SHOW_PREVIEW is removed, then LIST is
        // appended, giving [TV_SHOW, TV_SHOW_LIST].
        if (globalTvShowModelState.navItem == NavigationItems.TV_SHOW_PREVIEW && (lastAPreviousState == NavigationItems.TV_SHOW_PREVIEW || lastAPreviousState == globalTvShowModelState.navItem)) {
            tvShowPrevieStatesStack.remove(NavigationItems.TV_SHOW_PREVIEW)
        }
        if (state != lastAPreviousState && previosValue == 0) tvShowPrevieStatesStack.add(state)
    }

    fun clearStateStack() {
        tvShowPrevieStatesStack.clear()
    }

    /**
     * Returns the oldest entry, or null when the stack is empty.
     */
    fun getFirstStackItem(): NavigationItems? = if (tvShowPrevieStatesStack.isNotEmpty()) tvShowPrevieStatesStack.firstOrNull() else null

    /**
     * Peeks at the newest entry without removing it.
     */
    fun getPreviousGlobalState(): NavigationItems? = if (tvShowPrevieStatesStack.isNotEmpty()) tvShowPrevieStatesStack.lastOrNull() else null

    fun getStateByNavAndDataType(navValue: NavigationItems, type: SourceDataType, currentNavState: NavigationItems): GlobalTvShowModelState? {
        return when (navValue) {
            // isFromShowsScreen is true when the screen being left belongs to TV_SHOW_GROUP.
            // extrasId is set only when the type is a CustomBundleType that has a bundle item, and
            // is null otherwise.
            NavigationItems.TV_SHOW -> TvShowModel.GlobalTvShowModelState.Main(TV_SHOW_GROUP.contains(currentNavState), currentNavState == NavigationItems.TV_SHOW_CATEGORY_CONTENT, (type as? CustomSourceType.CustomBundleType)?.bundleItem?.id,type)
            NavigationItems.TV_SHOW_CATEGORY_CONTENT -> TvShowModel.GlobalTvShowModelState.CategoryContent(type)
            NavigationItems.TV_SHOW_SEARCH -> TvShowModel.GlobalTvShowModelState.Search(type)
            NavigationItems.TV_SHOW_LIST -> TvShowModel.GlobalTvShowModelState.List(type, currentNavState)
            NavigationItems.TV_SHOW_PREVIEW -> TvShowModel.GlobalTvShowModelState.Preview(type, currentNavState)
            NavigationItems.TV_SHOW_PLAYER -> TvShowModel.GlobalTvShowModelState.Player(type)
            else -> null
        }
    }

    /**
     * Pops the newest entry; does nothing on an empty stack.
     */
    fun removeStateLastFromStack() {
        if (tvShowPrevieStatesStack.isNotEmpty()) {
            tvShowPrevieStatesStack.removeAt(tvShowPrevieStatesStack.lastIndex)
        }
    }

    fun setTrailerPosirion(l: Long) {
        trailerPosition = l
    }

    /**
     * Each subclass fixes its own navItem. Only List and Preview carry a backFromScreen.
     */
    sealed class GlobalTvShowModelState(open val type: SourceDataType, open val navItem: NavigationItems, open val backFromScreen: NavigationItems? = null) : GlobalModelState {
        data class Main(val isFromShowsScreen: Boolean, val isFromCategoryContent: Boolean,val extrasId: Int?, override val type: SourceDataType) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW)
        /**
         * Because type is overridden, reading type returns the constructor argument and not the
         * DefaultType passed to the base class.
         */
        data class CategoryContent(override val type: SourceDataType) : GlobalTvShowModelState(SourceDataType.DefaultType, NavigationItems.TV_SHOW_CATEGORY_CONTENT)
        data class Search(override val type: SourceDataType) : TvShowModel.GlobalTvShowModelState(type, NavigationItems.TV_SHOW_SEARCH)
        data class List(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) : TvShowModel.GlobalTvShowModelState(type, NavigationItems.TV_SHOW_LIST, backFromScreen)
        data class Preview(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW_PREVIEW, backFromScreen)
        data class Player(override val type: SourceDataType) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW_PLAYER)
    }

    /**
     * Starts as Main with both flags false, no extras id, and DefaultType.
     */
    private var globalTvShowModelState: GlobalTvShowModelState = GlobalTvShowModelState.Main(false, false,null, SourceDataType.DefaultType)

    fun getTvShowGlobalState(): GlobalTvShowModelState = globalTvShowModelState

    fun setGlobalTvShowState(state: GlobalTvShowModelState) {
        this.globalTvShowModelState = state
    }
}
