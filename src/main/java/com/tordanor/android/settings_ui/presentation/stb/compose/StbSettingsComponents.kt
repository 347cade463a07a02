package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.SettingsScreens
import kotlin.reflect.KFunction1

/**
 * What the network check found, one step at a time: the device's internet, then the server.
 */
enum class CheckResults {
    INTERNET_ON,
    INTERNET_OFF,
    SERVER_OK,
    SERVER_ERROR,
    SERVER_FAIL,
}

sealed class CheckingState {
    data object CheckInProgress : CheckingState()
    data object CheckStopped : CheckingState()
}

/**
 * The state of one line of the network check (internet, server).
 */
enum class ConnectionItemState {
    Initial,
    Checking,
    Success,
    Failure,
}

enum class BounceAnimationState {
    StageHidden,
    StageRevealed,
}

/**
 * The network details screen's two checks: the connection engine asks the server, the system
 * provider pings it. The screen sets them when it opens.
 */
var connectionEngine: ConnectionEngine? = null
var systemProvider: SystemProvider? = null

/**
 * The actions of the STB subtitles screen.
 */
enum class StbServerSettingsAction {
    SaveSubsLanguage,
    CloseSubsLanguageScreen,
}

/**
 * One entry of an STB settings menu: its title and, at the end, its current value. It is marked
 * while selected (the entry last opened) and lit while focused; OK opens it.
 */
@Composable
fun StbSettingsItem(
    isFirst: Boolean,
    isEnabled: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onFocused: (Boolean) -> Unit,
    text: String,
    endText: String?,
    isDefault: Boolean,
    focusRequester: FocusRequester,
) {
    val isFocused = remember { mutableStateOf(false) }
    val background = when {
        isFocused.value -> appColors.accent.primary.startColor
        isSelected -> appColors.surface.opacityLight10
        else -> Color.Transparent
    }
    Row(
        modifier = Modifier
            .width(appDimens.value560dp)
            .padding(top = if (isFirst) appDimens.value2dp else appDimens.value4dp)
            .dpadFocusable(
                onClick = { if (isEnabled) onClick() },
                onFocusChanged = {
                    isFocused.value = it
                    onFocused(it)
                },
                focusRequester = focusRequester,
                isDefault = isDefault,
            )
            .background(background, RoundedCornerShape(appDimens.value12dp))
            .padding(horizontal = appDimens.value24dp, vertical = appDimens.value16dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StbTextBody1Bold(modifier = Modifier.weight(1f), text = text, maxLines = 1)
        if (!endText.isNullOrEmpty()) {
            StbTextBody2Regular(text = endText, color = appColors.textAndIcons.secondary, maxLines = 1)
        }
    }
}

/**
 * One entry of a settings menu list at index: items and namedItems hold the same entries. The
 * entry that was open before (previousDomainState), or else the one the screen starts on
 * (initialFocusState), is selected and takes the focus; after a log-out back nothing is.
 */
@Composable
fun StbSettingsMainScreenItem(
    items: List<*>,
    index: Int,
    item: Any?,
    previousDomainState: SettingsDomainState,
    initialFocusState: SettingsDomainState,
    onKeyUp: Function1<*, *>,
    onKeyLeft: Function1<*, *>,
    onActionFunc: KFunction1<SettingsAction, Unit>,
) {
    val screen = item as SettingsScreens
    val requester = remember { FocusRequester() }
    val state = (items[index] as SettingsScreens).state
    val isSelected = previousDomainState != SettingsDomainState.LogOut &&
        (if (items.any { (it as SettingsScreens).state == previousDomainState }) state == previousDomainState else state == initialFocusState)
    StbSettingsItem(
        isFirst = index == 0,
        isEnabled = true,
        isSelected = isSelected,
        onClick = { onActionFunc(SettingsAction.UpdateModelAction(state)) },
        onFocused = { focused -> if (focused) (onKeyUp as (Any?) -> Any?).invoke(requester) },
        text = LocalAppLocalizator.current.translateStringRes(screen.stringRes),
        endText = null,
        isDefault = isSelected,
        focusRequester = requester,
    )
    // Extra gap after the account settings entry
    if (screen == SettingsScreens.ACCOUNT_SETTINGS) {
        Spacer(Modifier.size(appDimens.value40dp))
    }
}

/**
 * One choice of a settings list with its check mark when chosen; the chosen one takes the focus.
 */
@Composable
fun StbSettingsCheckItem(onClick: () -> Unit, text: String, isChecked: Boolean, focusRequester: FocusRequester?) {
    val isFocused = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .width(appDimens.value560dp)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, focusRequester = focusRequester)
            .background(if (isFocused.value) appColors.accent.primary.startColor else Color.Transparent, RoundedCornerShape(appDimens.value12dp))
            .padding(horizontal = appDimens.value24dp, vertical = appDimens.value16dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StbTextBody1Bold(modifier = Modifier.weight(1f), text = text, maxLines = 1)
        if (isChecked) {
            Image(
                painter = rememberVectorPainter(Icons.Filled.Check),
                contentDescription = null,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.primary),
                modifier = Modifier.size(appDimens.value24dp),
            )
        }
    }
}

/**
 * A thin scroll bar at the end of a settings list, as long as the visible share of the list.
 */
fun Modifier.settingLanguagesScrollbar(state: LazyListState): Modifier = drawWithContent {
    drawContent()
    val total = state.layoutInfo.totalItemsCount
    val visible = state.layoutInfo.visibleItemsInfo.size
    if (total == 0 || visible >= total) return@drawWithContent
    val barHeight = size.height * visible / total
    val top = (size.height - barHeight) * state.firstVisibleItemIndex / (total - visible).coerceAtLeast(1)
    drawRect(Color.White.copy(alpha = 0.4f), Offset(size.width - 4f, top), Size(4f, barHeight))
}

/**
 * A settings screen's line under its title.
 */
@Composable
fun StbSettingsSubTitleText(titleText: Int, textAlign: TextAlign, modifier: Modifier, textColor: Color) {
    StbTextBody2Regular(modifier = modifier, text = LocalAppLocalizator.current.translateStringRes(titleText), color = textColor, textAlign = textAlign)
}

@Composable
fun StbSettingsDivider() {
    Spacer(Modifier.fillMaxWidth().height(appDimens.value1dp).background(appColors.surface.opacityLight10))
}
