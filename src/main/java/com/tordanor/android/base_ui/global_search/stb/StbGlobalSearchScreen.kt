/*
 * Draws the set-top-box search screen from StbGlobalSearchViewModel's state. The field's text
 * lives only in this composable and reaches the view model as SearchAllAction, when the keyboard's
 * search key is pressed. parentState then chooses between an empty area, a centred no-results
 * message and a column of rows. Each row is a horizontal list of D-pad focusable cards, and
 * doMediaItemClick turns a card's selection into a SelectAction with the row type and the card's
 * index.
 */
package com.tordanor.android.base_ui.global_search.stb

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.global_search.compose.GlobalSearchScreenParentState
import com.tordanor.android.base_ui.global_search.searchItemImageUrl
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * The STB search: the text field on top, then one row per kind of content found, moved through
 * with the remote. Back goes to the menu.
 */
@Composable
fun StbGlobalSearchScreen(viewModel: StbGlobalSearchViewModel, exit: () -> Unit) {
    // Reading value here subscribes the screen to it, so each state the view model writes
    // recomposes it.
    val uiState = viewModel.uiState.value
    // The field always starts empty when the screen enters composition, unlike the mobile screen,
    // which starts from the model's saved search string.
    val searchText = remember { mutableStateOf("") }
    // Remembered per view model, so the rows receive one lambda instance across recompositions.
    val onAction: (Action) -> Unit = remember(viewModel) { viewModel::onAction }
    // The 48dp padding frames everything, field and rows alike, so the rows add no side padding of
    // their own.
    Column(modifier = Modifier.fillMaxSize().provideDefaultBg().padding(appDimens.value48dp)) {
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = searchText.value,
            onValueChange = { searchText.value = it },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onAction(GlobalSearchAction.SearchAllAction(searchText.value)) }),
        )
        // Loading draws nothing; only the field stays on screen until the state changes.
        when (uiState.parentState) {
            GlobalSearchScreenParentState.Loading -> {}
            GlobalSearchScreenParentState.NoSearchResults -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StbTextBody1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.no_search_results))
            }
            GlobalSearchScreenParentState.Content -> LazyColumn(contentPadding = PaddingValues(vertical = appDimens.value24dp)) {
                // One StbGlobalSearchRow per RowWrapper; an empty list under Content leaves the
                // area blank.
                items(uiState.rows) { row -> StbGlobalSearchRow(row, onAction) }
            }
        }
    }
    // Read during composition because BackHandler's callback runs outside it, where .current
    // cannot be called.
    val navBarController = LocalNavBarController.current
    // Back is consumed here and only calls updateNavBarState(true); while this handler is
    // composed, the back press goes no further.
    BackHandler { navBarController.updateNavBarState(true) }
}

@Composable
private fun StbGlobalSearchRow(row: RowWrapper, onAction: (Action) -> Unit) {
    val context = LocalContext.current
    StbTextTitle2Bold(modifier = Modifier.padding(vertical = appDimens.value16dp), text = row.name)
    // 24dp gaps between cards and no horizontal content padding.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
        // The cast below throws ClassCastException for an item that is not a BaseNameEntity.
        itemsIndexed(row.items) { index, item ->
            StbGlobalSearchCard(item as BaseNameEntity) {
                // doMediaItemClick builds the action through the lambda, which drops its second
                // argument and wraps the type, action and target into a SelectAction with this
                // card's index; the action of the result goes to the view model.
                doMediaItemClick(item, NavigationItems.GLOBAL_SEARCH, row.type, context, { onAction(it.action) }, index) { type, _, action, to ->
                    GlobalSearchAction.SelectAction(type, index, action as Action, to)
                }
            }
        }
    }
}

@Composable
private fun StbGlobalSearchCard(item: BaseNameEntity, onClick: () -> Unit) {
    // Per-card focus flag, set by dpadFocusable's callback and read by stbFocusBorder.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    // Modifier order matters: dpadFocusable makes the whole card focusable and clickable, and the
    // border follows the focus flag. The translucent background and the clip share the 12dp shape,
    // so the image's corners are rounded too.
    Column(
        modifier = Modifier
            .width(appDimens.value292dp)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it })
            .stbFocusBorder(isFocused.value, shape)
            .background(appColors.surface.opacityLight10, shape)
            .clip(shape),
    ) {
        // searchItemImageUrl gives null for types it does not map, and the null is still wrapped
        // in LogoUrlDto.
        ImageCoilComponent(
            modifier = Modifier.fillMaxWidth().height(appDimens.value168dp),
            data = LogoUrlDto(searchItemImageUrl(item)),
            contentScale = ContentScale.Crop,
        )
        StbTextBody1Bold(modifier = Modifier.padding(appDimens.value12dp), text = item.name, maxLines = 1)
    }
}
