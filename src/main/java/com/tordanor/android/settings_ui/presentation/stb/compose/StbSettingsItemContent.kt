/*
 * Renders one lazy-list item chosen by kind: either a settings menu entry (kind 0) or an episode
 * card for a grid, list or tablet list. The caller passes the item scope, index, composer and
 * change flags, and invoke first decides whether the item can be skipped. It then opens replace
 * groups and remembers focus requesters and callbacks in composer slots so they survive
 * recomposition. Menu clicks go through SettingsScreenClickHandler, which turns the chosen screen
 * into an UpdateModelAction for onActionFunc. Episode items report their index to onKeyUp while
 * composing and route click and long click to onActionFunc and onKeyLeft.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.moengage.core.internal.utils.MoEUtils
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsDomainState.LogOut
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.SettingsScreens
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowEpisodeCardWithTextPlayer
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowEpisodeCardWithTextPlayerTablet
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction
import okio.Okio

/** Invokes a one-argument function whose parameter type is not known here. */
@Suppress("UNCHECKED_CAST")
private fun Any.invokeWith(arg: Any?) {
    (this as (Any?) -> Any?).invoke(arg)
}

/**
 * Item content for the settings menu (kind 0) and for the episode lists:
 * grid (kind 1), list (kind 2) and tablet list (other kinds).
 * For the episode kinds [namedItems] holds the fallback episode, [previousDomainState]
 * the selected episode id and [initialFocusState] the card modifier.
 */
