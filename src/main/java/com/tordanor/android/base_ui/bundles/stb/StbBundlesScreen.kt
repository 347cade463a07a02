/*
 * Draws the TV-box bundles screen from the view model's BundleUiStateList. The title always shows
 * the state's type name. Below it sits nothing while loading, an empty-category text, or a fixed
 * four-column grid of d-pad focusable cards. The open and payment callbacks are the mobile
 * screen's classes fed with the view model's onAction. Each card's OK picks one of them by the
 * bundle's free flag and purchase info. The system back sends BundleAction.BackAction straight to
 * the view model.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_ui.bundles.mobile.MobileBundlesListBundleClick
import com.tordanor.android.base_ui.bundles.mobile.MobileBundlesListItemClick
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * The STB bundles of one kind, a grid moved through with the remote; the first card takes the
 * focus. OK on a bundle the viewer has opens its content, on one they don't the payment check.
 */
@Composable
fun StbBundlesScreen(viewModel: StbBundleViewModel, exit: () -> Unit) {
    // Remembered per view model so the same function reference feeds the callbacks built below.
    val onAction = remember(viewModel) { viewModel::onAction }
    // Throws if the view model holds a state other than one of the three list states.
    val uiState = viewModel.uiState.value as BundleUiStateList
    // Each state carries its own state object with the type, so the title reads the same name
    // whichever state is shown.
    val state = when (uiState) {
        is BundleUiStateList.Loading -> uiState.state
        is BundleUiStateList.Empty -> uiState.state
        is BundleUiStateList.Content -> uiState.state
    }
    // Padding comes after provideDefaultBg, so the title and the grid sit 48 dp inside the
    // screen's edges.
    Column(modifier = Modifier.fillMaxSize().provideDefaultBg().padding(appDimens.value48dp)) {
        StbTextTitle1Bold(text = state.type.defaultName)
        // While loading only the title is drawn, with no progress indicator.
        when (uiState) {
            is BundleUiStateList.Loading -> {}
            is BundleUiStateList.Empty -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StbTextBody1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.empty_category_placeholder))
            }
            is BundleUiStateList.Content -> {
                // Read here because LocalContext is only reachable in composition; the open
                // callback keeps it.
                val context = LocalContext.current
                // Recomposes the grid each time the paged list emits.
                val items by uiState.items.linkListFlow().collectAsState()
                // Keyed on uiState, so a new content state gets a new open callback.
                val openBundle = remember(uiState) { MobileBundlesListItemClick(uiState, context, onAction) }
                val checkPayment = remember { MobileBundlesListBundleClick(onAction) }
                // Always four columns. contentPadding is only vertical, so the full width is
                // shared. For example, a 960 dp screen less 2 × 48 dp padding leaves 864 dp, minus
                // 3 × 24 dp gaps gives 198 dp per card.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    contentPadding = PaddingValues(vertical = appDimens.value24dp),
                    horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp),
                    verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
                ) {
                    // Each composed index is passed to loadPageIfNeed so the list can fetch
                    // further pages while the grid is moved through.
                    itemsIndexed(items) { index, item ->
                        uiState.items.loadPageIfNeed(index)
                        // Throws if the paged list holds anything other than a BundleItem.
                        val bundle = item as BundleItem
                        // Only the card at index 0 is passed isDefault.
                        StbBundleCard(bundle, isDefault = index == 0) {
                            // Evaluated on each OK press with the bundle's current free flag and
                            // purchase info.
                            if (isContentAvailable(bundle.free, bundle.purchaseInfo)) openBundle(bundle) else checkPayment(bundle)
                        }
                    }
                }
            }
        }
    }
    // The system back sends BackAction directly, without a wrapper object.
    BackHandler { onAction(BundleAction.BackAction) }
}

@Composable
private fun StbBundleCard(bundle: BundleItem, isDefault: Boolean, onClick: () -> Unit) {
    // Per-card focus flag. dpadFocusable's callback sets it and stbFocusBorder reads it, so only
    // this card redraws its border when focus moves.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    // clip comes last, so it trims the image and texts to the rounded shape but not what
    // stbFocusBorder draws before it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, isDefault = isDefault)
            .stbFocusBorder(isFocused.value, shape)
            .background(appColors.surface.opacityLight10, shape)
            .clip(shape),
    ) {
        // The image has no clip of its own and gets its rounded top corners from the column's
        // clip.
        ImageCoilComponent(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
            data = LogoUrlDto(bundle.imageUrl),
            contentScale = ContentScale.Crop,
        )
        // The name is cut to one line so cards in a row differ only by their description.
        StbTextBody1Bold(modifier = Modifier.padding(appDimens.value12dp), text = bundle.name, maxLines = 1)
        // With no description the card ends after the name and is shorter.
        bundle.description?.let {
            // Only horizontal padding here, so the description sits right under the name, cut to
            // two lines.
            StbTextBody2Regular(modifier = Modifier.padding(horizontal = appDimens.value12dp), text = it, color = appColors.textAndIcons.secondary, maxLines = 2)
        }
    }
}
