/*
 * Draws the phone settings by switching on the view model's current UI state, one page per state,
 * inside a full-size dark box. Moving between pages is driven by state: rows and back arrows call
 * changeScreen with a SettingsDomainState, and the view model then exposes a new state that
 * selects another branch. Edits and choices leave as SettingsAction values through onAction. Form
 * pages keep their typed text, error flags and messages in remembered state and check the input
 * before anything is sent. Each sub-page registers its own back handler through
 * MobileSettingsPage, while the screen-level handler is enabled only on the two main states.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBasePopup
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsProfileItemContent
import java.util.Locale
import java.util.regex.Pattern

/**
 * The mobile settings: each UI state of the view model is one page. A page's back goes to the page
 * it was opened from; back on the main page offers to leave the app.
 */
@Composable
fun MobileSettingsScreen(viewModel: MobileSettingsViewModel, showExitDialog: () -> Unit) {
    // The state is read once per composition, and the when below picks the page from that single
    // value.
    val uiState = viewModel.uiState.value
    // Keyed on the view model, so children get the same function reference on every recomposition
    // and a new one only when the view model instance changes.
    val onAction: (Action) -> Unit = remember(viewModel) { viewModel::onAction }
    // Children see a plain (Any) -> Unit, and the cast happens only here. Passing anything that is
    // not a SettingsDomainState throws ClassCastException at the call, not at compile time.
    val changeScreen: (Any) -> Unit = remember(viewModel) { { state -> viewModel.changeScreen(state as SettingsDomainState) } }
    val mediaController = LocalMediaController.current
    // This box is also the BoxScope that the ProfilesEdit branch needs to align its delete button
    // at the bottom.
    Box(modifier = Modifier.fillMaxSize().background(appColors.background.constantDark)) {
        when (uiState) {
            is MobileSettingsUiState.MainSimple -> Column(modifier = Modifier.fillMaxSize()) {
                // On the simple main page the global rows come first.
                MobileSettingsGlobalEntries(changeScreen)
                // weight(1f) gives the main content whatever height the global rows leave. The
                // same onAction is passed for both action parameters, and exitPip is given a
                // no-op.
                Box(modifier = Modifier.weight(1f)) { MobileSettingsMain(onAction, onAction, exitPip = {}) }
            }
            is MobileSettingsUiState.MainGuest -> MobileScreenColumnLayout {
                MobileSettingsBlock {
                    MobileSettingsRow(title = LocalAppLocalizator.current.translateStringRes(R.string.sign_in)) {
                        // Each click builds the sign-in action from the media controller and
                        // onAction, then invokes it with MainScreen.
                        MobileSettingsGuestSignInAction(mediaController, onAction)(SettingsDomainState.MainScreen)
                    }
                    MobileSettingsDivider()
                    // Here the action object itself is the click handler, built with an empty
                    // lambda as its second argument.
                    MobileSettingsRow(title = LocalAppLocalizator.current.translateStringRes(R.string.change_provider), onClick = MobileSettingsGuestExitAction(mediaController, {}, onAction))
                }
            }
            is MobileSettingsUiState.About -> MobileSettingsAbout(uiState.model, changeScreen)
            is MobileSettingsUiState.AccountInfo -> MobileSettingsAccountInfo(uiState.model, changeScreen)
            is MobileSettingsUiState.DeviceInfo -> MobileSettingsDeviceInfo(uiState.model, changeScreen)
            is MobileSettingsUiState.TOA -> MobileSettingsPage(R.string.terms_of_use, { changeScreen(SettingsDomainState.About()) }) {
                // listOfNotNull drops a missing part, so the blank-line separator appears only
                // when both are present. With subject "A" and a null message the text is just "A",
                // and with both null it is empty.
                TextBodyB1Size16(text = listOfNotNull(uiState.model.toa?.subject, uiState.model.toa?.message).joinToString("\n\n"))
            }
            is MobileSettingsUiState.AccountWeb -> MobileSettingsPage(R.string.manage_account, { changeScreen(SettingsDomainState.MainScreen) }) {
                // The account link is shown as text, not opened.
                TextBodyB1Size16(text = AppConfigProvider.config.systemProvider.accountSettingsLink)
            }
            is MobileSettingsUiState.QRScannerScreen -> MobileSettingsQRScreen(viewModel, uiState.model) { changeScreen(it ?: SettingsDomainState.MainScreen) }
            is MobileSettingsUiState.Global -> MobileSettingsPage(R.string.settings, { changeScreen(SettingsDomainState.MainScreen) }) {
                MobileSettingsGlobalEntries(changeScreen)
            }
            is MobileSettingsUiState.Audio -> {
                // The audio choices are the system provider's languages, with the current default
                // audio language preselected. A choice sends its code in OnSetDefaultAudioLang.
                val languages = AppConfigProvider.config.systemProvider.availableLanguages
                MobileSettingsLanguages(R.string.button_audio, languages, AppConfigProvider.config.defaultAudioLang, changeScreen) {
                    onAction(SettingsAction.OnSetDefaultAudioLang(it))
                }
            }
            is MobileSettingsUiState.Subtitles -> {
                // The subtitle choices use the same language list but start from defaultSubsLang
                // and send OnSetDefaultSubsTrack.
                val languages = AppConfigProvider.config.systemProvider.availableLanguages
                MobileSettingsLanguages(R.string.subtitles_language, languages, AppConfigProvider.config.defaultSubsLang, changeScreen) {
                    onAction(SettingsAction.OnSetDefaultSubsTrack(it))
                }
            }
            is MobileSettingsUiState.Language -> {
                // Interface languages are the language codes of appLangsList, and the preselected
                // one is the language of the selected locale.
                val languages = AppConfigProvider.config.appLangsList.map { it.language }
                MobileSettingsLanguages(R.string.interface_language, languages, AppConfigProvider.config.selectedLanguageLocale.language, changeScreen) {
                    onAction(SettingsAction.OnLanguageChanged(it))
                }
            }
            is MobileSettingsUiState.ChangePassword -> MobileSettingsChangePassword(uiState.model, changeScreen, onAction)
            is MobileSettingsUiState.ChangeUserName -> MobileSettingsChangeUsername(uiState.model, changeScreen, onAction)
            is MobileSettingsUiState.ProfilesMain -> MobileSettingsProfiles(viewModel, uiState.model) { changeScreen(it ?: SettingsDomainState.MainScreen) }
            is MobileSettingsUiState.ProfilesCreate -> MobileSettingsProfileName(R.string.profile_create, "", changeScreen) {
                // This is reached only after MobileSettingsProfileName has validated and trimmed
                // the name.
                onAction(SettingsAction.OnCreateProfile(it))
            }
            is MobileSettingsUiState.ProfilesEdit -> {
                // If editProfile is null, the field starts empty and submitting sends nothing.
                val profile = uiState.model.profilesDataDTO?.editProfile
                MobileSettingsProfileName(R.string.profile_edit, profile?.name ?: "", changeScreen) { name ->
                    if (profile != null) onAction(SettingsAction.OnUpdateProfile(profile, profile.copy(name = name)))
                }
                // Delete is hidden for the default profile.
                if (profile != null && profile.id != uiState.model.profilesDataDTO?.defaultProfileId) MobileSettingsProfileDelete(profile, onAction)
            }
        }
    }
    // Only MainSimple and MainGuest count as main, so only they enable the exit dialog on back.
    val isMain = uiState is MobileSettingsUiState.MainSimple || uiState is MobileSettingsUiState.MainGuest
    // Disabled on sub-pages, where MobileSettingsPage's own BackHandler sends the user to the
    // previous page instead.
    BackHandler(enabled = isMain, onBack = showExitDialog)
}

