/*
 * Draws the horizontal more-like-this row by handing its data, card renderer, click handler and
 * stub generator to StbBaseTvLazyRowWithHeader. The card size is split into separate width and
 * height, and the row sits below a top padding of appDimens.value100dp.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import unnamed.StbBaseTvLazyRowWithHeader

class StbVodDetailsMoreLikeThisRow(
	private val moreLikeThisData: ListDto,
	private val contentItem: (
		Modifier,
		BaseNameEntity,
		@Composable ((Boolean) -> Unit)?,
		@Composable (() -> Unit)?,
		@Composable (ColumnScope.(Boolean?) -> Unit)?,
		Boolean?,
	) -> Unit,
	private val itemClick: (BaseNameEntity) -> Unit,
	private val cardSize: DpSize,
	private val selectedId: Int,
	private val generateStubItem: (Int) -> Movie,
) {
	@Composable
	operator fun invoke(scope: AnimatedVisibilityScope) {
		// The title is translated on each composition through LocalAppLocalizator.current. Reading
		// that composition local makes the row recompose when a different localizer is provided.
		StbBaseTvLazyRowWithHeader(
			rowItems = moreLikeThisData,
			contentItem = contentItem,
			itemClick = itemClick,
			cardHeight = cardSize.height,
			selectedId = selectedId,
			rowTitle = LocalAppLocalizator.current.translateStringRes(R.string.more_like_this),
			modifier = Modifier.padding(top = appDimens.value100dp),
			cardWidth = cardSize.width,
			generateStubItem = generateStubItem,
		)
	}
}
