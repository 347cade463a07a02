/*
 * Lays out the expanded details screen as a full-size dark box with two layers. The first is a
 * middle part that fades in and out with isMidPartVisible, and the second is the description rows
 * pinned to the bottom. Data and callbacks arrive through the constructor and are passed on as
 * they are, except the video box focus requester. The class therefore only decides placement,
 * visibility and focus wiring. The shared expandedState is read during composition, so writing it
 * elsewhere, for example setting Common, recomposes the rows in the new mode.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginResetPasswordScreenContent
import kotlin.reflect.KFunction

class StbVodDetailsExpandedContentBody(
	private val trailerPresent: Boolean?,
	private val videoBoxRequester: FocusRequester,
	private val isMidPartVisible: Boolean,
	private val isPopupVisible: Boolean,
	private val moreLikeThisData: ListDto,
	private val onContentStateUpdate: (StbDetailsContentUiState) -> Unit,
	private val textFocusRequester: FocusRequester,
	private val onActionFunc: KFunction<Unit>,
	private val contentUiState: StbDetailsContentUiState,
	private val onChangeContentState: (StbDetailsContentUiState) -> Unit,
	private val name: String,
	private val bgImage: String,
	private val onTrailerAction: () -> Unit,
	private val labelsRow: String,
	private val stars: String,
	private val directors: String,
	private val description: String,
	private val expandedState: MutableState<StbVodDetailsExpandedState>,
) {
	@Composable
	operator fun invoke(scope: AnimatedVisibilityScope) {
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.fillMaxHeight()
				.background(appColors.background.constantDark, RectangleShape)
			,
			contentAlignment = Alignment.TopStart,
		) {
			// Shadows the field so the trailer focus target exists only when trailerPresent is
			// exactly true. False and null both give null, and in that case neither child receives
			// a video box target.
			val videoBoxRequester = if (trailerPresent == true) videoBoxRequester else null
			// Enter uses the default fade, while exit drops to alpha 0 in 100 ms so the middle
			// part leaves quickly.
			AnimatedVisibility(
				modifier = Modifier,
				visible = isMidPartVisible,
				enter = fadeIn(),
				exit = fadeOut(animationSpec = tween(durationMillis = 100), targetAlpha = 0f),
				content = StbLoginResetPasswordScreenContent(
					onChangeContentState,
					trailerPresent,
					name,
					videoBoxRequester,
					bgImage,
					onTrailerAction,
					onContentStateUpdate,
					labelsRow,
					stars,
					directors,
					description,
					textFocusRequester,
				),
			)
			// Rows stop taking focus while a popup is shown. expandedState.value is read here, so
			// a state change recomposes them in the new mode.
			StbVodDetailsExpandedDescriptionRows(
				modifier = Modifier.align(Alignment.BottomCenter),
				focusable = !isPopupVisible,
				expandedMode = expandedState.value,
				moreLikeThisData = moreLikeThisData,
				onContentStateUpdate = onContentStateUpdate,
				textFocusRequester = textFocusRequester,
				onActionFunc = onActionFunc,
				contentUiState = contentUiState,
				videoBoxRequester = videoBoxRequester,
			)
		}
	}
}
