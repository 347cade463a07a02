/*
 * Draws the mobile bundles screen from the view model's current BundleUiStateList. A header shows
 * the state's type name, and below it sits a spinner, an empty-category text or a paged grid of
 * bundle cards. The header arrow and the system back both end in one BundleAction.BackAction sent
 * through the use case's onAction. Each card click chooses between two callbacks by
 * isContentAvailable on the bundle's free flag and purchase info. The grid reads its items from
 * the content's list flow and passes every composed index back to that list.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import kotlin.reflect.KFunction1

/**
 * The bundles of one kind: a grid of bundle cards. A bundle the viewer has goes to its content
 * list; one they don't have goes to the payment check.
 */
@Composable
fun MobileBundlesScreen(mobileBundleViewModel: MobileBundleViewModel) {
    // Remembered per view model, so the remember blocks keyed on onAction below keep their
    // callback objects across recompositions.
    val onAction: KFunction1<Action, Unit> = remember(mobileBundleViewModel) { mobileBundleViewModel.useCase::onAction }
    // The cast throws if the view model holds a state that is not a BundleUiStateList; both when
    // blocks below rely on it being one of the three list states.
    val uiState = mobileBundleViewModel.uiState.value as BundleUiStateList
    // Every state carries the same type name, so the title stays the same while the screen moves
    // from loading to empty or content.
    val title = when (uiState) {
        is BundleUiStateList.Loading -> uiState.state.type.defaultName
        is BundleUiStateList.Empty -> uiState.state.type.defaultName
        is BundleUiStateList.Content -> uiState.state.type.defaultName
    }
    Column(modifier = Modifier.fillMaxSize().background(appColors.background.constantDark)) {
        // isBgVisiblePercent is fixed at 1f, so the header background is always drawn in full
        // rather than fading with scroll.
        MobileBaseHeaderPart(title = title, backCb = remember(onAction) { MobileBundlesScreenHeaderBackClick(onAction) }, isBgVisiblePercent = { 1f })
        when (uiState) {
            is BundleUiStateList.Loading -> MobileCircularProgress()
            is BundleUiStateList.Empty -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The placeholder is centred in the space left below the header.
                TextBodyB1Size16(text = LocalAppLocalizator.current.translateStringRes(R.string.empty_category_placeholder))
            }
            is BundleUiStateList.Content -> MobileBundlesList(uiState, onAction)
        }
    }
    // Placed after the Column, so the system back sends the same BackAction as the header arrow
    // through its own remembered wrapper.
    BackHandler(onBack = remember(onAction) { MobileBundlesScreenBackPress(onAction) })
}

@Composable
private fun MobileBundlesList(uiState: BundleUiStateList.Content, onAction: KFunction1<Action, Unit>) {
    // Read during composition because LocalContext is only reachable from a composable; the open
    // callback keeps it.
    val context = LocalContext.current
    // collectAsState recomposes the grid each time the list flow emits a longer or changed list.
    val items by uiState.items.linkListFlow().collectAsState()
    // Keyed on uiState, so a new content state builds a new open callback bound to that state.
    val openBundle = remember(uiState, onAction) { MobileBundlesListItemClick(uiState, context, onAction) }
    val checkPayment = remember(onAction) { MobileBundlesListBundleClick(onAction) }
    // Adaptive fits as many columns of at least 160 dp as the width allows. For example, on a 600
    // dp screen 568 dp remain after padding, and (568 + 12) / (160 + 12) gives 3 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(appDimens.value160dp),
        contentPadding = PaddingValues(appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value12dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
    ) {
        itemsIndexed(items) { index, item ->
            // Asks the paging source for the next page as the grid nears the end of the loaded one.
            uiState.items.loadPageIfNeed(index)
            // Throws if the paged list holds anything other than a BundleItem.
            val bundle = item as BundleItem
            MobileBundleCard(bundle) {
                // The check runs on every click with the bundle's current fields, so the choice is
                // not fixed when the card is composed.
                if (isContentAvailable(bundle.free, bundle.purchaseInfo)) openBundle(bundle) else checkPayment(bundle)
            }
        }
    }
}

/**
 * A bundle card: its picture, name and description.
 */
@Composable
fun MobileBundleCard(bundleItem: BundleItem, onClick: () -> Unit) {
    // The whole card, including image and texts, is one click target.
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        // The image takes the card's width at 16:9 and is cropped to fill it. At 181 dp wide it is
        // about 102 dp tall, with rounded corners of its own.
        ImageCoilComponent(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(appDimens.value8dp)),
            data = LogoUrlDto(bundleItem.imageUrl),
            contentScale = ContentScale.Crop,
        )
        // The name is cut to one line so card heights differ only by the description.
        TextTitle1B16Bold(modifier = Modifier.padding(top = appDimens.value8dp), text = bundleItem.name, maxLines = 1)
        // With no description the card ends after the name and is shorter than its neighbours.
        bundleItem.description?.let {
            TextBodyB1Size14(text = it, color = appColors.textAndIcons.secondary, maxLines = 2)
        }
    }
}
