/*
 * Keeps the movie section's navigation state: the selected movie, the trailer position and flag,
 * the current GlobalMoviesModelState, and a list of visited NavigationItems used as a back stack.
 * getStateByNavAndDataType builds the state for a destination, and callers store it with
 * setGlobalMovieState. For list, player and preview, it copies type and titles from the state held
 * at that moment. addPreviousGlobalVodState pushes screens onto the stack, skipping duplicates.
 * getPreviousGlobalVodState and removeStateLastFromStack peek at and pop its top.
 */
package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseModel
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.MOVIE_GROUP
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.qa.SPlog

class MoviesModel : BaseModel {
    var selectedMovie: Movie? = null
        set(value) {
            // String concatenation turns a null movie into the text "null", so clearing the
            // selection is logged too.
            SPlog.d("SELECTED VOD", " vod " + value?.name)
            field = value
        }
    /**
     * Stays null until setTrailerPosirion is first called; it is never reset here.
     */
    var trailerPosition:Long? = null
        private set
    /**
     * Without these names, Java callers would see isTrailerActive() and setTrailerActive().
     */
    @get:JvmName("getIsTrailerActive")
    @set:JvmName("setIsTrailerActive")
    var isTrailerActive:Boolean = false
    /**
     * Starts as the main screen with both flags false, no extras id and the default source type.
     */
    private var globalVodModelState: GlobalMoviesModelState = GlobalMoviesModelState.Main(false, false, null, SourceDataType.DefaultType)
    /**
     * The last element is the most recently added screen, and addPreviousGlobalVodState keeps each
     * item at most once.
     */
    private var moviePrevieStatesStack: MutableList<NavigationItems> = mutableListOf()

    fun setTrailerPosirion(position: Long) {
        trailerPosition = position
    }

    fun getMovieGlobalState(): GlobalMoviesModelState {
        return globalVodModelState
    }

    fun setGlobalMovieState(state: GlobalMoviesModelState) {
        globalVodModelState = state
    }

    fun addPreviousGlobalVodState(state: NavigationItems) {
        var previousItem: NavigationItems? = null
        // Counted before the removal below, so an item already on the stack is not pushed again
        // even if that removal deletes it.
        val countCoincidence = moviePrevieStatesStack.filter { state == it }.size

        if (moviePrevieStatesStack.isNotEmpty()) {
            previousItem = moviePrevieStatesStack.last()
        }

        // Because navItem is MOVIE_PREVIEW here, both clauses mean the top is MOVIE_PREVIEW.
        // Example: stack [MOVIE_MAIN, MOVIE_PREVIEW] with state MOVIE_LIST becomes [MOVIE_MAIN],
        // then [MOVIE_MAIN, MOVIE_LIST].
        if (globalVodModelState.navItem == NavigationItems.MOVIE_PREVIEW
                && (previousItem == NavigationItems.MOVIE_PREVIEW || previousItem == globalVodModelState.navItem)) {
            moviePrevieStatesStack.remove(NavigationItems.MOVIE_PREVIEW)
        }
        // Skips the push when state equals the top or appears anywhere in the stack.
        if (state != previousItem && countCoincidence == 0) {
            moviePrevieStatesStack.add(state)
        }
    }

    fun clearMovieStateStack() {
        moviePrevieStatesStack.clear()
    }

    /**
     * Returns the oldest pushed screen, or null when the stack is empty.
     */
    fun getFirstStackItem(): NavigationItems? {
        return if (moviePrevieStatesStack.isNotEmpty()) {
            moviePrevieStatesStack.firstOrNull()
        } else null
    }

    /**
     * Peeks at the top without removing it.
     */
    fun getPreviousGlobalVodState(): NavigationItems? {
        return if (moviePrevieStatesStack.isNotEmpty()) {
            moviePrevieStatesStack.lastOrNull()
        } else null
    }

