/*
 * Shows a remote-driven subtitle language picker for the set-top box settings, listing the system
 * provider's available languages with an OFF entry first. The saved default subtitle language
 * picks the initially checked row, and the list scrolls to that row and focuses it. Clicking a row
 * checks it and sends SaveSubsLanguage with that row's raw code through onActionFunc, while back
 * sends CloseSubsLanguageScreen.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import java.util.Locale
import kotlin.reflect.KFunction2

@Composable
public fun StbSubsLanguageScreen(onActionFunc: KFunction2<StbServerSettingsAction, @ParameterName(name = "action") Any?, Unit>) {
  // The same state drives the list, its scrollbar modifier and the initial scroll in the launched
  // effect.
  val lazyScrollState = rememberLazyListState()
  val systemLanguageSet = AppConfigProvider.config.systemProvider.availableLanguages.toMutableList()
  // OFF goes in at index 0 so it always heads the list and is the row the fallback below selects.
  systemLanguageSet.add(0, "OFF")
  val systemLanguageList = systemLanguageSet.toList()
  // With no saved default the screen preselects en, which matches a row only if the provider lists
  // en.
  val currentLanguage = AppConfigProvider.config.defaultSubsLang ?: "en"
  // A saved off value is swapped for the localized Off label before the indexOf lookup; if that
  // label differs from the raw OFF entry, the lookup yields -1 and the fallback below picks index
  // 0.
  val selectedLanguage = if (currentLanguage.lowercase() == "off".lowercase()) {
    LocalAppLocalizator.current.translateStringRes(R.string.off)
  } else {
    currentLanguage
  }
  Column(
    modifier = Modifier.fillMaxSize().remoteInputHandler(onBackPressed = {
      onActionFunc(StbServerSettingsAction.CloseSubsLanguageScreen, null)
    }).provideDefaultBg(),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Spacer(modifier = Modifier.size(AppTheme.dimens.value172dp))
    val subtitlesTitle = LocalAppLocalizator.current.translateStringRes(R.string.subtitles_language)
    StbTextTitle0_1Bold(text = subtitlesTitle, color = AppTheme.colors.textAndIcons.primary)
    Spacer(modifier = Modifier.size(AppTheme.dimens.value68dp))
    // remember has no keys, so the start index is computed once per composition lifetime; after
    // that only clicks change it.
    val selectLanguage = remember {
      mutableIntStateOf(systemLanguageList.indexOf(selectedLanguage))
    }
    val languageFocusRequester = remember {
      FocusRequester()
    }
    // Fall back to the first entry ("OFF") when the saved language is not in the list
    if (selectLanguage.intValue == -1) {
      selectLanguage.intValue = 0
    }
    // Runs once; scrolling first composes the selected row, so the requester attached to it exists
    // before requestFocus is called.
    LaunchedEffect(Unit) {
      lazyScrollState.scrollToItem(selectLanguage.intValue)
      languageFocusRequester.requestFocus()
    }
    LazyColumn(
      modifier = Modifier
        .wrapContentWidth()
        .padding(top = AppTheme.dimens.value10dp)
        .settingLanguagesScrollbar(lazyScrollState)
        .height(270.dp),
      state = lazyScrollState,
      contentPadding = PaddingValues(AppTheme.dimens.value6dp),
      verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.value4dp)
    ) {
      itemsIndexed(systemLanguageList) { index, _ ->
        val cap = Locale(systemLanguageList[index]).displayLanguage.replaceFirstChar {
          if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        // Locale lowercases the language code, so the OFF entry shows only its display name, while
        // other rows get the code as a suffix, e.g. German (de).
        val item = if (Locale(systemLanguageList[index]).language.lowercase() == "off".lowercase()) {
          cap
        } else {
          "$cap (${Locale(systemLanguageList[index]).language})"
        }
        // Only the checked row carries the focus requester, so the initial focus lands on it.
        val focusModifier = if (selectLanguage.intValue == index) languageFocusRequester else null
        StbSettingsCheckItem(
          {
            // The index changes first so the check mark moves at once; the raw code, not the
            // display label, is sent with SaveSubsLanguage.
            selectLanguage.intValue = index
            onActionFunc(StbServerSettingsAction.SaveSubsLanguage, systemLanguageList[index])
          },
          item,
          selectLanguage.intValue == index,
          focusModifier
        )
      }
    }
  }
}
