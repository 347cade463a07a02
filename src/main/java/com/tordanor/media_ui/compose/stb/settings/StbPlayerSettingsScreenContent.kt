/*
 * Chooses what the STB player overlay shows from classId: track settings driven by settingsState,
 * or a clicked EPG program in horizontal or portrait form. In settings mode the current
 * PlayerSettingsState picks either a track list (video, audio or subtitles) or the common menu,
 * and a one-time effect moves focus to requester. In program mode the clicked program picks a
 * grouped view or a single-program view. Callbacks and layout data pass straight through to those
 * views.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.GroupPrograms
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.NoProgram
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.Program
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgGroupProgramsContent
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgSingleProgramHorizontal
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgSingleProgramPortrait
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState.Audio
import com.tordanor.media_ui.compose.entity.PlayerSettingsState.Common
import com.tordanor.media_ui.compose.entity.PlayerSettingsState.Subs
import com.tordanor.media_ui.compose.entity.PlayerSettingsState.Video
import kotlin.reflect.KFunction

// classId: 0 - player track settings, 1 - clicked program (horizontal), otherwise clicked program (portrait)
@Composable
fun BoxScope.StbPlayerSettingsScreenContent(
    classId: Int,
    requester: FocusRequester,
    subsItems: ListDto?,
    audioItems: ListDto?,
    videoItems: ListDto?,
    videoFunc: (Any?) -> Unit,
    audioFunc: (Any?) -> Unit,
    updateSettingsState: (PlayerSettingsState) -> Unit,
    subFunc: (Any?) -> Unit,
    settingsState: MutableState<PlayerSettingsState>,
    clickedProgram: State<ClickedProgramDto?>,
    clickedProgramDto: ClickedProgramDto,
    groupProgramFunc: KFunction<Unit>,
    singleProgramFunc: KFunction<Unit>,
    gridClickHelper: GridClickHelper,
    sourceDataType: SourceDataType,
    pxDimensions: ProgramGuidePxDimensions,
) {
    when (classId) {
        0 -> {
            // A missing list or missing data counts as empty, so subsItems = null gives true.
            // These flags are only passed to the Common menu.
            val isSubEmpty = subsItems?.data?.isEmpty() ?: true
            val isAudioEmpty = audioItems?.data?.isEmpty() ?: true
            val isVideosEmpty = videoItems?.data?.isEmpty() ?: true

            // Reading value during composition makes this block recompose whenever settingsState
            // changes, which swaps the view that is shown.
            when (val settingsStateVal = settingsState.value) {
                is Video -> {
                    // Each track view pairs one list with its own apply callback, headline string
                    // and TrackType.
                    StbSettingsTracksState(
                        trackItems = videoItems,
                        applyTrack = videoFunc,
                        headlineRes = LocalAppLocalizator.current.translateStringRes(R.string.quality),
                        typeRet = TrackType.VIDEO,
                    )
                }

                is Audio -> {
                    StbSettingsTracksState(
                        trackItems = audioItems,
                        applyTrack = audioFunc,
                        headlineRes = LocalAppLocalizator.current.translateStringRes(R.string.button_audio),
                        typeRet = TrackType.AUDIO,
                    )
                }

                is Common -> {
                    // The Common state carries prevState, which is passed on together with the
                    // three emptiness flags.
                    StbPlayerSettingCommonStateContent(
                        isSubEmpty,
                        isAudioEmpty,
                        updateSettingsState,
                        settingsStateVal.prevState,
                        isVideosEmpty
                    )
                }

                is Subs -> {
                    StbSettingsTracksState(
                        trackItems = subsItems,
                        applyTrack = subFunc,
                        headlineRes = LocalAppLocalizator.current.translateStringRes(R.string.subtitles),
                        typeRet = TrackType.TEXT,
                    )
                }

                else -> {}
            }

            // Keyed on Unit, the effect runs once when this branch enters composition, not on
            // later state changes. It restarts only if the branch leaves composition and comes
            // back, for example when classId goes from 0 to 1 and back to 0.
            LaunchedEffect(key1 = Unit) {
                stbPlayerSettingsScreenFocusEffect(requester)
            }
        }

        1 -> {
            // Reading clickedProgram.value subscribes this branch to changes of the clicked
            // program.
            when (val programState = clickedProgram.value?.clickedProgram) {
                is GroupPrograms -> {
                    // Group programs get the same view in both program modes, with videoFunc and
                    // audioFunc forwarded as its callbacks.
                    MobileEpgGroupProgramsContent(
                        programState,
                        videoFunc,
                        groupProgramFunc,
                        audioFunc,
                        pxDimensions
                    )
                }

                is Program -> {
                    // The program comes from the observed state, but the EPG item comes from the
                    // plain clickedProgramDto parameter.
                    MobileEpgSingleProgramHorizontal(
                        programState,
                        clickedProgramDto.epgItem,
                        singleProgramFunc,
                        gridClickHelper,
                        sourceDataType,
                    )
                }

                // No program, or no clicked program at all, renders nothing.
                NoProgram -> {}
                null -> {}
            }
        }

        else -> {
            when (val programState = clickedProgram.value?.clickedProgram) {
                is GroupPrograms -> {
                    MobileEpgGroupProgramsContent(
                        programState,
                        videoFunc,
                        groupProgramFunc,
                        audioFunc,
                        pxDimensions
                    )
                }

                is Program -> {
                    // Only this call differs from branch 1; the arguments are the same.
                    MobileEpgSingleProgramPortrait(
                        programState,
                        clickedProgramDto.epgItem,
                        singleProgramFunc,
                        gridClickHelper,
                        sourceDataType,
                    )
                }

                // Both empty cases draw nothing here as well.
                NoProgram -> {}
                null -> {}
            }
        }
    }
}