/**
 * A settings sub-page: the header with its back arrow, then its content.
 */
@Composable
private fun MobileSettingsPage(title: Int, onBack: () -> Unit, content: @Composable () -> Unit) {
    // The header stays fixed above the page's column layout.
    Column(modifier = Modifier.fillMaxSize()) {
        // The header arrow and the system back both run the same onBack.
        MobileBaseHeaderPart(title = LocalAppLocalizator.current.translateStringRes(title), backCb = onBack, isBgVisiblePercent = MobileSettingsToaFloatLambda)
        MobileScreenColumnLayout { content() }
    }
    // Registered after the header so that system back follows the same path as the arrow while
    // this page is shown.
    BackHandler(onBack = onBack)
}

/**
 * The rows opening profiles, about and the player settings (audio, subtitles, language).
 */
@Composable
private fun MobileSettingsGlobalEntries(changeScreen: (Any) -> Unit) {
    // The localizator is read once and reused for all five row titles.
    val localizator = LocalAppLocalizator.current
    Column(modifier = Modifier.fillMaxWidth()) {
        MobileSettingsBlock {
            // ProfileScreen() with no argument opens the profile list; the sub-states are reserved
            // for create and edit.
            MobileSettingsRow(title = localizator.translateStringRes(R.string.profiles)) { changeScreen(SettingsDomainState.ProfileScreen()) }
            MobileSettingsDivider()
            MobileSettingsRow(title = localizator.translateStringRes(R.string.button_audio)) { changeScreen(SettingsDomainState.GlobalScreen(InternalGlobalStates.Audio)) }
            MobileSettingsDivider()
            MobileSettingsRow(title = localizator.translateStringRes(R.string.subtitles_language)) { changeScreen(SettingsDomainState.GlobalScreen(InternalGlobalStates.Subtitles)) }
            MobileSettingsDivider()
            MobileSettingsRow(title = localizator.translateStringRes(R.string.interface_language)) { changeScreen(SettingsDomainState.GlobalScreen(InternalGlobalStates.Language)) }
            MobileSettingsDivider()
            // About() with no argument opens the about page itself, not its device-info or terms
            // sub-pages.
            MobileSettingsRow(title = localizator.translateStringRes(R.string.about)) { changeScreen(SettingsDomainState.About()) }
        }
    }
}

