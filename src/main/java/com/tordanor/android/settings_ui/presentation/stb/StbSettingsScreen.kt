/*
 * Draws the set-top-box settings by switching on the view model's UI state, one screen per branch
 * inside a padded full-size column. Menus are lists of SettingsScreens entries. Choices and edits
 * become SettingsAction values sent through onAction, or calls on handler objects built from the
 * view model and a number. Back runs BackActionHandler everywhere except the main and guest menus,
 * which instead update the navigation bar. The network screen first writes the shared
 * connectionEngine and systemProvider values, then runs the connection check, whose results drive
 * both the status lines and the result message.
 */
package com.tordanor.android.settings_ui.presentation.stb

import android.content.Context
import android.net.ConnectivityManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.getDefaultErrorMessage
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.compose.BackActionHandler
import com.tordanor.android.settings_ui.presentation.stb.compose.CheckResults
import com.tordanor.android.settings_ui.presentation.stb.compose.CheckStateChangeAction
import com.tordanor.android.settings_ui.presentation.stb.compose.CheckingState
import com.tordanor.android.settings_ui.presentation.stb.compose.ConnectionItemState
import com.tordanor.android.settings_ui.presentation.stb.compose.ProfileActionHandler
import com.tordanor.android.settings_ui.presentation.stb.compose.StbInnerSettingsMainActionLambda
import com.tordanor.android.settings_ui.presentation.stb.compose.StbLogOutScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbServerSettingsAction
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsCheckItem
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsGuestChangeProviderAction
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsGuestScreenItemAction
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsInputHandler
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsItem
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsMainScreenItem
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsNetworkMessage
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSubsLanguageScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.actionAfterConnectionChecking
import com.tordanor.android.settings_ui.presentation.stb.compose.connectionCheckingRunner
import com.tordanor.android.settings_ui.presentation.stb.compose.connectionEngine
import com.tordanor.android.settings_ui.presentation.stb.compose.stbInnerSettingsEndText
import com.tordanor.android.settings_ui.presentation.stb.compose.stbInnerSettingsTimeFormat
import com.tordanor.android.settings_ui.presentation.stb.compose.systemProvider
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The STB settings: each UI state of the view model is one screen. Back goes one level up, from
 * the main menu to the navigation menu.
 */
