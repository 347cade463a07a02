/*
 * Renders the set-top-box preview for the selected main-screen banner and the row of Play, Details
 * and Favourite buttons beneath it. StbBannerScreenContent branches on the banner's content. It
 * builds click handlers that turn the content into domain actions wrapped in
 * MainScreenAction.SelectAction, or that send favourite toggles to the matching movie, TV show or
 * TV action function, and it works out which buttons to show. StbBannerScreenButtons turns those
 * flags into buttons that share one fake-focus graph. formBannerButtonsParamsDto builds that graph
 * from three view ids kept for the life of the composable. The graph and its default focus are
 * rebuilt whenever the banner or the visibility flags change, and button clicks read the banner
 * from that rebuilt state.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMoviePlayAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.mainscreen_core.MainScreenAction
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.SharedFlow

/**
 * Lays out the banner preview bottom-aligned in a full-size column, choosing one of three
 * branches. A non-null contentType gives preview content plus buttons. Otherwise a non-null link
 * gives a "press OK" hint, and anything else draws nothing.
 */
@Composable
fun StbBannerScreenContent(
    selectedBanner: BannersContentEntity,
    onMainActionFunc: KFunction1<BaseAction, Unit>,
    identification: NavigationItems,
    movieOnAction: KFunction1<BaseAction, Unit>,
    tvShowOnAction: KFunction1<BaseAction, Unit>,
    sharedEvents: KFunction0<SharedFlow<*>>,
    getSelectedFocusItem: KFunction0<FocusItemValues?>,
    tvOnAction: KFunction1<BaseAction, Unit>,
    type: CustomSourceType.CustomBannerType,
) {
    // Read once here because the remembered play and details handlers pass it on when they form
    // movie actions.
    val context: Context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Height in dp; the bottom padding and the closing spacer are sized as fractions of it, e.g.
    // 800 dp gives 168 dp of padding and a 160 dp spacer.
    val screenHeight = configuration.screenHeightDp

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = (screenHeight * .21).dp),
        Arrangement.Bottom,
        Alignment.Start,
    ) {
        if (selectedBanner.contentType != null) {
            // Remembered without keys, so the same lambda instance is reused across
            // recompositions; the banner item is passed in on each click rather than captured.
            val newPlayClick: (BannersContentEntity) -> Unit = remember {
                click@{ item ->
                    var action: BaseAction? = null
                    var generalCategory: NavigationItems? = null

                    // Only playable content forms an action here (TvShow, Movie or ChannelItem);
                    // categories and null content leave action null, and then nothing is
                    // dispatched.
                    item.content?.let {
                        if (it is TvShow) {
                            generalCategory = NavigationItems.TV_SHOW

                            // The action gets a copy of the banner type with bannerItem set to the
                            // clicked item, while the SelectAction below keeps the unmodified
                            // type.
                            action = formTvShowPlayAction(
                                tvShow = it,
                                categoryType = identification,
                                type = type.copy(bannerItem = item),
                                isCheatReplaySelecting = false,
                                restartByArchive = null,
                                restartUtcTimeStart = null,
                            )
                        } else if (it is Movie) {
                            // generalCategory tells the main screen which section the action
                            // belongs to; it stays null only when action is also null.
                            generalCategory = NavigationItems.MOVIE_MAIN

                            action = formMoviePlayAction(
                                movie = it,
                                context = context,
                                categoryType = identification,
                                type = type.copy(bannerItem = item),
                                isCheatReplaySelecting = false,
                            )
                        } else if (it is ChannelItem) {
                            generalCategory = NavigationItems.TV_MAIN_SCREEN

                            action = formTvPlayAction(
                                categoryType = identification,
                                type = type.copy(bannerItem = item),
                                channelItem = it,
                            )
                        }
                    }

                    action?.let {
                        // Each resolved action goes through the main-screen action function,
                        // wrapped with the banner type, item and section, rather than to the
                        // domain-specific callbacks.
                        onMainActionFunc.invoke(
                            MainScreenAction.SelectAction(
                                type = type,
                                item = item,
                                action = it,
                                generalCategory = generalCategory,
                            ),
                        )
                    }
                }
            }

            // Details handling covers categories as well as single items; category content becomes
            // a model-state update that opens a list or category screen.
            val newDetailsClick: (BannersContentEntity) -> Unit = remember {
                click@{ item: BannersContentEntity ->
                    var action: BaseAction? = null
                    var generalCategory: NavigationItems? = null

                    item.content?.let {
                        if (it is TvShowCategory) {
                            generalCategory = NavigationItems.TV_SHOW
                            val newType = type.copy(bannerItem = item)
                            // A TV show category opens its CategoryContent state only when the
                            // banner's contentType maps to TV_SHOW_CATEGORY and it has at least
                            // one subcategory; an empty or null subcategory list, or any other
                            // banner type, falls back to the flat List state.
                            val state: TvShowModel.GlobalTvShowModelState = if (getBannerTypeByName(newType.bannerItem?.contentType) == BannersType.TV_SHOW_CATEGORY) {
                                if (!it.subCategories.isNullOrEmpty()) {
                                    TvShowModel.GlobalTvShowModelState.CategoryContent(type = newType)
                                } else {
                                    TvShowModel.GlobalTvShowModelState.List(newType)
                                }
                            } else {
                                TvShowModel.GlobalTvShowModelState.List(newType)
                            }
                            // Positional arguments: the nulls and false are passed as they are,
                            // and identification is forwarded as the caller's navigation item.
                            action = TvShowAction.UpdateModelAction(
                                state,
                                null,
                                null,
                                null,
                                identification,
                                false,
                            )
                        } else if (it is MovieCategory) {
                            generalCategory = NavigationItems.MOVIE_MAIN
                            val newType = type.copy(bannerItem = item)
                            // Same rule as for TV show categories, keyed on VOD_CATEGORY; the List
                            // state gets the category name in both name slots.
                            val state = if (getBannerTypeByName(newType.bannerItem?.contentType) == BannersType.VOD_CATEGORY) {
                                if (!it.subCategories.isNullOrEmpty()) {
                                    MoviesModel.GlobalMoviesModelState.CategoryContent(type = newType)
                                } else {
                                    MoviesModel.GlobalMoviesModelState.List(
                                        newType,
                                        it.name,
                                        it.name,
                                    )
                                }
                            } else {
                                MoviesModel.GlobalMoviesModelState.List(
                                    newType,
                                    it.name,
                                    it.name,
                                )
                            }
                            action = MovieAction.UpdateModelState(
                                state,
                                null,
                                identification,
                                false,
                            )
                        } else if (it is TvCategory) {
                            generalCategory = NavigationItems.TV_MAIN_SCREEN
                            val newType = type.copy(bannerItem = item)
                            // TV categories have no subcategory check and always open the LIST
                            // state.
                            val state = TvModel.GlobalTvModelState.LIST(newType)
                            action = TvAction.UpdateModelAction(
                                state,
                                null,
                                identification,
                                false,
                            )
                        } else if (it is TvShow) {
                            // For single shows and movies, Details forms a details-screen action
                            // instead of a play action.
                            generalCategory = NavigationItems.TV_SHOW
                            action = formTvShowDetailsAction(
                                tvShow = it,
                                categoryType = identification,
                                type = type.copy(bannerItem = item),
                            )
                        } else if (it is Movie) {
                            generalCategory = NavigationItems.MOVIE_MAIN

                            action = formMovieDetailsAction(
                                movie = it,
                                context = context,
                                categoryType = identification,
                                type = type.copy(bannerItem = item),
                                isCheatReplaySelecting = false,
                            )
                        } else if (it is ChannelItem) {
                            // Details on a channel banner forms the same play action as the Play
                            // button.
                            generalCategory = NavigationItems.TV_MAIN_SCREEN

                            action = formTvPlayAction(
                                categoryType = identification,
                                type = type.copy(bannerItem = item),
                                channelItem = it,
                            )
                        }
                    }

                    action?.let {
                        onMainActionFunc.invoke(
                            MainScreenAction.SelectAction(
                                type = type,
                                item = item,
                                action = it,
                                generalCategory = generalCategory,
                            ),
                        )
                    }
                }
            }

            // Favourite toggles bypass the main-screen action and go straight to the action
            // function of the matching domain.
            val newFavoriteClick: (BannersContentEntity) -> Unit = remember {
                click@{ item: BannersContentEntity ->
                    item.content?.let {
                        // Categories and other content types match no branch, so nothing is sent.
                        when (it) {
                            is TvShow -> {
                                // The new state is the inverse of the flag carried by the content
                                // at click time.
                                val state = !it.isFavorite
                                tvShowOnAction.invoke(
                                    CommonAction.UpdateFavoriteStateAction(
                                        item = it,
                                        state = state,
                                    ),
                                )
                            }

                            is Movie -> {
                                val state = !it.isFavorite
                                movieOnAction.invoke(
                                    CommonAction.UpdateFavoriteStateAction(
                                        item = it,
                                        state = state,
                                    ),
                                )
                            }

                            is ChannelItem -> {
                                // For a channel item, the favourite flag lives on its nested
                                // channel, not on the item itself.
                                val state = !it.channel.isFavorite
                                tvOnAction.invoke(
                                    CommonAction.UpdateFavoriteStateAction(
                                        item = it,
                                        state = state,
                                    ),
                                )
                            }
                        }
                    }
                }
            }

            // These defaults apply when content is null: no buttons are shown, and content counts
            // as available and not blocked.
            var isFavoriteButtonVisible = false
            var isContentAvailable = true
            var isDetailsButtonVisible = false
            var isPlayButtonVisible = false
            var isBlockedByAcl = false
            var isFavorite = false

            // The preview composables are emitted inside this block, so they appear in the column
            // above the buttons and the spacer.
            selectedBanner.content?.let {
                // Categories get only the Details button; they cannot be played or added to
                // favourites.
                if (it is MovieCategory ||
                    it is TvShowCategory ||
                    it is TvCategory
                ) {
                    StbCategoryPreviewContent(category = it)
                    isDetailsButtonVisible = true
                    isContentAvailable = true
                    isBlockedByAcl = false
                    isFavorite = false
                } else if (it is TvShow) {
                    // The favourite button is hidden in guest mode for shows, movies and channels
                    // alike.
                    isFavoriteButtonVisible = !AppConfigProvider.config.isGuestMode
                    isDetailsButtonVisible = true
                    isPlayButtonVisible = true
                    isBlockedByAcl = it.isBlockedByAcl
                    // Availability comes from the free flag and the purchase info. When it is
                    // false, the Play button changes its label and its click shows a dialog or a
                    // sign-in action instead of playing.
                    isContentAvailable = isContentAvailable(
                        isFree = it.free,
                        media = it.purchaseInfo,
                    )
                    isFavorite = it.isFavorite
                    StbVodPreviewContent(vod = it)
                } else if (it is Movie) {
                    isFavoriteButtonVisible = !AppConfigProvider.config.isGuestMode
                    isDetailsButtonVisible = true
                    isPlayButtonVisible = true
                    isBlockedByAcl = it.isBlockedByAcl
                    isContentAvailable = isContentAvailable(
                        isFree = it.free,
                        media = it.purchaseInfo,
                    )
                    isFavorite = it.isFavorite
                    StbVodPreviewContent(vod = it)
                } else if (it is ChannelItem) {
                    // Channels get Play and Favourite but no Details button.
                    isFavoriteButtonVisible = !AppConfigProvider.config.isGuestMode
                    isPlayButtonVisible = true
                    isBlockedByAcl = it.channel.isBlockedByAcl
                    isContentAvailable = isContentAvailable(
                        isFree = it.channel.free,
                        media = it.channel.purchaseInfo,
                    )
                    isFavorite = it.channel.isFavorite
                    StbChannelPreviewContent(channel = it)
                }
            }

            // itemName and the content item are the keys that make the buttons rebuild their focus
            // graph for a new banner.
            StbBannerScreenButtons(
                isDetailsVisible = isDetailsButtonVisible,
                isPlayVisible = isPlayButtonVisible,
                isFavVisible = isFavoriteButtonVisible,
                onMainActionFunc = onMainActionFunc,
                itemName = selectedBanner.content?.name,
                isContentAvailable = isContentAvailable,
                isBLockedAcl = isBlockedByAcl,
                favoriteClick = newFavoriteClick,
                sharedEvents = sharedEvents,
                getSelectedFocusItem = getSelectedFocusItem,
                isFavorite = isFavorite,
                playClick = newPlayClick,
                contentItem = selectedBanner,
                detailsClick = newDetailsClick,
            )
            // Fills the space below the buttons, sized at 20% of screen height in both dimensions.
            Spacer(
                modifier = Modifier.size(
                    (screenHeight * .20).dp,
                ),
            )
        } else if (selectedBanner.link != null) {
            // A banner with only a link has no buttons, only a text hint.
            StbExternalBannerContent()
        } else {
            StbEmptyBannerContent()
        }
    }
}

