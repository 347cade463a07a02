/*
 * Draws one catchup entry of a lazy grid as a fixed-size TV card that shows the catchup's channel.
 * Each entry remembers its own interaction source and focus requester. The requester goes to both
 * the card's focus modifier and a key handler. The interaction source is shared by the card, the
 * selection provider and the channel card, so all three see the same focus and press events. The
 * selected id only changes the resting colour. A click passes the catchup to the caller's
 * callback.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerSeekBarKeyHandler

import kotlinx.collections.immutable.PersistentList

@Composable
fun LazyGridItemScope.StbCatchupGridItem(
	items: PersistentList<Catchup>,
	index: Int,
	navBar: NavBarController,
	resultSelectedId: Int?,
	itemClick: (catchup: Catchup) -> Unit,
	isInitialFocusEnable: Boolean,
	screenStateListener: StbBaseListScreenStateListener,
) {
	// index must lie within items, otherwise this lookup throws.
	val catchup = items[index]
	// Keying by catchup id keeps the remembered source, requester, handler and click lambda with
	// the same catchup when its grid position shifts.
	key(catchup.id) {
		val sourceItem = remember {
			MutableInteractionSource()
		}

		val requester = remember {
			FocusRequester()
		}

		// The handler is rebuilt only when navBar changes, and it always steers this card's own
		// requester.
		val keyHandler = remember(navBar) {
			StbPlayerSeekBarKeyHandler(navBar, requester)
		}

		// With no keys, the lambda made on the first composition under this catchup id is kept,
		// along with the itemClick and catchup it captured then.
		val onClick = remember {
			{
				itemClick.invoke(catchup)
			}
		}

		Card(
			onClick = onClick,
			modifier = Modifier
				.width(appDimens.value160dp)
				.height(appDimens.value140dp)
				.focusRequester(requester)
				.onKeyEvent(keyHandler),
			shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value4dp)),
			colors = CardDefaults.colors(
				containerColor = if (resultSelectedId != null && resultSelectedId == catchup.id) {
					// The selected card gets the dark surface. For example, resultSelectedId 7 on
					// catchup 7 matches, while null never matches any card.
					appColors.surface.dark
				} else {
					appColors.surface.dark3
				},
				contentColor = appColors.textAndIcons.primary,
				focusedContainerColor = appColors.surface.dark2,
				focusedContentColor = appColors.textAndIcons.primary,
				pressedContentColor = appColors.textAndIcons.primary,
			),
			border = CardDefaults.border(
				border = Border.None,
				focusedBorder = Border.None,
				pressedBorder = Border.None,
			),
			scale = CardScale.None,
			interactionSource = sourceItem,
		) {

			// isForceEnable is the inverse of isInitialFocusEnable. The provider gets the card's
			// requester and source and compares resultSelectedId with this item's id.
			StbGridSelectedProvider(
				screenStateListener = screenStateListener,
				index = index,
				requester = requester,
				initialSelectedId = resultSelectedId,
				itemId = catchup.id,
				source = sourceItem,
				isForceEnable = !isInitialFocusEnable,
			)
			StbChannelSquareCard(
				channelName = catchup.catchupChannel.name,
				channelLogo = catchup.catchupChannel.logoUrl,
				isBlocked = catchup.catchupChannel.isBlockedByAcl,
				isLocked = catchup.catchupChannel.locked,
				purchaseInfo = catchup.catchupChannel.purchaseInfo,
				isFree = catchup.catchupChannel.free,
				channelNumber = catchup.catchupChannel.number,
				sourceItem = sourceItem,
				id = catchup.catchupChannel.id
			)
		}
	}
}
