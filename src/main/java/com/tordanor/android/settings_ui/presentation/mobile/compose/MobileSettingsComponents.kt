/*
 * Builds the mobile settings screens from shared pieces: a scrolling page column, rounded blocks
 * of rows split by dividers, and rows that show a title with optional trailing content. Navigation
 * rows pass a SettingsDomainState or BrainAction to the changeScreen callback the caller supplies.
 * MobileSettingsAbout, MobileSettingsAccountInfo and MobileSettingsDeviceInfo wrap
 * MobileSettingsAboutColumnContent with classId 0, 1 and 2. The validators at the end write an
 * error text into a MutableState that MobileTextInputComponent reads for its error line, and
 * return their verdict.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.MoengageNotificationHelper
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.loadNotificationCount
import java.util.regex.Pattern

/**
 * A settings page: its blocks in a column that scrolls when taller than the screen.
 */
@Composable
fun MobileScreenColumnLayout(content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding in the chain, so the 16dp inset scrolls with the
    // content; spacedBy puts 16dp only between children, not before the first or after the last.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(appDimens.value16dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
        content = content,
    )
}

/**
 * The space the mobile bottom navigation bar takes, so what sits at the bottom stays above it.
 */
@Composable
fun getBottomBarPadding(): Dp = appDimens.value72dp

/**
 * A rounded panel holding settings rows.
 */
@Composable
fun MobileSettingsBlock(content: @Composable ColumnScope.() -> Unit) {
    // The background only paints the rounded panel; the Column is not clipped to that shape.
    Column(
        modifier = Modifier.fillMaxWidth().background(appColors.surface.opacityLight10, RoundedCornerShape(appDimens.value12dp)),
        content = content,
    )
}

@Composable
fun MobileSettingsDivider() {
    // Padding comes before height and background, so the 1dp line is drawn 16dp short of each side
    // rather than across the full width.
    Spacer(Modifier.fillMaxWidth().padding(horizontal = appDimens.value16dp).height(appDimens.value1dp).background(appColors.surface.opacityLight10))
}

/**
 * A settings row that opens something: its title and, at the end, an optional value or badge.
 */
@Composable
fun MobileSettingsRow(title: String, iconRes: Int? = null, end: @Composable () -> Unit = {}, onClick: () -> Unit) {
    // clickable precedes padding, so the whole row, including its 16dp inset, is the touch target.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(appDimens.value16dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without iconRes the title starts at the padding edge; the 12dp gap is added only
        // together with an icon.
        iconRes?.let {
            Image(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(appDimens.value24dp))
            Spacer(Modifier.size(appDimens.value12dp))
        }
        // weight(1f) gives the title all the width left after end(), so the trailing content stays
        // at the row's end however long the title is.
        TextTitle1B16Bold(modifier = Modifier.weight(1f), text = title, maxLines = 1)
        // end runs inside the Row, so whatever it emits sits on the same line after the title; the
        // default emits nothing.
        end()
    }
}

/**
 * A row sending action (navigation, provider change) when pressed.
 */
@Composable
fun MobileSettingsClickItemActionClick(changeScreen: (BrainAction) -> Unit, action: BrainAction, title: String) {
    // The action is fixed when the row is composed, and each press passes that same BrainAction to
    // changeScreen.
    MobileSettingsRow(title = title) { changeScreen(action) }
}

/**
 * The row of the phone's QR scanner, which signs a TV in: onClick asks for the camera first.
 */
@Composable
fun MobileManageDevicesClickItemActionClick(changeScreen: (BrainAction) -> Unit, iconRes: Int, onClick: () -> Unit) {
    // The title is fixed to the scan_qr string; callers choose only the icon and what a press
    // does.
    MobileSettingsRow(title = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr), iconRes = iconRes, onClick = onClick)
}

/**
 * The MoEngage inbox row with the number of messages not opened yet.
 */
@Composable
fun MoengageNotificationItem(onClick: () -> Unit, title: String) {
    val context = LocalContext.current
    // count starts at 0, so the badge stays hidden until the load writes a positive value.
    val count = remember { mutableIntStateOf(0) }
    // remember keeps one helper across recompositions, so the load uses the same instance.
    val helper = remember { MoengageNotificationHelper() }
    // Keyed on Unit, the load runs once when the item enters composition, is cancelled if it
    // leaves, and does not rerun on recomposition.
    LaunchedEffect(Unit) { loadNotificationCount(helper, context, count) }
    // The badge reads count.intValue inside the end lambda, so a new count redraws it; at 0 or
    // below nothing is drawn.
    MobileSettingsRow(title = title, end = {
        if (count.intValue > 0) {
            // The number is drawn as text inside a fixed 24dp red circle, e.g. a count of 3 shows
            // "3".
            Box(
                modifier = Modifier.size(appDimens.value24dp).background(appColors.additional.red, CircleShape),
                contentAlignment = Alignment.Center,
            ) { TextReserveR1B12Regular(text = count.intValue.toString()) }
        }
    }, onClick = onClick)
}

