/*
 * Draws the language choice of the STB sign-in: a button at the top right that opens a side panel,
 * the panel that lists the configured languages, and the row each language takes in it. The button
 * and the panel read one controller from LocalStbLanguageController. The button's click sets its
 * languagePanelVisibility to true, and the panel composes nothing while that flag is false, so the
 * order is button click, then panel composition, then onHideLanguagePanel to close it. Both take
 * the current locale and the language list from AppConfigProvider.config when they compose.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import kotlin.reflect.KFunction1

/**
 * The language button at the top of the STB sign-in, named in the app's current language: it opens
 * the language panel. Back on it goes to onClick, which tells whether the sign-in took it.
 */
@Composable
fun StbLanguageButton(requester: FocusRequester, onClick: () -> Boolean) {
    // Returning early removes the whole button, the full-screen box around it included, while the
    // controller marks it hidden.
    val controller = LocalStbLanguageController.current
    if (!controller.isLanguageButtonVisible.value) return
    // The selected locale both names the language and capitalises that name, so the label follows
    // that language's own rules.
    val locale = AppConfigProvider.config.selectedLanguageLocale
    val isFocused = remember { mutableStateOf(false) }
    // The outer box fills the screen and pins the button to the top-right corner, inset 48dp from
    // the edges.
    Box(modifier = Modifier.fillMaxSize().padding(appDimens.value48dp), contentAlignment = Alignment.TopEnd) {
        // Back and click are kept apart. Back, through remoteInputHandler, goes to onClick, and
        // the lambda hands back onClick's Boolean. A click only opens the panel, by setting
        // languagePanelVisibility. While focused, the background is the accent colour; otherwise
        // it is the translucent surface.
        Box(
            modifier = Modifier
                .remoteInputHandler { onClick() }
                .dpadFocusable(
                    onClick = { controller.languagePanelVisibility.value = true },
                    onFocusChanged = { isFocused.value = it },
                    focusRequester = requester,
                )
                .background(
                    if (isFocused.value) appColors.accent.primary.startColor else appColors.surface.opacityLight10,
                    RoundedCornerShape(appDimens.value12dp),
                )
                .padding(horizontal = appDimens.value24dp, vertical = appDimens.value12dp),
        ) {
            // Only the first character is title-cased, using the locale's rules; the rest of the
            // display name stays as getLangDisplayName returns it.
            StbTextBody1Bold(text = getLangDisplayName(locale).replaceFirstChar { it.titlecase(locale) })
        }
    }
}

/**
 * The panel of the app's languages, over the right of the screen while the language button has
 * opened it; the current language takes the focus. A pick (or back) closes it through
 * onHideLanguagePanel.
 */
@Composable
fun StbLanguagePanel(onHideLanguagePanel: (Boolean) -> Unit, onAction: KFunction1<LoginAction, Unit>) {
    // Like the button, the panel reads the shared controller and composes nothing until
    // languagePanelVisibility is true.
    val controller = LocalStbLanguageController.current
    if (!controller.languagePanelVisibility.value) return
    // Each configured locale is reduced to its language code, and the list keeps the config's
    // order.
    val languages = AppConfigProvider.config.appLangsList.map { it.language }
    // appLangList and selectedLang are remembered from the panel's first composition, so they hold
    // the list and the index taken when the panel opened; the item content receives them as state.
    val appLangList = remember { mutableStateOf(languages) }
    val selectedLang = remember {
        // indexOf gives -1 when the selected language is not in the list, and coerceAtLeast(0)
        // then points at the first entry. For example, a selected language absent from a two-entry
        // list gives index 0.
        mutableIntStateOf(languages.indexOf(AppConfigProvider.config.selectedLanguageLocale.language).coerceAtLeast(0))
    }
    // Handed to the item content; the effect at the end requests focus on it once the panel is
    // shown.
    val focusRequester = remember { FocusRequester() }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterEnd) {
        // A fixed 500dp-wide column at the right edge, full height, with its items centred
        // vertically. Back anywhere in it calls onHideLanguagePanel(false).
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .width(appDimens.value500dp)
                .background(appColors.background.constantDark)
                .remoteInputHandler { onHideLanguagePanel(false) }
                .padding(appDimens.value48dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // The rows come from StbLanguagePanelItemContent. It gets the language list, the focus
            // requester, the close and action callbacks and the two remembered states.
            StbLanguagePanelItemContent(languages, focusRequester, onHideLanguagePanel, onAction, appLangList, selectedLang)
        }
    }
    // Keyed on Unit, so the focus request runs once each time the panel enters the composition.
    // Because the panel returns early while hidden, each reopening starts it again.
    LaunchedEffect(Unit) { saveRequest(focusRequester) }
}

/**
 * One language of the panel: the focused row is lit, the selected one marked; the first and last
 * rows round their outer corners.
 */
@Composable
fun StbLoginLanguageItem(
    onClick: () -> Unit,
    item: String,
    isSelected: Boolean,
    focusRequester: FocusRequester?,
    isLangLast: Boolean,
    isLangFirst: Boolean,
) {
    // Each row tracks its own focus, so its background and text colour follow the d-pad.
    val isFocused = remember { mutableStateOf(false) }
    val radius = appDimens.value12dp
    // Only the outer corners are rounded. The first row gets 12dp on top and the last row 12dp at
    // the bottom. A single-row list, with both flags true, gets all four corners, and middle rows
    // get none.
    val shape = RoundedCornerShape(
        topStart = if (isLangFirst) radius else 0.dp,
        topEnd = if (isLangFirst) radius else 0.dp,
        bottomStart = if (isLangLast) radius else 0.dp,
        bottomEnd = if (isLangLast) radius else 0.dp,
    )
    // Rows are 72dp high and full width. The background is the accent colour while the row is
    // focused and the translucent surface otherwise.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(appDimens.value72dp)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, focusRequester = focusRequester)
            .background(if (isFocused.value) appColors.accent.primary.startColor else appColors.surface.opacityLight10, shape)
            .padding(horizontal = appDimens.value24dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The text is bright when the row is selected or focused and dimmed otherwise, so the
        // selected language stands out even without focus.
        StbTextBody1Bold(
            text = item,
            color = if (isSelected || isFocused.value) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
        )
    }
}