/**
 * A language picker page, shared by audio, subtitles and interface language. selected is
 * remembered without a key, so it is seeded from current only on first composition, and a click
 * moves the tick at once, before onSelect's effect can come back. Back always goes to MainScreen.
 */
@Composable
private fun MobileSettingsLanguages(title: Int, languages: List<String>, current: String, changeScreen: (Any) -> Unit, onSelect: (String) -> Unit) {
    val selected = remember { mutableStateOf(current) }
    MobileSettingsPage(title, { changeScreen(SettingsDomainState.MainScreen) }) {
        MobileSettingsBlock {
            languages.forEachIndexed { index, code ->
                val locale = Locale(code)
                // Each language is named in its own locale, then its first letter is title-cased.
                // For example, "fr" gives "français", which becomes "Français", so the row reads
                // "Français (fr)".
                val name = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
                // The row's value is the raw code, and the shared selected state compares against
                // that code.
                MobileSettingsListItem("$name (${locale.language})", code, selected) {
                    selected.value = it
                    onSelect(it)
                }
                // Dividers go only between rows: three languages get dividers after indexes 0 and
                // 1.
                if (index < languages.lastIndex) MobileSettingsDivider()
            }
        }
    }
}

/**
 * The scanner of a TV's sign-in code, over the camera preview.
 */
@Composable
fun MobileSettingsQRScreen(viewModel: MobileSettingsViewModel, model: SettingsUiModel, changeScreen: (SettingsDomainState?) -> Unit) {
    // Thin entry point that hands everything to MobileSettingsQRScreenContent.
    MobileSettingsQRScreenContent(model, changeScreen, viewModel)
}

/**
 * The account's profiles: pressing one makes it active, its edit opens the name form; the last row
 * creates a profile.
 */
@Composable
fun MobileSettingsProfiles(viewModel: MobileSettingsViewModel, model: SettingsUiModel, changeScreen: (SettingsDomainState?) -> Unit) {
    // With no profile data the list is empty, and only the create row remains.
    val profiles = model.profilesDataDTO?.profiles.orEmpty()
    // The row flagged active is the one whose id equals defaultProfileId.
    val activeId = model.profilesDataDTO?.defaultProfileId
    MobileSettingsPage(R.string.profiles, { changeScreen(SettingsDomainState.MainScreen) }) {
        MobileSettingsBlock {
            // clickEdit first writes the profile into the presenter's data model as editProfile,
            // and only then asks for the EditProfile state. clickActivate sends OnActivateProfile
            // with a null second argument.
            profiles.forEachIndexed { index, profile ->
                MobileSettingsProfileItemContent(
                    profile,
                    index,
                    clickEdit = {
                        viewModel.presenter.getDataModel().editProfile = profile
                        changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfile))
                    },
                    clickActivate = { viewModel.onAction(SettingsAction.OnActivateProfile(profile, null)) },
                    active = profile.id == activeId,
                )
                // A divider follows every profile, the last one too, because the create row comes
                // after them.
                MobileSettingsDivider()
            }
            // Creating starts from the CreateProfile sub-state, whose form begins empty.
            MobileSettingsRow(title = LocalAppLocalizator.current.translateStringRes(R.string.profile_create)) {
                changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.CreateProfile))
            }
        }
    }
}