/**
 * TrueVision accounts manage their account on the provider's page.
 */
@Composable
fun MobileTrueVisionAccountSettingsItemsBlock(changeScreen: (BrainAction) -> Unit, onAction: (Action) -> Unit) {
    MobileSettingsBlock {
        // The block holds this single row, which sends BrainAction.ChangeProviderAction through
        // changeScreen.
        MobileSettingsClickItemActionClick(changeScreen, BrainAction.ChangeProviderAction, LocalAppLocalizator.current.translateStringRes(R.string.change_provider))
    }
}

/**
 * The plain text button at the bottom of a settings page (log out).
 */
@Composable
fun ActionTextButton(modifier: Modifier, text: String, onClick: () -> Unit) {
    // The caller's modifier is applied first and wraps the whole button; clickable before padding
    // makes the 16dp inset part of the touch area.
    Box(modifier = modifier.clickable(onClick = onClick).padding(appDimens.value16dp)) {
        TextLabel1B16Bold(text = text, color = appColors.textAndIcons.primary)
    }
}

@Composable
fun MobileSettingsLogo() {
    // The global config is read at composition, and the logo id comes from its systemProvider.
    val config = AppConfigProvider.config
    Image(
        painter = painterResource(config.systemProvider.getBackgroundAppLogoID()),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth().height(appDimens.value64dp),
    )
}

/**
 * A title and its value, one under the other; a missing value shows as empty.
 */
@Composable
fun MobileSettingsInfoItem(title: String, value: String?) {
    Column(modifier = Modifier.fillMaxWidth().padding(appDimens.value16dp)) {
        TextBodyB1Size14(text = title, color = appColors.textAndIcons.secondary)
        // A null value becomes an empty string, so the item keeps its title-over-value layout.
        TextBodyB1Size16(text = value ?: "")
    }
}

@Composable
fun MobileSettingsAccountInfoBlock(model: SettingsUiModel) {
    // remember(model) builds the content object once per model and builds a new one only when a
    // different model is passed.
    val content = remember(model) { MobileSettingsAccountInfoContent(model) }
    // invoke() is called on content from inside the rounded block's column.
    MobileSettingsBlock { with(content) { invoke() } }
}

@Composable
fun MobileSettingsDeviceInfoBlock(model: SettingsUiModel) {
    // Same as the account block: one content object per model, rebuilt only when the model
    // changes.
    val content = remember(model) { MobileSettingsDeviceInfoContent(model) }
    MobileSettingsBlock { with(content) { invoke() } }
}

/**
 * The about page's entries: account, device information, terms of use, and the app's version.
 */
@Composable
fun MobileSettingsAboutBlock(model: SettingsUiModel, changeScreen: (Any) -> Unit) {
    // The localizator is read once here, and every row and the version item below translate
    // through it.
    val localizator = LocalAppLocalizator.current
    MobileSettingsBlock {
        // Each press creates a new AccountInfoScreen instance, while DeviceInfoScreen and TOA
        // below are passed as they are.
        MobileSettingsRow(title = localizator.translateStringRes(R.string.account)) { changeScreen(SettingsDomainState.AccountInfoScreen()) }
        MobileSettingsDivider()
        MobileSettingsRow(title = localizator.translateStringRes(R.string.device_information)) { changeScreen(SettingsDomainState.DeviceInfoScreen) }
        MobileSettingsDivider()
        MobileSettingsRow(title = localizator.translateStringRes(R.string.terms_of_use)) { changeScreen(SettingsDomainState.TOA) }
        MobileSettingsDivider()
        // The version from settingsDataDTO is shown first; when settingsDataDTO or its version is
        // null, the app's version name from the config is shown instead.
        MobileSettingsInfoItem(localizator.translateStringRes(R.string.version), model.settingsDataDTO?.version ?: AppConfigProvider.config.systemProvider.getAppVersionName())
    }
}

