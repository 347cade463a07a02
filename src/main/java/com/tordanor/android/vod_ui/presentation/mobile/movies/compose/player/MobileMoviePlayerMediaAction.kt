/*
 * Turns player media actions into screen actions. Next and Prev select a neighbouring item from
 * the paged list, ClickPaid checks payment before reselecting the current movie, and Back reports
 * leaving. The shared MutableState is read each time an action arrives, so every action sees the
 * latest selection.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import kotlin.reflect.KFunction

internal class MobileMoviePlayerMediaAction(
    private val onActionFunc: KFunction<*>,
    private val uiStateResult: MutableState<MoviePlayerUiState.Content>
) : (MediaAction) -> Unit {
    override fun invoke(mediaAction: MediaAction) {
        @Suppress("UNCHECKED_CAST")
        val onAction = onActionFunc as (Any?) -> Unit
        val currentState = uiStateResult
        // Any action other than Next, Prev, ClickPaid and Back does nothing.
        if (mediaAction==MediaAction.Next) {
            // If getNewItemForSelect returns null, the action ends without an analytics event or a
            // selection.
            val nextSelectedItem = getNewItemForSelect(
                currentItem = currentState.value.selectedItem,
                getNext = true,
                items = currentState.value.pagingSourceItems
            ) ?:return
            val selectedItem = currentState.value.selectedItem
            // A neighbour with the current item's id means no move happened, so no skip event or
            // selection is sent.
            if (selectedItem!=null && nextSelectedItem.id==selectedItem.id) {
                return
            }
            com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider.analyticsEngine?.onEvent(com.tordanor.android.base_core.domain.analytics.AnalyticsEvent.SkipEvent)
            // This passes true, while the reselect after payment passes false.
            onAction.invoke(com.tordanor.android.base_core.domain.movie.MovieAction.SelectMovieAction(nextSelectedItem, true))
        }
        else if (mediaAction==MediaAction.Prev) {
            val prevSelectedItem = getNewItemForSelect(
                currentItem = currentState.value.selectedItem,
                getNext = false,
                items = currentState.value.pagingSourceItems
            ) ?:return
            val selectedItem = currentState.value.selectedItem
            // This is the same guard as for Next, applied to the previous item.
            if (selectedItem!=null && prevSelectedItem.id==selectedItem.id) {
                return
            }
            com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider.analyticsEngine?.onEvent(com.tordanor.android.base_core.domain.analytics.AnalyticsEvent.SkipEvent)
            onAction.invoke(com.tordanor.android.base_core.domain.movie.MovieAction.SelectMovieAction(prevSelectedItem, true))
        } else if (mediaAction==MediaAction.ClickPaid) {
            // onSuccess reads selectedItem again when it runs, so it selects whatever item is
            // current at that moment, not necessarily the one that was checked.
            onAction.invoke(
                CommonAction.CheckPaymentStateAction(
                    item = currentState.value.selectedItem,
                    onSuccess = {
                        onAction.invoke(com.tordanor.android.base_core.domain.movie.MovieAction.SelectMovieAction(currentState.value.selectedItem, false))
                    }
                )
            )
        }
        else if (mediaAction==MediaAction.Back) {
            onAction.invoke(com.tordanor.android.base_core.domain.movie.MovieAction.OnBackAction(currentState.value.selectedItem))
        }
    }
}