/**
 * The edit page's delete, at its bottom: a confirmation, then the profile is deleted on the server.
 */
@Composable
private fun BoxScope.MobileSettingsProfileDelete(profile: Profile, onAction: (Action) -> Unit) {
    // The confirmation starts hidden on each entry to the edit page.
    val showDialog = remember { mutableStateOf(false) }
    val title = LocalAppLocalizator.current.translateStringRes(R.string.profile_delete_title)
    // The BoxScope receiver is what allows align(BottomCenter). The bottom padding keeps the
    // button above the bottom bar.
    ActionTextButton(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = getBottomBarPadding()), text = title, onClick = { showDialog.value = true })
    if (showDialog.value) {
        // Confirm closes the dialog and then sends the delete by id; cancel only closes it. The
        // dialog message is the profile's name.
        MobileBasePopup(
            positiveClick = {
                showDialog.value = false
                onAction(SettingsAction.OnDeleteProfile(profile.id))
            },
            negativeClick = { showDialog.value = false },
            title = title,
            message = profile.name,
            okRes = R.string.delete,
            cancelRes = R.string.cancel,
        )
    }
}

/**
 * The form naming a new profile or renaming one.
 */
@Composable
private fun MobileSettingsProfileName(title: Int, initial: String, changeScreen: (Any) -> Unit, onSubmit: (String) -> Unit) {
    // The text starts from initial once and keeps what the user types across recompositions.
    val name = remember { mutableStateOf(TextFieldValue(initial)) }
    val isError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    // This is the message the validator gets for a too-short name.
    val errorToShort = LocalAppLocalizator.current.translateStringRes(R.string.profile_name_too_short)
    // Both Done and the button run this. The text is trimmed before it is checked and again before
    // it is sent, so "  Kids  " is checked and submitted as "Kids". isValidProfileName receives
    // the error states with the text, and onSubmit runs only when it returns true.
    val submit = {
        if (isValidProfileName(errorMessage, isError, errorToShort, name.value.text.trim())) onSubmit(name.value.text.trim())
    }
    // Back returns to the profile list, not to the main page.
    MobileSettingsPage(title, { changeScreen(SettingsDomainState.ProfileScreen()) }) {
        // onInputEvent empties the field and verify stores each edit. The remembered
        // errorMessageId is overwritten with errorMessage's value on every recomposition, so it
        // mirrors the validation message.
        MobileTextInputComponent(
            modifier = Modifier.fillMaxWidth(),
            tfValue = name.value,
            imeAction = ImeAction.Done,
            inputKeyLabel = R.string.profile_name,
            onInputEvent = { name.value = TextFieldValue("") },
            verify = { name.value = it },
            keyboardActions = KeyboardActions(onDone = { submit() }),
            isNeedToFocus = true,
            isError = isError,
            errorMessageId = remember { mutableStateOf<String?>(null) }.also { it.value = errorMessage.value },
        )
        // This uses the same submit lambda as the keyboard Done action.
        BaseMobileButton(modifier = Modifier.fillMaxWidth().height(appDimens.value48dp), text = LocalAppLocalizator.current.translateStringRes(R.string.submit), onClick = submit)
    }
}

/**
 * The phone password form. Its field values, error flags and per-field messages are remembered
 * without keys, so they survive recomposition. The submit and content objects share these states:
 * the submit object writes errors into them, and the content reads them to draw the form.
 */