@Composable
fun MobileSettingsAccountChangeBlock(changeScreen: (Any) -> Unit) {
    val localizator = LocalAppLocalizator.current
    // Both rows only navigate. MobileSettingsAboutColumnContent shows this block only when the
    // config enables both password change and in-app credential change.
    MobileSettingsBlock {
        MobileSettingsRow(title = localizator.translateStringRes(R.string.change_username)) { changeScreen(SettingsDomainState.ChangeUserName) }
        MobileSettingsDivider()
        MobileSettingsRow(title = localizator.translateStringRes(R.string.change_password)) { changeScreen(SettingsDomainState.ChangePassword) }
    }
}

@Composable
fun MobileSettingsAbout(model: SettingsUiModel, changeScreen: (Any) -> Unit) {
    // classId 0 makes the column content draw the about page, whose back action returns to
    // MainScreen.
    MobileScreenColumnLayout { MobileSettingsAboutColumnContent(changeScreen, model, 0)(this) }
}

@Composable
fun MobileSettingsAccountInfo(model: SettingsUiModel, changeScreen: (Any) -> Unit) {
    // classId 1 selects the account page, whose back action goes to About.
    MobileScreenColumnLayout { MobileSettingsAboutColumnContent(changeScreen, model, 1)(this) }
}

@Composable
fun MobileSettingsDeviceInfo(model: SettingsUiModel, changeScreen: (Any) -> Unit) {
    // Passing 2 relies on the column content's else branch, which draws the device information
    // page; any value other than 0 or 1 would do the same.
    MobileScreenColumnLayout { MobileSettingsAboutColumnContent(changeScreen, model, 2)(this) }
}

/**
 * One choice of a language list with its check mark when chosen.
 */
@Composable
fun MobileSettingsListItem(title: String, value: String, selected: MutableState<String>, onSelect: (String) -> Unit) {
    // The check shows only when selected.value equals this item's value. A press passes value, not
    // title, to onSelect, and selected is changed only if onSelect changes it.
    MobileSettingsRow(title = title, end = {
        if (selected.value == value) {
            Image(
                painter = rememberVectorPainter(Icons.Filled.Check),
                contentDescription = null,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.primary),
                modifier = Modifier.size(appDimens.value24dp),
            )
        }
    }) { onSelect(value) }
}

/**
 * The scanner's success message; OK closes it and leaves the scanner.
 */
@Composable
fun QRSuccessDialog(showDialog: MutableState<Boolean>, onBackClicked: () -> Unit) {
    // Dismissing by back press or an outside tap does the same as OK: it hides the dialog and
    // calls onBackClicked, so the scanner is left either way.
    AlertDialog(
        onDismissRequest = {
            showDialog.value = false
            onBackClicked()
        },
        confirmButton = {
            TextButton(onClick = {
                showDialog.value = false
                onBackClicked()
            }, content = MobileSettingsQRScreenComposables.okLabel)
        },
        title = MobileSettingsQRScreenComposables.successTitle,
        text = MobileSettingsQRScreenComposables.successMessage,
        containerColor = appColors.surface.dark,
    )
}

/**
 * A profile of the list: its name, marked when active; pressing it makes it active, the pencil
 * edits it.
 */
@Composable
fun MobileSettingsProfileItem(profile: Profile, index: Int, clickEdit: () -> Unit, clickActivate: () -> Unit, active: Boolean = false) {
    val localizator = LocalAppLocalizator.current
    // A press on the row activates the profile; only the edit label has its own clickable, which
    // runs clickEdit.
    MobileSettingsRow(title = profile.name, end = {
        if (active) {
            // active defaults to false, so the check appears only when the caller marks this
            // profile.
            Image(
                painter = rememberVectorPainter(Icons.Filled.Check),
                contentDescription = null,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.primary),
                modifier = Modifier.size(appDimens.value24dp),
            )
        }
        Spacer(Modifier.size(appDimens.value12dp))
        TextLabel1B16Bold(modifier = Modifier.clickable(onClick = clickEdit), text = localizator.translateStringRes(R.string.profile_edit))
    }, onClick = clickActivate)
}

/**
 * A settings text field with its error line; the clear action empties it.
 */