@Composable
fun StbSettingsScreen(viewModel: StbSettingsViewModel, exit: () -> Unit) {
    // The state is read once per composition, and the when below picks the screen from that value.
    val uiState = viewModel.uiState.value
    // Kept as a function reference, not a lambda, because StbSettingsMenu and the guest menu take
    // a KFunction1. Keyed on the view model, it stays the same object across recompositions.
    val onAction = remember(viewModel) { viewModel::onAction }
    // The 48 dp padding frames every screen equally on all sides.
    Column(modifier = Modifier.fillMaxSize().provideDefaultBg().padding(appDimens.value48dp)) {
        when (uiState) {
            is StbSettingsUiState.MainScreen -> StbSettingsMenu(R.string.settings, mainItems(), uiState.previousDomainState, SettingsScreens.PROFILES.state, onAction)
            is StbSettingsUiState.GuestScreen -> StbSettingsGuestMenu(uiState.previousDomainState, onAction)
            is StbSettingsUiState.ProfilesMain -> StbProfiles(uiState.profilesDataDTO?.profiles.orEmpty(), uiState.defaultProfile, viewModel, onAction)
            // An empty name acts as back instead of creating anything. The text is not trimmed, so
            // "  " is not empty and is sent as a profile name.
            StbSettingsUiState.ProfilesCreate -> StbSettingsTextInput(R.string.profile_create, R.string.profile_name, "", false) { name ->
                if (name.isEmpty()) onAction(SettingsAction.OnBackAction) else onAction(SettingsAction.OnCreateProfile(name))
            }
            is StbSettingsUiState.ProfilesEdit -> StbSettingsTextInput(R.string.profile_edit, R.string.profile_name, uiState.profile.name, false, StbSettingsInputHandler(viewModel, uiState))
            is StbSettingsUiState.ProfilesDelete -> StbProfileDelete(uiState.profile, onAction)
            is StbSettingsUiState.InnerSettings -> StbInnerSettings(uiState, onAction, viewModel)
            // Labels and codes share indexes, so the chosen index maps straight back to
            // languages[it]. A default missing from the list gives indexOf -1, which
            // StbSettingsChoices turns into row 0.
            StbSettingsUiState.AudioLanguage -> {
                val languages = AppConfigProvider.config.systemProvider.availableLanguages
                StbSettingsChoices(R.string.button_audio, languages.map { languageLabel(it) }, languages.indexOf(AppConfigProvider.config.defaultAudioLang)) {
                    onAction(SettingsAction.OnSetDefaultAudioLang(languages[it]))
                }
            }
            // Subtitles have their own screen, whose save and close events are turned into
            // settings actions by the handler.
            StbSettingsUiState.SubtitlesLanguage -> {
                val handler = remember(viewModel) { SubsLanguageActions(onAction) }
                StbSubsLanguageScreen(handler::onSubsAction)
            }
            StbSettingsUiState.InterfaceLanguage -> {
                // Codes are sorted before labels are built, so rows follow code order, for example
                // "de", "en", "fr", and indexes still match the codes.
                val languages = AppConfigProvider.config.appLangsList.map { it.language }.sortedBy { it }
                StbSettingsChoices(R.string.interface_language, languages.map { languageLabel(it) }, languages.indexOf(AppConfigProvider.config.selectedLanguageLocale.language)) {
                    onAction(SettingsAction.OnLanguageChanged(languages[it]))
                }
            }
            // Row 0 is vertical and row 1 horizontal, and the action receives true only for row 0.
            StbSettingsUiState.MainMenuOrientation -> {
                val localizator = LocalAppLocalizator.current
                StbSettingsChoices(
                    R.string.main_menu_orientation,
                    listOf(localizator.translateStringRes(R.string.vertical), localizator.translateStringRes(R.string.horizontal)),
                    if (AppConfigProvider.config.isVerticalNavBar) 0 else 1,
                ) { onAction(SettingsAction.OnMainMenuOrientation(it == 0)) }
            }
            is StbSettingsUiState.NetworkDetails -> StbNetworkDetails(uiState)
            is StbSettingsUiState.About -> StbSettingsMenu(R.string.about, listOf(SettingsScreens.DEVICE_INFO, SettingsScreens.TOA), SettingsDomainState.About(uiState.previousState), SettingsScreens.DEVICE_INFO.state, onAction)
            is StbSettingsUiState.Toa -> StbSettingsText(R.string.terms_of_use, listOfNotNull(uiState.toa?.subject, uiState.toa?.message))
            is StbSettingsUiState.DeviceInfo -> StbSettingsText(R.string.device_information, deviceInfoLines(uiState.settingsDataDTO))
            is StbSettingsUiState.AccountSettings -> StbSettingsMenu(R.string.account_settings, listOf(SettingsScreens.CHANGE_USERNAME, SettingsScreens.CHANGE_PASSWORD), SettingsDomainState.AccountInfoScreen(uiState.previousState), SettingsScreens.CHANGE_USERNAME.state, onAction)
            is StbSettingsUiState.ChangeUsername -> StbSettingsTextInput(R.string.change_username, R.string.username, uiState.currentUsername, false, StbSettingsInputHandler(uiState, viewModel))
            is StbSettingsUiState.ChangePassword -> StbChangePassword(uiState.error, onAction)
            // The logout screen gets only onAction.
            StbSettingsUiState.Logout -> StbLogOutScreen(onAction)
            // The account link is shown as a text line.
            StbSettingsUiState.AccountQrScreen -> StbSettingsText(R.string.manage_account, listOf(AppConfigProvider.config.systemProvider.accountSettingsLink))
            // The Default state draws nothing inside the padded column.
            StbSettingsUiState.Default -> {}
        }
    }
    // Remembered per view model, so the same handler serves every back press.
    val back = remember(viewModel) { BackActionHandler(viewModel, 0) }
    val navBarController = LocalNavBarController.current
    // Always enabled. BackHandler runs the block from the latest composition, so uiState here is
    // the current screen's state.
    BackHandler {
        // On the main or guest menu, back calls updateNavBarState(true) instead of
        // BackActionHandler.
        if (uiState is StbSettingsUiState.MainScreen || uiState is StbSettingsUiState.GuestScreen) navBarController.updateNavBarState(true) else back()
    }
}

/**
 * The main menu: the account page entry only when the build names an account page.
 */
