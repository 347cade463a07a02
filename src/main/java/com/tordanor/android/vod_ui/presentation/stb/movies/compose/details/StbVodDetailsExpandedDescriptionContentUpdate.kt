/*
 * Collects every input of StbVodDetailsExpandedDescriptionContent in its constructor, so the
 * composable can be stored and later called with no arguments through invoke. Nothing is
 * transformed, and each field is forwarded once.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import kotlin.reflect.KFunction

class StbVodDetailsExpandedDescriptionContentUpdate(
	private val videoBoxRequester: FocusRequester,
	private val textFocusRequester: FocusRequester,
	private val name: String,
	private val description: String,
	private val directors: String,
	private val stars: String,
	private val trailerPresent: Boolean?,
	private val onChangeContentState: (StbDetailsContentUiState) -> Unit,
	private val onTrailerAction: () -> Unit,
	private val bgImage: String,
	private val state: StbVodDetailsExpandedState,
	private val modifier: Modifier,
	private val contentUiState: StbDetailsContentUiState,
	private val moreLikeThisData: ListDto,
	private val onActionFunc: KFunction<Unit>,
	private val selectedId: Int?,
	private val descriptionParentFocusRequester: FocusRequester,
	private val labelsRow: String,
) {
	@Composable
	operator fun invoke() {
		// Arguments are positional, so their order must match the callee's parameters exactly.
		// Several share a type, such as the String texts and the three FocusRequesters, so a
		// mismatch would swap values without a compile error.
		StbVodDetailsExpandedDescriptionContent(
			videoBoxRequester,
			textFocusRequester,
			name,
			description,
			directors,
			stars,
			trailerPresent,
			onChangeContentState,
			onTrailerAction,
			bgImage,
			state,
			modifier,
			contentUiState,
			moreLikeThisData,
			onActionFunc,
			selectedId,
			descriptionParentFocusRequester,
			labelsRow,
		)
	}
}
