/*
 * Keeps the season and episode selection state for the set-top-box TV show player's extended
 * panel. It exposes two Compose states: the panel mode (Loading or Episodes) and the environment
 * value whose episodes are shown. It starts from the given environment value, then collects the
 * environment flow and accepts later values only when their "SeasonId" key matches the season the
 * user picked. Picking a season reuses an environment value already at hand or sets Loading and
 * asks for that season's episodes through onActionFunc. Picking an episode either starts a payment
 * check or sends the season-selection action for that episode.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedState

import kotlin.reflect.KFunction0

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class StbTvShowPlayerExtendedSelectionStateHandler(
    private val currentSelectedSeason: TvShowSeason?,
    private val onActionFunc: (action: BaseAction) -> Unit,
    private val selectedShow: TvShow,
    scope: CoroutineScope,
    private val environmentState: () -> StateFlow<TvShowEnvironmentStateValue?>,
    private val selectedEpisode: TvShowEpisode?,
    private val updateExtendedStateLambda: (PlayerExtendedState) -> Unit,
    private val selectedEnvironmentState: TvShowEnvironmentStateValue?
) {

    /**
     * Starts at the season passed in. It is compared as a string with the "SeasonId" key, so it
     * must be set before a matching value arrives.
     */
    var userSelectedSeason: TvShowSeason? = currentSelectedSeason

    private val _extendedSelectionState = mutableStateOf<StbTvShowsExtendedState>(StbTvShowsExtendedState.Loading)
    val extendedSelectionState: MutableState<StbTvShowsExtendedState> = _extendedSelectionState
    val contentState: StbTvShowsExtendedState get() = extendedSelectionState.value

    private val _environmentStateValue = mutableStateOf<TvShowEnvironmentStateValue?>(null)
    val environmentStateValue: MutableState<TvShowEnvironmentStateValue?> = _environmentStateValue

    init {
        updateSourceValues(selectedEnvironmentState)
        // collectLatest drops work on an older emission when a newer one comes. Null emissions are
        // skipped, so the flow can never clear the shown value.
        scope.launch(Dispatchers.Main) {
            environmentState.invoke().collectLatest {
                it?.let { updateSourceValues(it) }
            }
        }
    }

    fun updateSourceValues(value: TvShowEnvironmentStateValue?) {
        when {
            // The first non-null value is taken without a season check. A null argument matches no
            // branch and changes nothing.
            value != null && environmentStateValue.value == null -> {
                environmentStateValue.value = value
                extendedSelectionState.value = StbTvShowsExtendedState.Episodes
            }

            // A null season gives the string "null" here, so no real key matches. For season id 7,
            // the value is taken only if its "SeasonId" key is "7".
            value != null && environmentStateValue.value != null -> {
                // Only accept episodes that belong to the season the user is looking at
                if ((userSelectedSeason?.id).toString() == value.episodes?.additionalKeys?.get("SeasonId")
                ) {
                    environmentStateValue.value = value
                    extendedSelectionState.value = StbTvShowsExtendedState.Episodes
                }
            }
        }
    }

    internal fun updateSelectedSeason(tvShowSeason: TvShowSeason) {
        // Two candidates are compared: the value now shown and the flow's latest value, which the
        // filter in updateSourceValues may have rejected.
        val currentSelectedSeasonId =
            environmentStateValue.value?.episodes?.additionalKeys?.get("SeasonId")
        val data = environmentState.invoke().value?.episodes?.additionalKeys?.get("SeasonId")
        // This is set before any request so the episodes that come back pass the filter in
        // updateSourceValues.
        userSelectedSeason = tvShowSeason
        // The shown episodes already belong to this season, so only the mode goes back to
        // Episodes.
        if (currentSelectedSeasonId == tvShowSeason.id.toString()) {
            extendedSelectionState.value = StbTvShowsExtendedState.Episodes
        } else {
            when {
                (currentSelectedSeason?.id == tvShowSeason.id && selectedEnvironmentState != null) -> {
                    extendedSelectionState.value = StbTvShowsExtendedState.Loading
                    environmentStateValue.value = selectedEnvironmentState
                    extendedSelectionState.value = StbTvShowsExtendedState.Episodes
                }

                (data == tvShowSeason.id.toString()) -> {
                    extendedSelectionState.value = StbTvShowsExtendedState.Loading
                    environmentStateValue.value = environmentState.invoke().value
                    extendedSelectionState.value = StbTvShowsExtendedState.Episodes
                }

                else -> {
                    extendedSelectionState.value = StbTvShowsExtendedState.Loading
                    // Loading stays until the flow sends a value whose "SeasonId" equals this
                    // season's id.
                    onActionFunc(TvShowAction.RequestTvShowEpisodes(selectedShow.id, tvShowSeason.id))
                }
            }
        }
    }

    internal fun updateSelectedEpisode(tvShowEpisode: TvShowEpisode) {
        // Both paths share this action. It disables the extended state first, then sends the
        // chosen season and episode with the flag set to true.
        val formEpisodeSuccessAction: () -> Unit = {
            updateExtendedStateLambda(PlayerExtendedState.Disable)
            onActionFunc(
                TvShowAction.SelectTvShowSeason(
                    userSelectedSeason,
                    selectedShow.id,
                    true,
                    newSelectedEpisode = tvShowEpisode
                )
            )
        }

        // An episode that isn't available is handed to the payment check, which runs the action
        // only on success.
        if (!isContentAvailable(
                free = tvShowEpisode.free,
                purchaseInfo = tvShowEpisode.purchaseInfo
            )
        ) {
            onActionFunc(
                CommonAction.CheckPaymentStateAction(
                    item = selectedShow,
                    tvShowEpisode = tvShowEpisode,
                    tvShowSeason = userSelectedSeason,
                    onSuccess = formEpisodeSuccessAction
                )
            )
        } else {
            // An available episode that is already the selected one does nothing.
            if (selectedEpisode == null || tvShowEpisode.id != selectedEpisode.id) {
                formEpisodeSuccessAction()
            }
        }
    }
}