/**
 * Draws the visible buttons in a row and drives their fake focus. Each button reports selection
 * through onItemSelected and asks isFocused whether it should show as focused. Clicks resolve the
 * banner from the stored params at click time.
 */
@Composable
fun StbBannerScreenButtons(
    isFavVisible: Boolean,
    isPlayVisible: Boolean,
    isDetailsVisible: Boolean,
    onMainActionFunc: KFunction1<BaseAction, Unit>,
    itemName: String?,
    isContentAvailable: Boolean,
    isBLockedAcl: Boolean,
    favoriteClick: (BannersContentEntity) -> Unit,
    sharedEvents: KFunction0<SharedFlow<*>>,
    getSelectedFocusItem: KFunction0<FocusItemValues?>,
    isFavorite: Boolean,
    playClick: (BannersContentEntity) -> Unit,
    contentItem: BannersContentEntity,
    detailsClick: (BannersContentEntity) -> Unit,
) {
    // View ids are generated once and reused as focus node ids in every rebuilt params DTO, so
    // neighbour links stay consistent across banner changes.
    val playBtnId: Int = remember { View.generateViewId() }
    val favBtnId: Int = remember { View.generateViewId() }
    val detailsBtnId: Int = remember { View.generateViewId() }

    // The DTO is built once and then rebuilt when itemName, the content item or the visibility
    // flags change (see the LaunchedEffect below).
    val buttonsParams = remember {
        mutableStateOf(
            formBannerButtonsParamsDto(
                playBtnId = playBtnId,
                favBtnId = favBtnId,
                detailsBtnId = detailsBtnId,
                isFavVisible = isFavVisible,
                isPlayVisible = isPlayVisible,
                isDetailsVisible = isDetailsVisible,
                item = contentItem,
            ),
        )
    }
    // Starts on the entry flagged as default, which is the leftmost visible button; it is null
    // when no button is visible.
    val selectedFocusItem: MutableState<FocusItemValues?> = remember { mutableStateOf(buttonsParams.value.idsMap.values.firstOrNull { it.isDefaultFocused }) }
    // Wraps the local selection so isFocused reads it as derived state.
    val selectedFocusValue = remember { derivedStateOf { selectedFocusItem.value } }

    // Runs after composition, so on the first frame after a banner change the buttons still see
    // the previous params. The DTO is then rebuilt and the local selection is reset to the new
    // default.
    LaunchedEffect(itemName, contentItem, isFavVisible, isPlayVisible, isDetailsVisible) {
        val params = formBannerButtonsParamsDto(
            playBtnId = playBtnId,
            favBtnId = favBtnId,
            detailsBtnId = detailsBtnId,
            isFavVisible = isFavVisible,
            isPlayVisible = isPlayVisible,
            isDetailsVisible = isDetailsVisible,
            item = contentItem,
        )
        buttonsParams.value = params
        // Reads buttonsParams after the assignment above, so the default comes from the new map.
        selectedFocusItem.value = buttonsParams.value.idsMap.values.firstOrNull { it.isDefaultFocused }
    }

    // Derived state over the focus item reported by the caller's getSelectedFocusItem.
    val globalSelectedItem = remember { derivedStateOf { getSelectedFocusItem.invoke() } }
    // A button counts as focused only when the row's local selection equals, by ==, the item
    // returned by getSelectedFocusItem.
    val isFocused: () -> Boolean = { selectedFocusValue.value == globalSelectedItem.value }
    // An id that is not in idsMap, such as a hidden button's id, sets the selection to null.
    val onItemSelected: (Int) -> Unit = {
        selectedFocusItem.value = buttonsParams.value.idsMap[it]
    }

    val dialogManager = LocalDialogManager.current
    val localizator = LocalAppLocalizator.current

    Spacer(modifier = Modifier.size(getAppDimens().value32dp))

    // text is assigned in both branches of the if below, together with the icon.
    val text: String
    // Available content shows Play with its icon. Otherwise the label asks guests to sign in, or
    // tells signed-in users how to watch, and the icon is null.
    @DrawableRes val icon: Int? =
        if (isContentAvailable) {
            text = localizator.translateStringRes(R.string.play)
            R.drawable.stb_redesign_play_ic
        } else {
            text =
                localizator.translateStringRes(
                    if (AppConfigProvider.config.isGuestMode) {
                        R.string.sign_in_to_watch
                    } else {
                        R.string.how_to_watch
                    },
                )
            null
        }

    // The row is indented by 8.75% of the screen width, e.g. a width of 960 gives 84.
    Row(
        modifier = Modifier.padding(
            start = getAppDimens().screenWidth * .0875f,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (isPlayVisible) {
            // remember is keyed on isBLockedAcl and isContentAvailable, so the handler follows the
            // current banner's flags. The item is read from buttonsParams at click time.
            val onButtonClick: () -> Unit = remember(isBLockedAcl, isContentAvailable) {
                {
                    // Takes the item from the current params rather than from contentItem, so a
                    // click acts on the DTO last stored by the LaunchedEffect.
                    val item: BannersContentEntity = buttonsParams.value.item
                    // The ACL block is checked before availability, so blocked content shows the
                    // blocked popup even when it is free or purchased.
                    if (isBLockedAcl) {
                        // The popup title falls back to an empty string when the content or its
                        // name is null.
                        dialogManager.updateDialogDto(
                            PopupDto(
                                item.content?.name ?: "",
                                null,
                                true,
                            ),
                        )
                    } else if (!isContentAvailable) {
                        // Guests are sent to sign-in or registration; signed-in users get the
                        // popup with false as its third argument.
                        if (AppConfigProvider.config.isGuestMode) {
                            onMainActionFunc.invoke(BrainAction.SignRegAction)
                        } else {
                            dialogManager.updateDialogDto(
                                PopupDto(item.content?.name ?: "", null, false, null),
                            )
                        }
                    } else {
                        playClick.invoke(item)
                    }
                }
            }

            // All three buttons share isFocused, sharedEvents and onItemSelected; only itemId
            // tells them apart.
            CustomGradientButtonFakeFocus(
                text = text,
                icon = icon,
                onButtonClick = onButtonClick,
                itemId = playBtnId,
                isFocused = isFocused,
                sharedEvents = sharedEvents,
                onItemSelected = onItemSelected,
                isFakeFocus = true,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
        }

        if (isDetailsVisible) {
            // Remembered without keys; it reads the item from buttonsParams at click time.
            val onDetailsClick: () -> Unit = remember { { detailsClick.invoke(buttonsParams.value.item) } }

            CustomGradientButtonFakeFocus(
                text = localizator.translateStringRes(R.string.details),
                icon = null,
                onButtonClick = onDetailsClick,
                itemId = detailsBtnId,
                isFocused = isFocused,
                sharedEvents = sharedEvents,
                onItemSelected = onItemSelected,
                isFakeFocus = true,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
        }

        if (isFavVisible) {
            // Local copy of the favourite flag, so the icon can flip as soon as the button is
            // clicked, before the caller's isFavorite changes.
            val isAdd = remember { mutableStateOf(isFavorite) }

            // Resyncs with the caller's flag when the banner changes or isFavorite updates.
            LaunchedEffect(contentItem, isFavorite) {
                isAdd.value = isFavorite
            }
            val onFavoriteClick: () -> Unit = remember {
                {
                    favoriteClick.invoke(buttonsParams.value.item)
                    // Flipped right after dispatch; the LaunchedEffect above overwrites it once
                    // isFavorite from the caller changes.
                    isAdd.value = !isAdd.value
                }
            }
            // Shows a check icon while the item is in favourites and a plus icon otherwise.
            val favoriteIcon = if (isAdd.value) {
                R.drawable.ic_stb_redesign_check
            } else {
                R.drawable.ic_stb_redesign_plus
            }

            // Icon-only button: empty text, with its own icon size and paddings.
            CustomGradientButtonFakeFocus(
                text = "",
                icon = favoriteIcon,
                onButtonClick = onFavoriteClick,
                iconSize = Size(getAppDimens().value22dp.value, getAppDimens().value26dp.value),
                paddingStart = getAppDimens().value22dp,
                paddingEnd = getAppDimens().value22dp,
                iconPaddingStart = getAppDimens().value25dp,
                iconPaddingEnd = getAppDimens().value25dp,
                itemId = favBtnId,
                isFocused = isFocused,
                sharedEvents = sharedEvents,
                onItemSelected = onItemSelected,
                isFakeFocus = true,
            )
        }
    }
}

/**
 * Emits no UI; used when a banner has neither a content type nor a link.
 */
@Composable
fun StbEmptyBannerContent() {
}

/**
 * Shown for link-only banners: a full-size box holding the localized "press OK" hint.
 */
@Composable
fun StbExternalBannerContent() {
    Box(
        modifier = Modifier.fillMaxSize(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // Single line in the secondary text colour, aligned to the bottom centre of the box,
        // although the box itself aligns content top-start.
        StbTextBody1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.press_ok_see_details),
            getAppColors().textAndIcons.secondary,
            textAlign = TextAlign.Left,
            modifier = Modifier.align(alignment = Alignment.BottomCenter),
            maxLines = 1,
        )
    }
}

/**
 * Builds the focus graph for the button row: Play, Details and Favourite from left to right, with
 * hidden buttons skipped in the links. In each FocusItemValues the second argument is the id of
 * the next visible button to the right, the third the one to the left, and the fourth and fifth
 * are always -1000 here. The last flag is true only for the leftmost visible button. Example: with
 * Play hidden and Details and Favourite shown, Details gets next Favourite, previous -1000 and
 * flag true, and Favourite gets previous Details.
 */
fun formBannerButtonsParamsDto(
    playBtnId: Int,
    favBtnId: Int,
    detailsBtnId: Int,
    isFavVisible: Boolean,
    isPlayVisible: Boolean,
    isDetailsVisible: Boolean,
    item: BannersContentEntity,
): StbBannerButtonsParamsDto {
    // -1000 marks a missing neighbour
    val playNextId = when {
        // Play links forward to Details if it is shown, otherwise it skips to Favourite.
        isDetailsVisible -> detailsBtnId
        isFavVisible -> favBtnId
        else -> -1000
    }

    val playButtonValues = FocusItemValues(
        playBtnId,
        playNextId,
        -1000,
        -1000,
        -1000,
        isPlayVisible,
    )
    // Details links back to Play only when Play is shown.
    val startId = when {
        isPlayVisible -> playBtnId
        else -> -1000
    }
    val detailsButton = FocusItemValues(
        detailsBtnId,
        if (isFavVisible) favBtnId else -1000,
        startId,
        -1000,
        -1000,
        !isPlayVisible && isDetailsVisible,
    )
    // Favourite links back to Details, or to Play when Details is hidden; e.g. with only Play and
    // Favourite shown, Favourite's previous is Play.
    val startDetailsId = when {
        isDetailsVisible -> detailsBtnId
        isPlayVisible -> playBtnId
        else -> -1000
    }
    // Favourite is the default focus only when it is the only visible button.
    val isEnabledFavBtn = !isPlayVisible && !isDetailsVisible && isFavVisible

    val favButton = FocusItemValues(
        favBtnId,
        -1000,
        startDetailsId,
        -1000,
        -1000,
        isEnabledFavBtn,
    )
    // mutableMapOf keeps insertion order, so its values iterate Play, Details, Favourite. Only
    // visible buttons are added, while the DTO still carries all three FocusItemValues.
    val idMap = mutableMapOf<Int, FocusItemValues>()

    if (isPlayVisible) {
        idMap[playBtnId] = playButtonValues
    }

    if (isDetailsVisible) {
        idMap[detailsBtnId] = detailsButton
    }

    if (isFavVisible) {
        idMap[favBtnId] = favButton
    }

    // The item is stored with the graph so that click handlers can read the banner the graph was
    // built for.
    return StbBannerButtonsParamsDto(
        favButton = favButton,
        playButton = playButtonValues,
        detailsButton = detailsButton,
        idsMap = idMap,
        item = item,
    )
}
