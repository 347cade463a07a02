/*
 * Holds one restartable composable call and picks its target by classId, so a single Function2
 * type can re-run any of twenty-one composables (0 through 19 plus a fallback) with their saved
 * arguments. The constructors differ only in how they spread their arguments over the four untyped
 * slots. invoke casts each slot back to the type the chosen target expects and calls it with the
 * composer. The stored changed value, not the flags passed to invoke, is what reaches the target
 * on every restart.
 */
package com.tordanor.media_ui.cast

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState.UiPlayer
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.StbVodCategoryContentKt
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState.Content as MovieCategoryContent
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState.Content as MovieMainContent
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.main.StbMovieMainScreenContentKt
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState.Content as TvShowCategoryContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState.Content as TvShowMainContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState.Content as TvShowPreviewContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.StbTvShowsDetailsScreenKt
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.main.StbTvShowMainScreenContentKt
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsKt
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerOnScreenActionButtonsKt
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.collections.immutable.PersistentList
import okio.Okio
import okio.Utf8
import kotlin.ResultKt
import kotlin.reflect.KFunction

// Restart lambda shared by several composables; classId selects which one is invoked again.
class `ChromeCastDeviceDialogKt$ChromeCastDeviceDialog$3` private constructor(
    private val classId: Int,
    private val value: Any?,
    private val setShowDialog: Any?,
    private val playerStateHandler: Any?,
    private val showChromeCastActivity: Any?,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Stores modifier in value, state in setShowDialog, handler in playerStateHandler and action
     * in showChromeCastActivity. That is the slot order classIds 16 and 17 read back, so any other
     * classId makes invoke cast these objects to unrelated types.
     */
    constructor(
        modifier: Modifier?,
        state: VisibilityState?,
        handler: PlayerStateHandler?,
        action: Function0<Unit>?,
        changed: Int,
        classId: Int,
    ) : this(classId, modifier, state, handler, action, changed)

    /**
     * Unlike the primary constructor, the second positional argument lands in
     * showChromeCastActivity and the third in setShowDialog. For classId 0, a call (item,
     * openActivity, setShow, handler, changed, 0) reaches ChromeCastDeviceDialog as (item,
     * setShow, openActivity, handler).
     */
    constructor(
        value: Any?,
        showChromeCastActivity: Any?,
        setShowDialog: Any?,
        playerStateHandler: Any?,
        changed: Int,
        classId: Int,
    ) : this(classId, value, setShowDialog, playerStateHandler, showChromeCastActivity, changed)

    // The trailing argument only distinguishes this argument order from the six-argument constructor.
    constructor(
        value: Any?,
        setShowDialog: Any?,
        showChromeCastActivity: Any?,
        playerStateHandler: Any?,
        changed: Int,
        classId: Int,
        overloadMarker: Int,
    ) : this(classId, value, setShowDialog, playerStateHandler, showChromeCastActivity, changed)

    /**
     * Always builds classId 13, with focusRequester in value, callback in setShowDialog,
     * secondAction in playerStateHandler and action in showChromeCastActivity.
     * MobilePlayerFakeTextField later receives (action, callback, focusRequester, secondAction),
     * the order these parameters were given.
     */
    constructor(
        action: Function0<Unit>?,
        callback: Function1<*, *>?,
        focusRequester: FocusRequester?,
        secondAction: Function0<Unit>?,
        changed: Int,
    ) : this(13, focusRequester, callback, secondAction, action, changed)

    /**
     * Fits classIds 8 to 12, whose value slot holds a function reference, and callback fills
     * setShowDialog. first is stored in showChromeCastActivity and second in playerStateHandler,
     * so for classId 8 first must be the NavigationItems and second the MovieCategoryContent. For
     * classId 11, first is the TvShowPreviewContent and second another function reference.
     */
    constructor(
        function: KFunction<*>?,
        first: Any?,
        second: Any?,
        callback: Function1<*, *>?,
        changed: Int,
        classId: Int,
    ) : this(classId, function, callback, second, first, changed)

    /**
     * The flags argument is ignored. Each branch rebuilds the target's changed argument from the
     * stored changed value with its lowest bit set, passed through Updater.updateChangedFlags, so
     * every restart hands the same flags to the target. Each slot is cast with as, so a slot
     * holding an object of another non-generic type raises ClassCastException. Null passes every
     * cast because all target types are nullable.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            // Only here do the slot names match the target's parameters. In the other branches the
            // slots are generic holders whose meaning is fixed by the casts in that branch.
            0 -> return Okio.ChromeCastDeviceDialog(value as PlayerItemNew?, setShowDialog as Function1<Boolean, Unit>?, showChromeCastActivity as Function0<Unit>?, playerStateHandler as MobilePlayerStateHandler?, composer, Updater.updateChangedFlags(changed or 1))

            1 -> return ResultKt.MobileTvPlayerPreviewPrograms(value as ChannelItem?, showChromeCastActivity as KFunction<Unit?>?, setShowDialog as Function1<Boolean, Unit>?, playerStateHandler as SmartCatchupData?, composer, Updater.updateChangedFlags(changed or 1))

            2 -> return ResultKt.TabletTvPreviewHorizontalComponent(value as KFunction<Unit?>?, showChromeCastActivity as UiPlayer?, playerStateHandler as KFunction<Unit?>?, setShowDialog as Function1<Boolean, Unit>?, composer, Updater.updateChangedFlags(changed or 1))

            // showChromeCastActivity must hold a boxed Int here, as it also does for classIds 5
            // and 7. An Int passed through the Any? constructor parameters is boxed when stored
            // and unboxed by this cast.
            3 -> return Utf8.StbTvMainScreenCategories(value as Modifier?, setShowDialog as PersistentList<*>?, showChromeCastActivity as Int?, playerStateHandler as KFunction<*>?, composer, Updater.updateChangedFlags(changed or 1))

            // All four slots are cast to String?, so the slot order alone decides which text goes
            // to which parameter of StbTvPlayerEpgCurrentItem.
            4 -> return Utf8.StbTvPlayerEpgCurrentItem(value as String?, setShowDialog as String?, showChromeCastActivity as String?, playerStateHandler as String?, composer, Updater.updateChangedFlags(changed or 1))

            5 -> return ResultKt.StbPlayerInfoContent(value as StbPlayerStateHandler?, setShowDialog as String?, showChromeCastActivity as Int?, playerStateHandler as String?, composer, Updater.updateChangedFlags(changed or 1))

            6 -> return ResultKt.MobileMainAppScreen(value as MobileMainFrameViewModel?, showChromeCastActivity as Function0<Unit>?, setShowDialog as MainFrameDomainModel?, playerStateHandler as Function0<Unit>?, composer, Updater.updateChangedFlags(changed or 1))

            7 -> return Utf8.MobileTvShowsDetailsShowContentSeasonsRow(value as PersistentList<*>?, setShowDialog as Function1<*, *>?, showChromeCastActivity as Int?, playerStateHandler as Function1<*, *>?, composer, Updater.updateChangedFlags(changed or 1))

            8 -> return StbVodCategoryContentKt.StbMovieCategoryContent(value as KFunction<*>?, showChromeCastActivity as NavigationItems?, playerStateHandler as MovieCategoryContent?, setShowDialog as Function1<*, *>?, composer, Updater.updateChangedFlags(changed or 1))

            9 -> return StbVodCategoryContentKt.StbTvShowCategoryContent(value as KFunction<*>?, showChromeCastActivity as NavigationItems?, playerStateHandler as TvShowCategoryContent?, setShowDialog as Function1<*, *>?, composer, Updater.updateChangedFlags(changed or 1))

            10 -> return StbMovieMainScreenContentKt.StbMovieMainScreenContent(value as KFunction<*>?, showChromeCastActivity as NavigationItems?, playerStateHandler as MovieMainContent?, setShowDialog as Function1<*, *>?, composer, Updater.updateChangedFlags(changed or 1))

            // Unlike classIds 8, 9, 10 and 12, this branch reads the content object from
            // showChromeCastActivity and a second function reference from playerStateHandler.
            11 -> return StbTvShowsDetailsScreenKt.StbTvShowsDetailsScreen(value as KFunction<*>?, showChromeCastActivity as TvShowPreviewContent?, setShowDialog as Function1<*, *>?, playerStateHandler as KFunction<*>?, composer, Updater.updateChangedFlags(changed or 1))

            12 -> return StbTvShowMainScreenContentKt.StbTvShowMainScreenContent(value as KFunction<*>?, showChromeCastActivity as NavigationItems?, playerStateHandler as TvShowMainContent?, setShowDialog as Function1<*, *>?, composer, Updater.updateChangedFlags(changed or 1))

            // Target parameters are read in the order showChromeCastActivity, setShowDialog,
            // value, playerStateHandler, which the classId 13 constructor arranges.
            13 -> return Utf8.MobilePlayerFakeTextField(showChromeCastActivity as Function0<Unit>?, setShowDialog as Function1<*, *>?, value as FocusRequester?, playerStateHandler as Function0<Unit>?, composer, Updater.updateChangedFlags(changed or 1))

            14 -> return PipComponentsKt.PipPlayerBottomButtonsComponent(value as PipPlayerHandler?, setShowDialog as Modifier?, showChromeCastActivity as StbPLayerExtendedStateController?, playerStateHandler as PlayerButtonsFeatureParams?, composer, Updater.updateChangedFlags(changed or 1))

            15 -> return PipComponentsKt.PipPlayerBottomComponentTopContent(value as PipPlayerHandler?, setShowDialog as VisibilityState?, showChromeCastActivity as StbPLayerExtendedStateController?, playerStateHandler as PlayerButtonsFeatureParams?, composer, Updater.updateChangedFlags(changed or 1))

            16 -> return PipComponentsKt.PipPlayerOnScreenActionButtons(value as Modifier?, setShowDialog as VisibilityState?, playerStateHandler as PipPlayerHandler?, showChromeCastActivity as Function0<Unit>?, composer, Updater.updateChangedFlags(changed or 1))

            17 -> return MobilePlayerOnScreenActionButtonsKt.MobilePlayerOnScreenActionButtons(value as Modifier?, setShowDialog as VisibilityState?, playerStateHandler as MobilePlayerStateHandler?, showChromeCastActivity as Function0<Unit>?, composer, Updater.updateChangedFlags(changed or 1))

            18 -> return Utf8.StbPlayerBottomButtonNew(value as Modifier?, setShowDialog as String?, showChromeCastActivity as Function0<Unit>?, playerStateHandler as FocusRequester?, composer, Updater.updateChangedFlags(changed or 1))

            // Any classId not matched by 0 through 19, including negative values, falls through to
            // the StbTrackList branch below. That branch reads a ListDto, a callback, a Modifier
            // and a Track.
            19 -> return Okio.`_access$StbSettingsTracksState`(value as ListDto<*>?, setShowDialog as Function1<*, *>?, showChromeCastActivity as String?, playerStateHandler as TrackType?, composer, Updater.updateChangedFlags(changed or 1))

            else -> return ResultKt.StbTrackList(value as ListDto<*>?, setShowDialog as Function1<*, *>?, showChromeCastActivity as Modifier?, playerStateHandler as Track?, composer, Updater.updateChangedFlags(changed or 1))
        }
    }
}