private fun mainItems(): List<SettingsScreens> = listOfNotNull(
    SettingsScreens.PROFILES,
    SettingsScreens.ACCOUNT_SETTINGS,
    SettingsScreens.SETTINGS,
    SettingsScreens.ACCOUNT_QR.takeIf { AppConfigProvider.config.systemProvider.accountSettingsLink.isNotEmpty() },
    SettingsScreens.ABOUT,
    SettingsScreens.LOG_OUT,
)

/**
 * Uses the same format as the phone's language rows: the name in its own language, title-cased,
 * then the code. "de" gives "Deutsch (de)".
 */
private fun languageLabel(code: String): String {
    val locale = Locale(code)
    return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) } + " (${locale.language})"
}

/**
 * Each fact under its title, as the phone's device information shows them, and the app's version as the phone's about page does.
 */
@Composable
private fun deviceInfoLines(data: SettingsDataDTO?): List<String> = listOf(
    R.string.device_model to data?.deviceModel, R.string.your_serial to data?.deviceSerial, R.string.your_mac to data?.deviceMac,
    R.string.device_id to data?.deviceIdentifier, R.string.external_ip to data?.deviceExternalIP, R.string.isp to data?.deviceISP,
    R.string.timezone to data?.timezone, R.string.version to (data?.version ?: AppConfigProvider.config.systemProvider.getAppVersionName()),
).map { (title, value) -> LocalAppLocalizator.current.translateStringRes(title) + ": " + (value ?: "") }

/**
 * The subtitles screen's save and close, as settings actions.
 */
private class SubsLanguageActions(private val onAction: (Action) -> Unit) {
    /**
     * Save casts the value to String, so a non-String value throws ClassCastException. Close sends
     * the generic back action.
     */
    fun onSubsAction(action: StbServerSettingsAction, value: Any?) {
        when (action) {
            StbServerSettingsAction.SaveSubsLanguage -> onAction(SettingsAction.OnSetDefaultSubsTrack(value as String))
            StbServerSettingsAction.CloseSubsLanguageScreen -> onAction(SettingsAction.OnBackAction)
        }
    }
}

/**
 * A titled lazy list of menu entries. Each row receives the whole list, its index, the previous
 * state used to mark selection and the state that should take first focus. Both callback slots get
 * no-op lambdas.
 */
@Composable
private fun StbSettingsMenu(
    title: Int,
    items: List<SettingsScreens>,
    previousDomainState: SettingsDomainState,
    initialFocusState: SettingsDomainState,
    onAction: kotlin.reflect.KFunction1<Action, Unit>,
) {
    // Every STB screen opens with this title and a 32 dp gap.
    StbTextTitle1Bold(text = LocalAppLocalizator.current.translateStringRes(title))
    Spacer(Modifier.size(appDimens.value32dp))
    LazyColumn {
        // Each row also gets the full items list and its index, besides the item itself.
        itemsIndexed(items) { index, item ->
            StbSettingsMainScreenItem(items, index, item, previousDomainState, initialFocusState, { _: Any? -> }, { _: Any? -> }, onAction)
        }
    }
}

/**
 * The guest menu lists sign-in, settings and about, plus a change-provider row that has no
 * SettingsScreens entry. The first row is the default, and a row is selected when its state equals
 * previousDomainState.
 */
@Composable
private fun StbSettingsGuestMenu(previousDomainState: SettingsDomainState, onAction: kotlin.reflect.KFunction1<Action, Unit>) {
    val items = listOf(SettingsScreens.SIGN_IN, SettingsScreens.SETTINGS, SettingsScreens.ABOUT)
    StbTextTitle1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.settings))
    Spacer(Modifier.size(appDimens.value32dp))
    // This is a plain loop, not a lazy list. The item count is fixed at three, so each remembered
    // FocusRequester stays with the same row.
    items.forEachIndexed { index, item ->
        StbSettingsItem(
            isFirst = index == 0,
            isEnabled = true,
            isSelected = item.state == previousDomainState,
            onClick = StbSettingsGuestScreenItemAction(item, onAction, items, index),
            onFocused = {},
            text = LocalAppLocalizator.current.translateStringRes(item.stringRes),
            endText = null,
            isDefault = index == 0,
            focusRequester = remember { FocusRequester() },
        )
    }
    // Change provider is built on its own, with its own action object, and is never selected or
    // default.
    StbSettingsItem(
        isFirst = false,
        isEnabled = true,
        isSelected = false,
        onClick = StbSettingsGuestChangeProviderAction(onAction),
        onFocused = {},
        text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
        endText = null,
        isDefault = false,
        focusRequester = remember { FocusRequester() },
    )
}

