/*
 * Provides LazyListScope extensions that emit one row per list entry. Two build language rows, one
 * for the set-top-box login panel and one for the mobile login screen; the third builds the
 * set-top-box guest settings menu. Rows read and write the state holders the caller passes in.
 * They report choices by invoking the given action function with a LoginAction or SettingsAction.
 * Display names are capitalised in the language's own locale.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.view.KeyEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLangDivider
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLanguageItem
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsDomainState.MainScreen
import com.tordanor.android.settings_ui.presentation.stb.SettingsScreens
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsItem
import kotlin.reflect.KFunction1
import java.util.Locale

/**
 * The row count comes from items, but each row's language code comes from appLangList at the same
 * index, so appLangList must hold at least as many entries as items. The item value itself serves
 * only as the composition key.
 */
fun LazyListScope.StbLanguagePanelItemContent(
    items: List<String>,
    focusRequester: FocusRequester?,
    updateLangPanelVisibility: (Boolean) -> Unit,
    onAction: KFunction1<LoginAction, Unit>,
    appLangList: MutableState<List<String>>,
    selectedLang: MutableIntState,
) = itemsIndexed(items = items,
    itemContent = { index, item ->
        key(item) {
            // Built from appLangList rather than item, so both lists must stay in the same order
            // for the label to match its key.
            val locale = Locale(appLangList.value[index])
            // Capitalize the first letter using the language's own locale
            val itemContent = getLangDisplayName(locale).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(locale) else it.toString()
            }
            // Selection is tracked by position, not by language code, so reordering appLangList
            // moves the highlight to a different language.
            val isSelectedIndex = selectedLang.intValue == index
            // Only the selected row receives focusRequester, so a caller requesting focus lands on
            // the current language. The first and last flags let the row style the ends of the
            // list.
            StbLoginLanguageItem(
                onClick = {
                    if (selectedLang.intValue != index) {
                        // A ChangeLanguageAction is sent only when a different row is picked. The
                        // panel closes on every click, including a click on the row that is
                        // already selected.
                        selectedLang.intValue = index
                        onAction.invoke(
                            LoginAction.ChangeLanguageAction(
                                language = appLangList.value[index], prevState = null,
                            )
                        )
                    }
                    updateLangPanelVisibility(false)
                },
                item = itemContent,
                isSelected = isSelectedIndex,
                focusRequester = if (selectedLang.intValue == index) focusRequester else null,
                isLangLast = index == appLangList.value.lastIndex,
                isLangFirst = index == 0
            )
        }
    })

/**
 * Unlike the set-top-box variant, the code comes straight from items, and selection is tracked by
 * language code in selectedLang.
 */
fun LazyListScope.MobileLanguageItemContent(
    items: List<String>,
    onActionFunc: KFunction1<LoginAction, Unit>,
    changeLanguageState: LoginDomainState.ChangeLanguage,
    selectedLang: MutableState<String>,
    isLangChanged: MutableState<Boolean>,
    appLangList: MutableState<List<String>>,
) = itemsIndexed(items = items,
    itemContent = { index, lang ->
        val locale = Locale(lang)
        // Capitalize the first letter using the language's own locale
        val langName = getLangDisplayName(locale).replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(locale) else it.toString()
        }
        MobileLanguageItem(langName, lang, selectedLang.value) { newLang ->
            selectedLang.value = newLang
            // Marks that the user changed the language before dispatching
            // SelectLanguageStateAction with the state the caller supplied.
            isLangChanged.value = true
            onActionFunc.invoke(LoginAction.SelectLanguageStateAction(changeLanguageState))
        }
        if (index < appLangList.value.lastIndex) {
            // A divider follows every row except the one at appLangList's last index. For example,
            // with three languages, dividers appear after rows 0 and 1.
            MobileLangDivider()
        }
    })

/**
 * Text, state and click action are taken from settingsScreens[index]. Items sets the row count,
 * and screen is used only for the SIGN_IN spacer. A row counts as selected when its state equals
 * currentState or is a MainScreen.
 */
fun LazyListScope.StbSettingsGuestItemContent(
    items: List<SettingsScreens>,
    settingsScreens: List<SettingsScreens>,
    currentState: SettingsDomainState,
    onItemFocused: (FocusRequester) -> Unit,
    onNavigateToContent: (FocusRequester) -> Unit,
    onAction: KFunction1<SettingsAction, Unit>,
) = itemsIndexed(items = items,
    itemContent = { index, screen ->
        val focusRequester = remember { FocusRequester() }
        val state = settingsScreens[index].state
        val isSelected = state == currentState || state is MainScreen
        val text = LocalAppLocalizator.current.translateStringRes(settingsScreens[index].stringRes)
        Box(Modifier.onPreviewKeyEvent {
            // Only the key-down of D-pad right is consumed; it hands this row's requester to
            // onNavigateToContent. Every other event returns false and propagates normally.
            if (it.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            ) {
                onNavigateToContent(focusRequester)
                true
            } else false
        }) {
            // onFocused reports this row's requester only when the row gains focus, not when it
            // loses it.
            StbSettingsItem(
                isFirst = index == 0,
                isEnabled = true,
                isSelected = isSelected,
                onClick = {
                    onAction.invoke(SettingsAction.UpdateModelAction(settingsScreens[index].state))
                },
                onFocused = { isFocused: Boolean ->
                    if (isFocused) onItemFocused(focusRequester)
                },
                text = text,
                endText = null,
                isDefault = false,
                focusRequester = focusRequester,
            )
        }
        if (SettingsScreens.valueOf(screen.name) == SettingsScreens.SIGN_IN) {
            // Adds vertical space after the SIGN_IN row only.
            Spacer(Modifier.size(getAppDimens().value40dp))
        }
    })