class StbSettingsItemContent private constructor(
    private val kind: Int,
    private val items: List<*>,
    private val namedItems: Any?,
    private val previousDomainState: Any?,
    private val initialFocusState: Any?,
    private val onKeyUp: Function1<*, *>,
    private val onKeyLeft: Function1<*, *>,
    private val onActionFunc: KFunction<*>,
) : Function4<Any?, Int, Composer, Int, Unit> {

    /**
     * Settings menu form; it fixes kind to 0, and the two state arguments feed the selection check
     * in invoke.
     */
    constructor(
        items: List<*>,
        namedItems: List<*>,
        previousDomainState: SettingsDomainState?,
        initialFocusState: SettingsDomainState?,
        onKeyUp: Function1<*, *>,
        onKeyLeft: Function1<*, *>,
        onActionFunc: KFunction<*>,
    ) : this(0, items, namedItems, previousDomainState, initialFocusState, onKeyUp, onKeyLeft, onActionFunc)

    /**
     * Episode form; the caller picks kind, and fallbackEpisode, selectedEpisodeId and modifier
     * land in the untyped namedItems, previousDomainState and initialFocusState fields, so the
     * casts in invoke must match these types.
     */
    constructor(
        items: PersistentList<*>,
        onKeyUp: Function1<*, *>,
        fallbackEpisode: TvShowEpisode?,
        selectedEpisodeId: Int?,
        modifier: Modifier,
        onActionFunc: KFunction<*>,
        onKeyLeft: Function1<*, *>,
        kind: Int,
    ) : this(kind, items, fallbackEpisode, selectedEpisodeId, modifier, onKeyUp, onKeyLeft, onActionFunc)

    override fun invoke(
        scope: Any?,
        index: Int,
        composer: Composer,
        changedFlags: Int,
    ) {
        // The cast throws if the host passes a Composer that is not a ComposerImpl.
        val composerImpl = composer as ComposerImpl
        var dirty = changedFlags
        // Only when the caller left the scope bits (mask 6) empty does the composer compare scope
        // itself, recording 4 for changed or 2 for unchanged; index gets the same treatment in
        // bits 0x30, with 32 and 16.
        if (changedFlags and 6 == 0) {
            dirty = dirty or if (composerImpl.changed(scope)) 4 else 2
        }
        if (changedFlags and 0x30 == 0) {
            dirty = dirty or if (composerImpl.changed(index)) 32 else 16
        }
        // Skipping needs 0x02, 0x10 and 0x80 set and 0x01 clear; this method never sets 0x80, so
        // that bit must come from changedFlags. Example: changedFlags 0x80 with scope and index
        // unchanged gives dirty 0x92, and 0x92 and 0x93 is 0x92, so the item is skipped when the
        // composer is skipping.
        if (dirty and 0x93 == 0x92 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                // items supplies the screen only for the spacer check below, while state and text
                // come from namedItems at the same index, so both lists must be longer than index.
                val screen = items[index] as SettingsScreens
                composerImpl.startReplaceGroup(1126238317)
                composerImpl.startReplaceGroup(1975991921)
                // The FocusRequester is created only when the slot is empty, then reused on later
                // compositions of this item.
                var rememberedRequester = composerImpl.rememberedValue()
                if (rememberedRequester == Composer.Companion.Empty) {
                    rememberedRequester = FocusRequester()
                    composerImpl.updateRememberedValue(rememberedRequester)
                }
                val requester = rememberedRequester as FocusRequester
                composerImpl.endReplaceGroup()
                val screens = namedItems as List<*>
                val state = (screens[index] as SettingsScreens).state
                val isFirst = index == 0
                // An entry is selected when its state equals previousDomainState or
                // initialFocusState, but never while previousDomainState is LogOut; with LogOut as
                // previous state and this state as initial, the result is still false.
                val previousState = previousDomainState as SettingsDomainState?
                val isSelected = previousState != LogOut &&
                    (state == previousState || state == initialFocusState as SettingsDomainState?)
                val translatedText = ((composerImpl.consume(LocalAppLocalizator) as AppLocalizator))
                    .translateStringRes((screens[index] as SettingsScreens).stringRes)
                // A new click handler is made on each composition; it holds the index rather than
                // the screen, so it reads namedItems at click time.
                val onClick = SettingsScreenClickHandler(onActionFunc, screens, index, 0)
                composerImpl.startReplaceGroup(1976017842)
                val keyUpChanged = composerImpl.changed(onKeyUp)
                var rememberedKeyUp = composerImpl.rememberedValue()
                // The key-up wrapper is rebuilt only when onKeyUp changed or the slot is empty;
                // otherwise the stored lambda is reused.
                if (keyUpChanged || rememberedKeyUp == Composer.Companion.Empty) {
                    rememberedKeyUp = { event: Any? -> onKeyUp.invokeWith(event) }
                    composerImpl.updateRememberedValue(rememberedKeyUp)
                }
                val onItemKeyUp = rememberedKeyUp as Function1<*, *>
                composerImpl.endReplaceGroup()
                composerImpl.startReplaceGroup(1976024365)
                // The non-short-circuit or runs both changed calls, so both callbacks are recorded
                // every time; the combined handler calls onKeyLeft first, then onKeyUp, with the
                // same event.
                val keysChanged = composerImpl.changed(onKeyLeft) or composerImpl.changed(onKeyUp)
                var rememberedKeys = composerImpl.rememberedValue()
                if (keysChanged || rememberedKeys == Composer.Companion.Empty) {
                    rememberedKeys = { event: Any? ->
                        onKeyLeft.invokeWith(event)
                        onKeyUp.invokeWith(event)
                    }
                    composerImpl.updateRememberedValue(rememberedKeys)
                }
                val onItemKeys = rememberedKeys as Function1<*, *>
                composerImpl.endReplaceGroup()
                // isFirst is true only at index 0, and onKeyLeft is passed both on its own and
                // inside the combined key handler.
                MoEUtils.StbSettingsItem(
                    isFirst,
                    true,
                    isSelected,
                    onClick,
                    onItemKeyUp,
                    translatedText,
                    null,
                    false,
                    requester,
                    onKeyLeft,
                    onItemKeys,
                    composerImpl,
                    100663344,
                    0,
                    192
                )
                // This group is opened whether or not the spacer is drawn, so the group structure
                // is the same for every screen.
                composerImpl.startReplaceGroup(1976036473)
                // Extra gap after the account settings entry
                if (screen == SettingsScreens.ACCOUNT_SETTINGS) {
                    Spacer(Modifier.size(Okio.getAppDimens(composerImpl).value40dp), composerImpl)
                }
                composerImpl.endReplaceGroup()
                composerImpl.endReplaceGroup()
            }
            1 -> {
                // A null entry falls back to namedItems, and if that is also null the cast throws.
                val episode = items[index] as TvShowEpisode?
                composerImpl.startReplaceGroup(924836352)
                // onKeyUp receives the index each time this item composes, not only on key input.
                onKeyUp.invokeWith(index)
                val shownEpisode = episode ?: namedItems as TvShowEpisode
                // Keying the movable group by episode id keeps the remembered click lambdas with
                // their episode when entries move in the list.
                composerImpl.startMovableGroup(445478000, shownEpisode.id)
                composerImpl.startReplaceGroup(445478985)
                var rememberedClick = composerImpl.rememberedValue()
                // Both lambdas are built only when their slot is empty, so they keep the episode
                // and callbacks seen at the first composition of this id.
                if (rememberedClick == Composer.Companion.Empty) {
                    rememberedClick = { onActionFunc.invokeWith(shownEpisode) }
                    composerImpl.updateRememberedValue(rememberedClick)
                }
                val onClick = rememberedClick as () -> Unit
                composerImpl.endReplaceGroup()
                composerImpl.startReplaceGroup(445486950)
                var rememberedLongClick = composerImpl.rememberedValue()
                if (rememberedLongClick == Composer.Companion.Empty) {
                    rememberedLongClick = { onKeyLeft.invokeWith(shownEpisode) }
                    composerImpl.updateRememberedValue(rememberedLongClick)
                }
                val onLongClick = rememberedLongClick as () -> Unit
                composerImpl.endReplaceGroup()
                // Selection compares ids; a null selectedEpisodeId leaves every card unselected.
                val selectedId = previousDomainState as Int?
                MobileTvShowEpisodeCardWithTextPlayer(
                    shownEpisode,
                    selectedId != null && shownEpisode.id == selectedId,
                    initialFocusState as Modifier,
                    onClick,
                    onLongClick,
                    composerImpl,
                    27648
                )
                composerImpl.endMovableGroup()
                composerImpl.endReplaceGroup()
            }
            2 -> {
                // Same flow as kind 1, differing only in its group keys.
                val episode = items[index] as TvShowEpisode?
                composerImpl.startReplaceGroup(1401967606)
                onKeyUp.invokeWith(index)
                val shownEpisode = episode ?: namedItems as TvShowEpisode
                composerImpl.startMovableGroup(-370414662, shownEpisode.id)
                composerImpl.startReplaceGroup(-370413645)
                var rememberedClick = composerImpl.rememberedValue()
                if (rememberedClick == Composer.Companion.Empty) {
                    rememberedClick = { onActionFunc.invokeWith(shownEpisode) }
                    composerImpl.updateRememberedValue(rememberedClick)
                }
                val onClick = rememberedClick as () -> Unit
                composerImpl.endReplaceGroup()
                composerImpl.startReplaceGroup(-370405712)
                var rememberedLongClick = composerImpl.rememberedValue()
                if (rememberedLongClick == Composer.Companion.Empty) {
                    rememberedLongClick = { onKeyLeft.invokeWith(shownEpisode) }
                    composerImpl.updateRememberedValue(rememberedLongClick)
                }
                val onLongClick = rememberedLongClick as () -> Unit
                composerImpl.endReplaceGroup()
                val selectedId = previousDomainState as Int?
                MobileTvShowEpisodeCardWithTextPlayer(
                    shownEpisode,
                    selectedId != null && shownEpisode.id == selectedId,
                    initialFocusState as Modifier,
                    onClick,
                    onLongClick,
                    composerImpl,
                    27648
                )
                composerImpl.endMovableGroup()
                composerImpl.endReplaceGroup()
            }
            else -> {
                // Same flow again for any other kind, negatives included, but it draws the tablet
                // card.
                val episode = items[index] as TvShowEpisode?
                composerImpl.startReplaceGroup(-323390479)
                onKeyUp.invokeWith(index)
                val shownEpisode = episode ?: namedItems as TvShowEpisode
                composerImpl.startMovableGroup(1097949279, shownEpisode.id)
                composerImpl.startReplaceGroup(1097950255)
                var rememberedClick = composerImpl.rememberedValue()
                if (rememberedClick == Composer.Companion.Empty) {
                    rememberedClick = { onActionFunc.invokeWith(shownEpisode) }
                    composerImpl.updateRememberedValue(rememberedClick)
                }
                val onClick = rememberedClick as () -> Unit
                composerImpl.endReplaceGroup()
                composerImpl.startReplaceGroup(1097958012)
                var rememberedLongClick = composerImpl.rememberedValue()
                if (rememberedLongClick == Composer.Companion.Empty) {
                    rememberedLongClick = { onKeyLeft.invokeWith(shownEpisode) }
                    composerImpl.updateRememberedValue(rememberedLongClick)
                }
                val onLongClick = rememberedLongClick as () -> Unit
                composerImpl.endReplaceGroup()
                val selectedId = previousDomainState as Int?
                MobileTvShowEpisodeCardWithTextPlayerTablet(
                    shownEpisode,
                    selectedId != null && shownEpisode.id == selectedId,
                    initialFocusState as Modifier,
                    onClick,
                    onLongClick,
                    composerImpl,
                    27648
                )
                composerImpl.endMovableGroup()
                composerImpl.endReplaceGroup()
            }
        }
    }
}

/** Opens the settings screen at [index]; every [kind] behaves the same. */
class SettingsScreenClickHandler(
    private val onActionFunc: KFunction<*>,
    private val namedItems: List<*>,
    private val index: Int,
    kind: Int,
) : Function0<Unit> {
    /**
     * The screen is looked up at click time, so namedItems must still hold a SettingsScreens at
     * index; its state reaches onActionFunc wrapped in UpdateModelAction.
     */
    override fun invoke() {
        onActionFunc.invokeWith(SettingsAction.UpdateModelAction((namedItems[index] as SettingsScreens).state))
    }
}