/**
 * Three handler objects built with the view model and different numbers serve activate, edit and
 * delete. They are remembered per view model, so rows share them.
 */
@Composable
private fun StbProfiles(profiles: List<Profile>, defaultProfile: Profile?, viewModel: StbSettingsViewModel, onAction: (Action) -> Unit) {
    val activate = remember(viewModel) { ProfileActionHandler(viewModel, 3) }
    val edit = remember(viewModel) { ProfileActionHandler(viewModel, 2) }
    val delete = remember(viewModel) { ProfileActionHandler(viewModel, 0) }
    StbTextTitle1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.profiles))
    Spacer(Modifier.size(appDimens.value32dp))
    LazyColumn {
        // Both the selected and the default flag compare with defaultProfile's id. With no default
        // profile, no row is marked.
        itemsIndexed(profiles) { index, profile ->
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                // The name takes the width the buttons leave, so the buttons fit beside it.
                Box(Modifier.weight(1f)) {
                    // Pressing the name activates the profile through the handler.
                    StbSettingsItem(
                        isFirst = index == 0,
                        isEnabled = true,
                        isSelected = profile.id == defaultProfile?.id,
                        onClick = { activate(profile) },
                        onFocused = {},
                        text = profile.name,
                        endText = null,
                        isDefault = profile.id == defaultProfile?.id,
                        focusRequester = remember { FocusRequester() },
                    )
                }
                // Edit and delete pass the whole profile to their handlers.
                StbCommonButton(text = R.string.profile_edit, width = appDimens.value240dp, focusRequester = remember { FocusRequester() }, onClick = { edit(profile) })
                StbCommonButton(text = R.string.delete, width = appDimens.value160dp, focusRequester = remember { FocusRequester() }, onClick = { delete(profile) })
            }
        }
        // The create button sits after the last profile in the lazy list.
        item {
            Spacer(Modifier.size(appDimens.value24dp))
            // Creating asks the model for the CreateProfile state rather than sending a create
            // action, so the name form opens first.
            StbCommonButton(text = R.string.profile_create, width = appDimens.value320dp, focusRequester = remember { FocusRequester() }, onClick = {
                onAction(SettingsAction.UpdateModelAction(SettingsDomainState.ProfileScreen(com.tordanor.android.settings_core.InternalProfileStates.CreateProfile)))
            })
        }
    }
}

/**
 * The delete confirmation with Cancel and Delete side by side. Cancel, first in the row, holds the
 * requester that the start-up effect uses.
 */
@Composable
private fun StbProfileDelete(profile: Profile, onAction: (Action) -> Unit) {
    val saveFocusRequester = remember { FocusRequester() }
    // Keyed on Unit, so this runs once when the screen enters composition, and receives Cancel's
    // focus requester.
    LaunchedEffect(Unit) { com.tordanor.android.settings_ui.presentation.stb.compose.stbDeleteProfileFocus(saveFocusRequester) }
    // The title is the delete text followed by a space and the profile's name.
    StbTextTitle1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.profile_delete_title) + " " + profile.name)
    Spacer(Modifier.size(appDimens.value48dp))
    Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
        // Cancel sends the generic back action.
        StbCommonButton(text = R.string.cancel, width = appDimens.value240dp, focusRequester = saveFocusRequester, onClick = { onAction(SettingsAction.OnBackAction) })
        // Delete sends only the profile id.
        StbCommonButton(text = R.string.delete, width = appDimens.value240dp, focusRequester = remember { FocusRequester() }, onClick = { onAction(SettingsAction.OnDeleteProfile(profile.id)) })
    }
}

/**
 * The inner settings menu. Each row's end text shows the current value. The time-format row cycles
 * in place instead of opening a screen.
 */
