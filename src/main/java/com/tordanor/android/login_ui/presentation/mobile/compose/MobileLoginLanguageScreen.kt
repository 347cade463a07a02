/*
 * Lists the languages from AppConfigProvider.config.appLangsList, each in its own name, and lights
 * the one whose language code matches the selected locale. A tap sends ChangeLanguageAction with
 * the tapped code and the state's previousState. System back sends BackAction. The screen builds
 * its rows inline. MobileLanguageItem and MobileLangDivider are separate pieces with the same
 * look, where the caller supplies the names, the codes and the selection.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import java.util.Locale

/**
 * The languages of the app, each in its own name; choosing one changes the language and returns to
 * the screen the choice was opened from.
 */
@Composable
fun MobileLoginLanguageScreen(
    state: LoginDomainState.ChangeLanguage,
    action: (LoginAction) -> Unit,
) {
    BackHandler { action(LoginAction.BackAction) }
    // Only the language code is compared, so locales such as en-US and en-GB in the list would
    // both be lit when English is selected.
    val selected = AppConfigProvider.config.selectedLanguageLocale.language
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = appDimens.value16dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Lazy list keys must be unique, so the list may not hold two locales with the same
        // language tag.
        items(AppConfigProvider.config.appLangsList, key = { it.toLanguageTag() }) { locale ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = appDimens.value52dp)
                    .noRippleClickable { action(LoginAction.ChangeLanguageAction(locale.language, state.previousState)) },
                contentAlignment = Alignment.CenterStart,
            ) {
                // The name is given in the locale's own language, with the first letter
                // title-cased by that locale's rules. For example, French gives "français", shown
                // as "Français".
                TextLabel1B16Bold(
                    text = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) },
                    color = if (locale.language == selected) appColors.accent.primary.startColor else appColors.textAndIcons.primary,
                )
            }
        }
    }
}

/**
 * One language of a mobile language list, in its own name (langName); the selected one is lit.
 * A tap gives its code (lang) to onClick.
 */
@Composable
fun MobileLanguageItem(langName: String, lang: String, selectedLang: String, onClick: (String) -> Unit) {
    // The whole row of at least 52dp is the tap target. The selection is a plain string match of
    // lang against selectedLang.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = appDimens.value52dp)
            .noRippleClickable { onClick(lang) },
        contentAlignment = Alignment.CenterStart,
    ) {
        TextLabel1B16Bold(
            text = langName,
            color = if (lang == selectedLang) appColors.accent.primary.startColor else appColors.textAndIcons.primary,
        )
    }
}

/** The thin line between two languages of a mobile language list. */
@Composable
fun MobileLangDivider() {
    // A 1dp full-width line in the light surface colour.
    Box(modifier = Modifier.fillMaxWidth().height(appDimens.value1dp).background(appColors.surface.opacityLight10))
}
