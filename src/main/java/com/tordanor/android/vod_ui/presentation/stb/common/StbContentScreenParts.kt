package com.tordanor.android.vod_ui.presentation.stb.common

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.DpSize
import co.appmastery.karostream.R
import com.google.zxing.qrcode.QRCodeWriter
import android.content.Context
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.generatePaymentQrCodeBitmap
import com.tordanor.android.base_ui.compose.stb.popups.handleRefreshPaymentStateEvent
import com.tordanor.android.base_ui.compose.stb.popups.refreshPaymentLink
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/*
 * The pieces the STB films, series, live events and My List screens are drawn with: rows and grids
 * of cards moved through with the remote, text buttons, the payment offer and the player.
 */

/**
 * A card of a row or grid: the item's poster (a live event's own card) with a frame while it holds
 * the focus; OK clicks it. isDefault takes the focus when the card is first shown.
 */
@Composable
internal fun StbContentCard(item: BaseNameEntity, size: DpSize, isDefault: Boolean, onClick: () -> Unit) {
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    Box(
        modifier = Modifier
            .size(size)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, isDefault = isDefault)
            .stbFocusBorder(isFocused.value, shape),
    ) {
        if (item is LiveEvent) StbLiveEventCard(item, size) else StbVodVerticalSimpleCard(item, Modifier, size = size)
    }
}

/**
 * The size of the cards of type: the type's own, else the one of its poster style.
 */
internal fun stbCardSize(screenHeightDp: Int, type: SourceDataType): DpSize =
    getStbCardSizeByType(screenHeightDp, type).takeIf { it != DpSize.Zero }
        ?: getStbCardSizeByOrientationAndSize(type.style.posterOrientation, type.style.posterSize, type.contentType, screenHeightDp, false)

/**
 * The rows of a screen, one under the other under header, each with its name over its cards. The
 * first card of the row of type selectedTypeId (else of the first row with items) takes the focus.
 * Rows ask for their next page as they are shown; OK on a card goes to onItemClick with its row
 * and position.
 */
@Composable
internal fun StbContentRows(source: DataProvider, header: String?, selectedTypeId: Int?, onItemClick: (RowWrapper, BaseNameEntity, Int) -> Unit) {
    val rows = source.data.collectAsState().value.content
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val focusedRow = rows.indexOfFirst { it.type.typeId == selectedTypeId && it.items.isNotEmpty() }
        .takeIf { it >= 0 } ?: rows.indexOfFirst { it.items.isNotEmpty() }
    LazyColumn(
        modifier = Modifier.fillMaxSize().provideDefaultBg(),
        contentPadding = PaddingValues(appDimens.value48dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
    ) {
        header?.let { item { StbTextTitle1Bold(text = it) } }
        itemsIndexed(rows) { rowIndex, row ->
            LaunchedEffect(rowIndex) { source.loadPageIfNeed(rowIndex) }
            val items = row.items.filterIsInstance<BaseNameEntity>()
            if (items.isEmpty()) return@itemsIndexed
            val size = stbCardSize(screenHeightDp, row.type)
            Column(verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
                StbTextTitle3Bold(text = row.name)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                    itemsIndexed(items) { index, item ->
                        StbContentCard(item, size, rowIndex == focusedRow && index == 0) { onItemClick(row, item, index) }
                    }
                }
            }
        }
    }
}

/**
 * StbContentRows of a feature's screen: OK on a card does what stbRowItemClick forms for navigation,
 * through rowClick (which may take some cards itself first).
 */
@Composable
internal fun StbFeatureRows(
    source: DataProvider,
    header: String?,
    selectedTypeId: Int?,
    navigation: NavigationItems,
    onAction: (Action) -> Unit,
    rowClick: ((RowWrapper, BaseNameEntity, Int) -> Unit) -> (RowWrapper, BaseNameEntity, Int) -> Unit = { it },
) {
    val context = LocalContext.current
    val click = remember(onAction) { rowClick(stbRowItemClick(context, navigation, onAction)) }
    StbContentRows(source, header, selectedTypeId, click)
}

/**
 * What OK on a row's card does, as the main screens' click helpers form it: the item's action
 * (a "see all" card's list) as resultActionProvider wraps it for the feature, sent to onAction. A
 * film under the parental lock opens its details, which ask for the PIN.
 */
internal fun stbRowItemClick(
    context: Context,
    navigation: NavigationItems,
    onAction: (Action) -> Unit,
    resultActionProvider: (SourceDataType, Any?, Any?, NavigationItems) -> Any? = { _, _, action, _ -> action },
): (RowWrapper, BaseNameEntity, Int) -> Unit = { row, item, index ->
    val send = { data: RowItemClickData -> onAction(data.action) }
    if (item is BaseSeeAll) {
        doSeeAllAction(item, navigation, row.type, context, send, index, resultActionProvider)
    } else {
        doMediaItemClick(item, navigation, row.type, context, send, index, resultActionProvider)
    }
}

/**
 * A feature's screen with nothing to show.
 */
@Composable
internal fun StbNoContentScreen() {
    Box(modifier = Modifier.fillMaxSize().provideDefaultBg()) { StbNoContentDefault() }
}