@Composable
private fun StbInnerSettings(uiState: StbSettingsUiState.InnerSettings, onAction: (Action) -> Unit, viewModel: StbSettingsViewModel) {
    val localizator = LocalAppLocalizator.current
    val items = listOf(
        SettingsScreens.AUDIO_LANG, SettingsScreens.SUBS_LANG, SettingsScreens.APP_LANG,
        SettingsScreens.BAR_ORIENTATION, SettingsScreens.TIME_FORMAT, SettingsScreens.NETWORK,
    )
    val config = AppConfigProvider.config
    // Seeded from the config only on first composition; after that only the cycle changes it.
    val selectedTimeFormat = remember { mutableIntStateOf(config.timeFormat) }
    val timeFormatText = remember { mutableStateOf("") }
    val defaultValue = localizator.translateStringRes(R.string.time_format_default)
    val onValue = localizator.translateStringRes(R.string.time_format_24)
    val offValue = localizator.translateStringRes(R.string.time_format_12)
    // Reruns whenever the format value changes, handing the three translated labels and both
    // states to the helper that fills timeFormatText.
    LaunchedEffect(selectedTimeFormat.intValue) { stbInnerSettingsTimeFormat(defaultValue, onValue, offValue, selectedTimeFormat, timeFormatText) }
    // The same handler type as the profile screen, here built with its own number and used to save
    // the time format.
    val setTimeFormat = remember(viewModel) { ProfileActionHandler(viewModel, 1) }
    // The local value changes first, and the handler receives the new one. Starting from 2, (2 +
    // 1) % 3 gives 0, so three presses return to the start.
    val changeTimeFormatAction = {
        // The time format cycles device default, 24 hours, 12 hours.
        selectedTimeFormat.intValue = (selectedTimeFormat.intValue + 1) % 3
        setTimeFormat(selectedTimeFormat.intValue)
    }
    // The orientation label is read from the config on each composition.
    val orientation = localizator.translateStringRes(if (config.isVerticalNavBar) R.string.vertical else R.string.horizontal)
    StbTextTitle1Bold(text = localizator.translateStringRes(R.string.settings))
    Spacer(Modifier.size(appDimens.value32dp))
    LazyColumn {
        itemsIndexed(items) { index, item ->
            val endText = remember { mutableStateOf("") }
            // Keyed on timeFormatText as well as the item, so after a cycle every row's end text
            // is recomputed and the time-format row shows the new value.
            LaunchedEffect(item, timeFormatText.value) {
                stbInnerSettingsEndText(item, config.defaultAudioLang, config.defaultSubsLang, config.selectedLanguageLocale.language, orientation, timeFormatText, endText)
            }
            // The row that matches the state the user came back from is selected.
            StbSettingsItem(
                isFirst = index == 0,
                isEnabled = true,
                isSelected = item.state == SettingsDomainState.GlobalScreen(uiState.previousState),
                onClick = StbInnerSettingsMainActionLambda(item, changeTimeFormatAction, { onAction(it) }, items, index),
                onFocused = {},
                text = localizator.translateStringRes(item.stringRes),
                endText = endText.value,
                isDefault = item.state == SettingsDomainState.GlobalScreen(uiState.previousState) || index == 0,
                focusRequester = remember { FocusRequester() },
            )
        }
    }
}

/**
 * A single-choice list. A negative selected index, such as the -1 from a missing default, is
 * raised to 0. Only the selected row gets the focus requester, and the start-up effect uses it to
 * scroll to that row.
 */
@Composable
private fun StbSettingsChoices(title: Int, labels: List<String>, selected: Int, onChoose: (Int) -> Unit) {
    val listState = rememberLazyListState()
    val selectedIndex = remember { mutableIntStateOf(selected.coerceAtLeast(0)) }
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs once on entry and does not scroll again after later picks.
    LaunchedEffect(Unit) { com.tordanor.android.settings_ui.presentation.stb.compose.stbAudioLanguageScroll(listState, focusRequester, selectedIndex) }
    StbTextTitle1Bold(text = LocalAppLocalizator.current.translateStringRes(title))
    Spacer(Modifier.size(appDimens.value32dp))
    LazyColumn(state = listState) {
        itemsIndexed(labels) { index, label ->
            StbSettingsCheckItem(
                {
                    // The tick and the focus requester move to this row before onChoose runs.
                    selectedIndex.intValue = index
                    onChoose(index)
                },
                label,
                selectedIndex.intValue == index,
                if (selectedIndex.intValue == index) focusRequester else null,
            )
        }
    }
}

/**
 * A titled list of plain text lines, one per entry. An empty list shows only the title.
 */
@Composable
private fun StbSettingsText(title: Int, lines: List<String>) {
    StbTextTitle1Bold(text = LocalAppLocalizator.current.translateStringRes(title))
    Spacer(Modifier.size(appDimens.value32dp))
    LazyColumn {
        // Each line gets 8 dp of vertical padding.
        itemsIndexed(lines) { _, line -> StbTextBody2Regular(modifier = Modifier.padding(vertical = appDimens.value8dp), text = line) }
    }
}