@Composable
fun MobileTextInputComponent(
    modifier: Modifier,
    tfValue: TextFieldValue,
    imeAction: ImeAction,
    inputKeyLabel: Int,
    onInputEvent: () -> Unit,
    verify: (TextFieldValue) -> Unit,
    keyboardActions: KeyboardActions,
    isNeedToFocus: Boolean = false,
    isError: MutableState<Boolean>,
    errorMessageId: MutableState<String?>,
    isPassword: Boolean = false,
) {
    // The FocusRequester is remembered, so the same one stays attached to the field across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    // The requester is passed to saveRequest once, when the field is composed with isNeedToFocus
    // set.
    if (isNeedToFocus) LaunchedEffect(Unit) { com.tordanor.android.base_ui.compose.common.saveRequest(focusRequester) }
    Column(modifier = modifier) {
        // onValueChange goes straight to verify, so the field shows a new value only after the
        // caller stores it and passes it back as tfValue. The clear mark appears only while the
        // text is non-empty, and pressing it calls onInputEvent.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            value = tfValue,
            onValueChange = verify,
            label = { TextBodyB1Size14(text = LocalAppLocalizator.current.translateStringRes(inputKeyLabel)) },
            singleLine = true,
            isError = isError.value,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
            keyboardOptions = KeyboardOptions(imeAction = imeAction),
            keyboardActions = keyboardActions,
            trailingIcon = if (tfValue.text.isNotEmpty()) {
                { TextReserveR1B12Regular(modifier = Modifier.clickable(onClick = onInputEvent), text = "✕") }
            } else null,
        )
        // The error line needs both isError true and a non-null message; an error flag without a
        // message shows only the field's error state.
        if (isError.value) {
            errorMessageId.value?.let { TextReserveR1B12Regular(text = it, color = appColors.additional.red) }
        }
    }
}

@Composable
fun MobileCheckBox(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Checkbox(checked = checked, onCheckedChange = onCheckedChange)
}

/**
 * A password the server will take: matches its pattern; otherwise the field shows invalidError.
 */
fun isValidPasswordText(text: String, pswMatcher: Pattern, invalidPasswordError: String, errorMessageId: MutableState<String?>): Boolean {
    // matches() requires the whole text to fit the pattern, not just part of it.
    val isValid = pswMatcher.matcher(text).matches()
    // A valid password clears the message, so an old error disappears. isError is not touched here
    // and is left to the caller.
    errorMessageId.value = if (isValid) null else invalidPasswordError
    return isValid
}

/**
 * True only when all three flags are false, e.g. isErrorConfirmPsw alone being true makes it
 * false.
 */
fun isAllInputsValid(isErrorNewPsw: MutableState<Boolean>, isErrorOldPsw: MutableState<Boolean>, isErrorConfirmPsw: MutableState<Boolean>): Boolean =
    !isErrorNewPsw.value && !isErrorOldPsw.value && !isErrorConfirmPsw.value

/**
 * A username: not empty, at most maxLength characters, letters, digits and . _ - only.
 */
fun isValidUsrNameText(
    text: String,
    maxLength: Int,
    usernameLengthError: String,
    usernamePatternError: String,
    usernameEmptyError: String,
    errorMessageId: MutableState<String?>,
): Boolean {
    // The checks run in order and the first failure wins. With maxLength 10, "john doe smith" (14
    // characters) reports the length error, even though its spaces also break the pattern.
    errorMessageId.value = when {
        text.isEmpty() -> usernameEmptyError
        text.length > maxLength -> usernameLengthError
        // The regex must match the whole text, so a single space or accented letter anywhere fails
        // it.
        !text.matches(Regex("[A-Za-z0-9._-]+")) -> usernamePatternError
        else -> null
    }
    // The result is valid exactly when no message was set above.
    return errorMessageId.value == null
}

/**
 * A profile name: at least two characters; a shorter one shows errorToShort.
 */
fun isValidProfileName(errorMessageId: MutableState<String>, isError: MutableState<Boolean>, errorToShort: String, name: String): Boolean {
    // length counts UTF-16 chars, so "Al" passes while "A" and the empty name fail.
    isError.value = name.length < 2
    // Unlike the other validators, success writes an empty string rather than null, because this
    // errorMessageId holds a non-null String.
    errorMessageId.value = if (isError.value) errorToShort else ""
    return !isError.value
}

/**
 * Logs out through the settings use case (server log-out, then stored data cleared); true, so the
 * caller leaves picture-in-picture too.
 */
fun logOutFromAccount(onAction: (Action) -> Unit): Boolean {
    // The log-out itself runs wherever onAction is handled; this only sends LogOutAction.
    onAction(SettingsAction.LogOutAction)
    // Always true, whatever onAction does.
    return true
}
