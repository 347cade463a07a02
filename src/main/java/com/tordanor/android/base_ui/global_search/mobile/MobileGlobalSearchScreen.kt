/*
 * Draws the mobile search screen from the view model's GlobalSearchUiState and turns user input
 * into actions for it. The field's text is held here and reaches the view model only as
 * SearchAllAction, when the keyboard's search key is pressed. The use case answers through the
 * view model's state, whose parentState picks a spinner, a centred no-results message or a column
 * of rows. Each row is a horizontal list of cards, and doMediaItemClick maps a card click into a
 * SelectAction that carries the row type and the card's index.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.global_search.compose.GlobalSearchScreenParentState
import com.tordanor.android.base_ui.global_search.searchItemImageUrl

/**
 * Search over channels, films, series and events: the text field, then one row per kind that
 * found something. Choosing a result opens it where it belongs.
 */
@Composable
fun MobileGlobalSearchScreen(viewModel: MobileGlobalSearchViewModel, showExitDialog: () -> Unit) {
    // Reading value during composition subscribes the screen to it, so each new state the view
    // model writes recomposes it.
    val uiState = viewModel.uiState.value
    // The field starts from the search string held by the use case's model, or empty when that is
    // null; remember keeps later typing across recompositions.
    val searchText = remember { mutableStateOf(viewModel.useCase.model.getSearchString() ?: "") }
    // Remembered per view model, so the rows get the same lambda instance on every recomposition.
    val onAction: (Action) -> Unit = remember(viewModel) { viewModel::onAction }
    Column(modifier = Modifier.fillMaxSize().background(appColors.background.constantDark)) {
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth().padding(appDimens.value16dp),
            value = searchText.value,
            onValueChange = { searchText.value = it },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onAction(GlobalSearchAction.SearchAllAction(searchText.value)) }),
        )
        // Only parentState chooses the body; uiState.rows is read only in the Content branch.
        when (uiState.parentState) {
            // While loading, the spinner takes the result area and the field stays usable above
            // it.
            GlobalSearchScreenParentState.Loading -> MobileCircularProgress(isTransparent = true)
            GlobalSearchScreenParentState.NoSearchResults -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                TextBodyB1Size16(text = LocalAppLocalizator.current.translateStringRes(R.string.no_search_results))
            }
            GlobalSearchScreenParentState.Content -> LazyColumn(contentPadding = PaddingValues(bottom = appDimens.value16dp)) {
                // One MobileGlobalSearchRow per RowWrapper; Content with an empty rows list shows
                // only the field.
                items(uiState.rows) { row -> MobileGlobalSearchRow(row, onAction) }
            }
        }
    }
    // Back never leaves the screen directly; it only calls showExitDialog.
    BackHandler(onBack = showExitDialog)
}

@Composable
private fun MobileGlobalSearchRow(row: RowWrapper, onAction: (Action) -> Unit) {
    // Read once per row and handed to doMediaItemClick for each card's click.
    val context = LocalContext.current
    TextTitle1B18Bold(modifier = Modifier.padding(appDimens.value16dp), text = row.name)
    LazyRow(
        contentPadding = PaddingValues(horizontal = appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
    ) {
        // An item that is not a BaseNameEntity makes the cast below throw ClassCastException.
        itemsIndexed(row.items) { index, item ->
            MobileGlobalSearchCard(item as BaseNameEntity) {
                // doMediaItemClick gets the item, the GLOBAL_SEARCH source, the row type and the
                // index. It builds the action through the lambda, which ignores its second
                // argument and wraps the rest into a SelectAction; the action of the result goes
                // to the view model.
                doMediaItemClick(item, NavigationItems.GLOBAL_SEARCH, row.type, context, { onAction(it.action) }, index) { type, _, action, to ->
                    GlobalSearchAction.SelectAction(type, index, action as Action, to)
                }
            }
        }
    }
}

@Composable
private fun MobileGlobalSearchCard(item: BaseNameEntity, onClick: () -> Unit) {
    // The whole 160dp column is the click target, image and name alike.
    Column(modifier = Modifier.width(appDimens.value160dp).clickable(onClick = onClick)) {
        // searchItemImageUrl returns null for types it does not map, and that null is still
        // wrapped in LogoUrlDto.
        ImageCoilComponent(
            modifier = Modifier.fillMaxWidth().height(appDimens.value88dp).clip(RoundedCornerShape(appDimens.value8dp)),
            data = LogoUrlDto(searchItemImageUrl(item)),
            contentScale = ContentScale.Crop,
        )
        TextTitle1B14Bold(modifier = Modifier.padding(top = appDimens.value4dp), text = item.name, maxLines = 1)
    }
}