/**
 * A one-field form (profile name, username): Done or Enter on the remote submits the text.
 */
@Composable
private fun StbSettingsTextInput(title: Int, label: Int, initial: String, isPassword: Boolean, onSubmit: (String) -> Unit) {
    // The field starts from initial once; typing replaces it.
    val text = remember { mutableStateOf(initial) }
    val localizator = LocalAppLocalizator.current
    StbTextTitle1Bold(text = localizator.translateStringRes(title))
    Spacer(Modifier.size(appDimens.value32dp))
    OutlinedTextField(
        modifier = Modifier.width(appDimens.value560dp),
        value = text.value,
        onValueChange = { text.value = it },
        label = { StbTextBody2Regular(text = localizator.translateStringRes(label)) },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onSubmit(text.value) }),
    )
    Spacer(Modifier.size(appDimens.value24dp))
    StbCommonButton(text = R.string.submit, width = appDimens.value240dp, focusRequester = remember { FocusRequester() }, onClick = { onSubmit(text.value) })
}

/**
 * The three-field password form. The server's refusal shows under the fields, and Submit stays
 * disabled until the fields agree.
 */
@Composable
private fun StbChangePassword(error: InternalErrorResult?, onAction: (Action) -> Unit) {
    val localizator = LocalAppLocalizator.current
    val fields = listOf(R.string.old_password, R.string.new_password, R.string.confirm_password)
    // One remembered state per field, in label order: old, new, confirm. The list never changes
    // length, so the remember calls stay in the same order.
    val values: List<MutableState<String>> = fields.map { remember { mutableStateOf("") } }
    // Starts disabled and is recomputed on every keystroke.
    val submitEnabled = remember { mutableStateOf(false) }
    StbTextTitle1Bold(text = localizator.translateStringRes(R.string.change_password))
    Spacer(Modifier.size(appDimens.value32dp))
    fields.forEachIndexed { index, label ->
        OutlinedTextField(
            modifier = Modifier.width(appDimens.value560dp),
            value = values[index].value,
            onValueChange = {
                values[index].value = it
                submitEnabled.value = values.all { field -> field.value.isNotEmpty() } && values[1].value == values[2].value
            },
            label = { StbTextBody2Regular(text = localizator.translateStringRes(label)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
        )
    }
    // A change the server refused: a wrong current password in the app's words for it, as on the phone.
    if (error != null) StbTextBody2Regular(text = if (error == InternalErrorResult.BAD_CREDENTIALS) localizator.translateStringRes(R.string.change_password_old_invalid_error) else getDefaultErrorMessage(LocalContext.current, error), color = appColors.additional.red)
    // This gap sits between the fields or the error line and Submit.
    Spacer(Modifier.size(appDimens.value24dp))
    // Only the old and new passwords are sent; the confirm field only gates the button. For
    // example "abcd", "efgh", "efgh" enables it, while an empty field or "efgh" against "efgi"
    // does not.
    StbCommonButton(
        text = R.string.submit,
        width = appDimens.value240dp,
        focusRequester = remember { FocusRequester() },
        onClick = { onAction(SettingsAction.OnChangePassword(ChangePasswordDto(values[0].value, values[1].value, false))) },
        enabled = submitEnabled.value,
    )
}

/**
 * The network check: whether the device has internet, then whether the app's server answers.
 */
@Composable
private fun StbNetworkDetails(uiState: StbSettingsUiState.NetworkDetails) {
    // The context serves both the connectivity service and the resources passed to the check.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Sets the shared connectionEngine and systemProvider from this state before the check reads
    // them, and again whenever the state object changes.
    LaunchedEffect(uiState) {
        connectionEngine = uiState.connectionEngine
        systemProvider = AppConfigProvider.config.systemProvider
    }
    // The check starts stopped, and the button's action starts it.
    val currentState = remember { mutableStateOf<CheckingState>(CheckingState.CheckStopped) }
    val isMessageVisible = remember { mutableStateOf(false) }
    val internetCheckingState = remember { mutableStateOf(ConnectionItemState.Initial) }
    val serverCheckingState = remember { mutableStateOf(ConnectionItemState.Initial) }
    // The INTERNET_OFF seed stays hidden, because the message shows only after a final result.
    val result = remember { mutableStateOf(CheckResults.INTERNET_OFF) }
    val cancelBtnRequester = remember { FocusRequester() }
    // Rebuilt on each composition with an empty callback. It is the button's click and updates the
    // shared check states.
    val startCheck = CheckStateChangeAction({}, currentState, isMessageVisible, internetCheckingState, serverCheckingState)
    // Keyed on the checking state, so every change, including the stop at the end of a run, makes
    // connectionCheckingRunner run again.
    LaunchedEffect(currentState.value) {
        connectionCheckingRunner(scope, {}, { runScope ->
            runScope.launch {
                // The instance URL is parsed on each run. A malformed URL makes the URL
                // constructor throw MalformedURLException.
                val serverUrl = URL(AppConfigProvider.config.systemProvider.getInstanceUrl())
                // true only means an active network exists; whether it reaches the internet is
                // left to the check.
                val connect = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork != null
                // Called for each result. SERVER_OK marks both lines successful, INTERNET_ON marks
                // only the internet line, and INTERNET_OFF fails the internet line and leaves the
                // server line as it was.
                actionAfterConnectionChecking(connect, { _, checkResult, isFinal ->
                    result.value = checkResult
                    internetCheckingState.value = if (checkResult == CheckResults.INTERNET_OFF) ConnectionItemState.Failure else ConnectionItemState.Success
                    if (checkResult == CheckResults.SERVER_OK) serverCheckingState.value = ConnectionItemState.Success
                    if (checkResult == CheckResults.SERVER_ERROR || checkResult == CheckResults.SERVER_FAIL) serverCheckingState.value = ConnectionItemState.Failure
                    // Only the final result shows the message and stops the run.
                    if (isFinal) {
                        isMessageVisible.value = true
                        // Going back to stopped also changes the key of the effect above.
                        currentState.value = CheckingState.CheckStopped
                    }
                }, context.resources, serverUrl.host, serverUrl)
            }
        }, cancelBtnRequester, currentState, internetCheckingState)
    }
    val localizator = LocalAppLocalizator.current
    StbTextTitle1Bold(text = localizator.translateStringRes(R.string.network_details))
    Spacer(Modifier.size(appDimens.value32dp))
    // Each line is its title plus the state word; before the first check the word is empty.
    StbTextBody1Bold(text = localizator.translateStringRes(R.string.internet_connection) + connectionItemText(internetCheckingState.value))
    StbTextBody1Bold(text = localizator.translateStringRes(R.string.server_connection) + connectionItemText(serverCheckingState.value))
    Spacer(Modifier.size(appDimens.value24dp))
    // The check button holds the requester given to the runner, and request = true is passed as
    // given.
    StbCommonButton(text = R.string.check_connection, width = appDimens.value320dp, focusRequester = cancelBtnRequester, onClick = startCheck, request = true)
    // Each result maps to its own message text.
    val messageRes = when (result.value) {
        CheckResults.INTERNET_ON -> R.string.internet_on
        CheckResults.INTERNET_OFF -> R.string.internet_off
        CheckResults.SERVER_OK -> R.string.server_ok
        CheckResults.SERVER_ERROR -> R.string.server_error
        CheckResults.SERVER_FAIL -> R.string.server_fail
    }
    // The same retry icon is passed for both icon slots.
    StbSettingsNetworkMessage(messageRes, isMessageVisible.value, R.drawable.stb_v3_icon_settings_retry, R.drawable.stb_v3_icon_settings_retry, null)
    // The ISP from the settings data, or empty text when there is none.
    StbTextBody2Regular(text = uiState.settingsDataDTO?.deviceISP ?: "", color = appColors.textAndIcons.secondary, textAlign = TextAlign.Start)
}

/**
 * A check line's state in words; nothing before the first check.
 */
@Composable
private fun connectionItemText(state: ConnectionItemState): String {
    // Initial returns at once with empty text, so no separator appears before the first check.
    val word = when (state) {
        ConnectionItemState.Initial -> return ""
        ConnectionItemState.Checking -> R.string.connection_check_message
        ConnectionItemState.Success -> R.string.success
        ConnectionItemState.Failure -> R.string.fail
    }
    // Other states become ": " plus the translated word, so a success reads ": " followed by the
    // success text.
    return ": " + LocalAppLocalizator.current.translateStringRes(word)
}