@Composable
fun MobileSettingsChangePassword(model: SettingsUiModel, changeScreen: (Any) -> Unit, onAction: (Action) -> Unit) {
    val localizator = LocalAppLocalizator.current
    val invalidPasswordError = localizator.translateStringRes(R.string.password_is_not_valid)
    val confirmPswErrorMsg = localizator.translateStringRes(R.string.passwords_do_not_match)
    // ".{4,}" accepts any text of four or more characters. It is compiled once and shared by the
    // submit check and the content.
    val pswMatcher = remember { Pattern.compile(".{4,}") }
    val oldPassword = remember { mutableStateOf(TextFieldValue("")) }
    val newPassword = remember { mutableStateOf(TextFieldValue("")) }
    val confirmPassword = remember { mutableStateOf(TextFieldValue("")) }
    val isErrorOld = remember { mutableStateOf(false) }
    val isErrorNew = remember { mutableStateOf(false) }
    val isErrorConfirm = remember { mutableStateOf(false) }
    val errorOld = remember { mutableStateOf<String?>(null) }
    val errorNew = remember { mutableStateOf<String?>(null) }
    val errorConfirm = remember { mutableStateOf<String?>(null) }
    // A change the server refused shows its reason under the form: a wrong current password the app's text for it.
    val oldInvalidError = localizator.translateStringRes(R.string.change_password_old_invalid_error)
    // Keyed on the model, so each new model recomputes the server error. BAD_CREDENTIALS maps to
    // the translated old-password text, any other SettingsError to its own message, and anything
    // else or no error to null.
    val errorCommon = remember(model) {
        mutableStateOf((model.changePassword?.second as? com.tordanor.android.base_core.domain.SettingsError)
            ?.let { if (it.internalError == InternalErrorResult.BAD_CREDENTIALS) oldInvalidError else it.message })
    }
    // Both flags start false and are handed to the content, which owns their changes.
    val submitEnabled = remember { mutableStateOf(false) }
    val isNeedLogout = remember { mutableStateOf(false) }
    // rememberUpdatedState keeps one State object whose value follows the current orientation.
    val portrait = rememberUpdatedState(isPortrait())
    // Built once, with the states, strings and onAction of its first composition.
    val onSubmit = remember {
        MobileSettingsChangePasswordSubmit(isErrorOld, pswMatcher, invalidPasswordError, errorOld, isErrorNew, errorNew, isErrorConfirm, errorConfirm, confirmPswErrorMsg, onAction)
    }
    // Back leads to the account info page. 16f and the 48 dp button modifier are passed as given.
    val content = MobileSettingsChangePasswordContent(
        { changeScreen(SettingsDomainState.AccountInfoScreen()) }, oldPassword, isErrorOld, errorOld, newPassword, isErrorNew, errorNew,
        confirmPassword, onSubmit, isErrorConfirm, errorConfirm, errorCommon, 16f, portrait, LocalFocusManager.current, pswMatcher,
        invalidPasswordError, submitEnabled, isNeedLogout, Modifier.fillMaxWidth().height(48.dp),
    )
    // The content object is invoked to draw the form inside a full-size column.
    Column(modifier = Modifier.fillMaxSize()) { content() }
}

/**
 * The phone username form. It is prefilled with subscriberName, or with empty text when no
 * settings data is present.
 */
@Composable
fun MobileSettingsChangeUsername(model: SettingsUiModel, changeScreen: (Any) -> Unit, onAction: (Action) -> Unit) {
    val localizator = LocalAppLocalizator.current
    val userName = remember { mutableStateOf(TextFieldValue(model.settingsDataDTO?.subscriberName ?: "")) }
    // isError is true whenever the model carries any username error. The message is taken only
    // from a SettingsError, so another error type shows the error state without text.
    val isError = remember(model) { mutableStateOf(model.changeUsername?.second != null) }
    val errorMessage = remember(model) { mutableStateOf((model.changeUsername?.second as? com.tordanor.android.base_core.domain.SettingsError)?.message) }
    val submitEnabled = remember { mutableStateOf(false) }
    val portrait = rememberUpdatedState(isPortrait())
    // The submitted name is trimmed and wrapped in ChangeUsernameDto. Length, pattern and empty
    // checks are left to the content, with 32 as the maximum length.
    val content = MobileSettingsChangeUsernameContent(
        onBack = { changeScreen(SettingsDomainState.AccountInfoScreen()) },
        userNameString = userName,
        onSubmit = { onAction(SettingsAction.OnChangeUsername(ChangeUsernameDto(it.text.trim()))) },
        maxLength = 32,
        usernameLengthError = localizator.translateStringRes(R.string.username_too_long),
        usernamePatternError = localizator.translateStringRes(R.string.username_not_valid),
        usernameEmptyError = localizator.translateStringRes(R.string.username_empty),
        isError = isError,
        errorMessageId = errorMessage,
        paddingBottom = appDimens.value16dp,
        isPortrait = portrait,
        submitEnabled = submitEnabled,
        submitBtnModifier = Modifier.fillMaxWidth().height(appDimens.value48dp),
    )
    // invoke is called with the content object as receiver.
    Column(modifier = Modifier.fillMaxSize()) { with(content) { invoke() } }
}