/**
 * A text button of a details screen, filled while it holds the focus.
 */
@Composable
internal fun StbContentButton(title: String, isDefault: Boolean = false, onClick: () -> Unit) {
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    Box(
        modifier = Modifier
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, isDefault = isDefault)
            .then(if (isFocused.value) Modifier.background(appColors.accent.primary.defaultValue, shape) else Modifier.background(appColors.surface.opacityLight10, shape))
            .padding(horizontal = appDimens.value24dp, vertical = appDimens.value12dp),
    ) {
        StbTextBody1Bold(text = title, maxLines = 1)
    }
}

/**
 * Play (watch sent to onAction) when item may be watched; otherwise how to watch, which checks the
 * payment with the server first and offers the payment QR code while it is not paid.
 */
@Composable
internal fun StbWatchButton(item: BaseIdEntity, free: Boolean, purchaseInfo: PurchaseInfo?, watch: Action, onAction: (Action) -> Unit) {
    val localizator = LocalAppLocalizator.current
    if (isContentAvailable(free, purchaseInfo)) StbContentButton(localizator.translateStringRes(R.string.play), true) { onAction(watch) }
    else StbContentButton(localizator.translateStringRes(R.string.how_to_watch), true) {
        onAction(CommonAction.CheckPaymentStateAction(item, onSuccess = { onAction(watch) }))
    }
}

/**
 * My List on a details screen: adds item to My List or takes it out (isFavorite, shown as ✓ or +).
 */
@Composable
internal fun StbMyListButton(item: BaseNameEntity, isFavorite: MutableState<Boolean>, onAction: (Action) -> Unit) {
    StbContentButton((if (isFavorite.value) "✓ " else "+ ") + LocalAppLocalizator.current.translateStringRes(R.string.my_list)) {
        isFavorite.value = !isFavorite.value
        onAction(CommonAction.UpdateFavoriteStateAction(item, isFavorite.value))
    }
}

/**
 * The payment offer over a feature's screen: specialEvents' payment refreshes (keyed by key) fill
 * the dialog manager; while it holds an offer, the offer is drawn (back closes it) and true is
 * returned, the screen then drawing nothing else.
 */
@Composable
internal fun stbPaymentOfferShown(key: Any, specialEvents: Flow<Event>): Boolean {
    val dialogManager = LocalDialogManager.current
    LaunchedEffect(key) {
        specialEvents.collect { handleRefreshPaymentStateEvent(it, dialogManager, dialogManager::updateDialogDto) }
    }
    val offer = dialogManager.dialogDto.value ?: return false
    StbPaymentOffer(offer) { dialogManager.updateDialogDto(null) }
    return true
}

/**
 * The offer of content not paid for: its name and a QR code of its web-cart link (with a fresh
 * cart token while there are any, see refreshPaymentLink), to pay on a phone. Back closes it.
 */
@Composable
internal fun StbPaymentOffer(dto: PopupDto, onClose: () -> Unit) {
    val qrSize = dimensionResource(R.dimen.qr_screen_size)
    val qrSizePx = with(LocalDensity.current) { qrSize.toPx() }
    val link = remember { mutableStateOf("") }
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(dto) {
        launch { refreshPaymentLink(AppConfigProvider.config.systemProvider.accountSettingsLink, dto, link) }
        snapshotFlow { link.value }.collect { generatePaymentQrCodeBitmap(QRCodeWriter(), qrSizePx, link, bitmap) }
    }
    Column(
        modifier = Modifier.fillMaxSize().provideDefaultBg().padding(appDimens.value48dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
    ) {
        StbTextTitle1Bold(text = dto.name)
        StbTextTitle3Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.how_to_watch), color = appColors.textAndIcons.secondary)
        bitmap.value?.let { Image(bitmap = it.asImageBitmap(), contentDescription = link.value, modifier = Modifier.size(qrSize)) }
    }
    BackHandler(onBack = onClose)
}

/**
 * The player of a feature's media object (mediaObjects, the newest one playing); until there is
 * one, the loading screen. The player's actions go to onMediaAction (by default only Back, through onBack);
 * playlist is drawn under the seek bar.
 */
@Composable
internal fun StbContentPlayer(
    mediaObjects: StateFlow<TordanorMediaObject?>,
    onBack: () -> Unit,
    onMediaAction: (MediaAction) -> Unit = { if (it == MediaAction.Back) onBack() },
    playlist: @Composable BoxScope.() -> Unit = {},
) {
    val initial = mediaObjects.collectAsState().value
    if (initial == null) {
        StbLoadingPlayerScreen()
        return
    }
    val objects = remember(mediaObjects) { PlayerMediaObjects(mediaObjects) }
    StbPlayerDefault(
        infoContent = {},
        playlistContent = playlist,
        extendedStateContent = {},
        extendedStateController = remember { StbPLayerExtendedStateController() },
        playerMediaObjectFlow = objects::flow,
        onMediaAction = onMediaAction,
        initialMediaObject = initial,
    )
}

/**
 * The media objects a feature hands the player, as the function the player reads them through.
 */
private class PlayerMediaObjects(private val state: StateFlow<TordanorMediaObject?>) {
    fun flow(): Flow<TordanorMediaObject> = state.filterNotNull()
}