    /**
     * Returns null for any navigation item outside the six movie screens. The type argument is
     * used only for main, category content and search. Main records whether the user came from
     * category content or any MOVIE_GROUP screen, and takes extrasId from the bundle item when
     * type is CustomBundleType.
     */
    fun getStateByNavAndDataType(navValue: NavigationItems, type: SourceDataType, currentNavState:NavigationItems):GlobalMoviesModelState? {
        return when (navValue) {
            NavigationItems.MOVIE_MAIN -> {
                GlobalMoviesModelState.Main(isFromCategoryContent = currentNavState == NavigationItems.MOVIE_CATEGORY_CONTENT,
                        isFromMovieScreens = currentNavState in MOVIE_GROUP, type = type, extrasId = if (type is CustomSourceType.CustomBundleType) type.bundleItem?.id else null)
            }
            NavigationItems.MOVIE_LIST -> {
                // Example: from a search state, whose titles default to "", this gives
                // List(searchType, "", "", MOVIE_SEARCH).
                GlobalMoviesModelState.List(globalVodModelState.type, globalVodModelState.dataTitleDefault,
                        globalVodModelState.dataTitleForOneItem, currentNavState)
            }
            NavigationItems.MOVIE_CATEGORY_CONTENT -> {
                GlobalMoviesModelState.CategoryContent(type)
            }
            NavigationItems.MOVIE_PLAYER -> {
                GlobalMoviesModelState.Player(globalVodModelState.type, globalVodModelState.dataTitleDefault,
                        globalVodModelState.dataTitleForOneItem)
            }
            NavigationItems.MOVIE_PREVIEW -> {
                GlobalMoviesModelState.Preview(globalVodModelState.type, globalVodModelState.dataTitleDefault,
                        globalVodModelState.dataTitleForOneItem, currentNavState)
            }
            NavigationItems.MOVIE_SEARCH -> {
                GlobalMoviesModelState.Search(type)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Drops the top screen and does nothing on an empty stack.
     */
    fun removeStateLastFromStack() {
        if (moviePrevieStatesStack.isNotEmpty()) {
            try {
                moviePrevieStatesStack.removeAt(moviePrevieStatesStack.lastIndex)
            } catch (throwable: Exception) {
                //do nothing
            }
        }
    }

    /**
     * Each subclass fixes navItem, and overriding properties replace the base defaults when read.
     */
    sealed class GlobalMoviesModelState(open val type: SourceDataType = SourceDataType.DefaultType,
                                        open val dataTitleDefault: String = "",
                                        open val dataTitleForOneItem: String = "",
                                        open val navItem: NavigationItems, open val backFroScreen: NavigationItems? = null) : GlobalModelState {

        data class Main(val isFromCategoryContent: Boolean,
                        val isFromMovieScreens: Boolean,
                        val extrasId:Int?,
                        override val type: SourceDataType) :
                GlobalMoviesModelState(type = type, navItem = NavigationItems.MOVIE_MAIN)

        data class CategoryContent(override val type: SourceDataType) :
                GlobalMoviesModelState(navItem = NavigationItems.MOVIE_CATEGORY_CONTENT)

        data class List(override val type: SourceDataType,
                        override val dataTitleDefault: String,
                        override val dataTitleForOneItem: String,
                        override val backFroScreen: NavigationItems? = null) :
                GlobalMoviesModelState(navItem = NavigationItems.MOVIE_LIST, backFroScreen = backFroScreen)

        data class Player(override val type: SourceDataType,
                          override val dataTitleDefault: String,
                          override val dataTitleForOneItem: String) :
                GlobalMoviesModelState(navItem = NavigationItems.MOVIE_PLAYER)

        /**
         * backFroScreen holds the screen that was current when this state was built.
         */
        data class Preview(override val type: SourceDataType,
                           override val dataTitleDefault: String,
                           override val dataTitleForOneItem: String,
                           override val backFroScreen: NavigationItems? = null) :
                GlobalMoviesModelState(navItem = NavigationItems.MOVIE_PREVIEW, backFroScreen = backFroScreen)

        data class Search(override val type: SourceDataType) :
                GlobalMoviesModelState(type = type, navItem = NavigationItems.MOVIE_SEARCH)
    }

}
