/*
 * Holds the two profile steps after sign-in. The choose screen lists the given profiles keyed by
 * id and sends the tapped one to actionProfile. System back calls actionNext, so back moves the
 * flow forward instead of returning. The create screen keeps the name, the enabled flag and the
 * error text and state in remembered states. It shares them with
 * MobileLoginCreateProfileNameChange, run on each edit, and MobileLoginCreateProfileSubmit, run on
 * submit. The input component reads the flag through onValidate.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold

/**
 * The profiles of the account after sign-in; tapping one makes it the active profile.
 */
@Composable
fun MobileLoginChooseProfileScreen(
    profiles: List<Profile>,
    actionProfile: (Profile) -> Unit,
    actionNext: () -> Unit,
) {
    // Back calls the same callback that moves on, so no profile is chosen by leaving this way.
    BackHandler { actionNext() }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(appDimens.value12dp),
    ) {
        // Profile ids must be unique, because they are the lazy list keys.
        items(profiles, key = { it.id }) { profile ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = appDimens.value52dp)
                    .background(appColors.surface.opacityLight10, RoundedCornerShape(appDimens.value8dp))
                    .noRippleClickable { actionProfile(profile) }
                    .padding(horizontal = appDimens.value16dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                TextLabel1B16Bold(text = profile.name, color = appColors.textAndIcons.primary)
            }
        }
    }
}

/**
 * The first profile of an account that has none: its name, sent once it is valid (two characters or more).
 */
@Composable
fun MobileLoginCreateProfileScreen(
    actionNext: (String) -> Unit,
    actionBack: (LoginAction) -> Unit,
) {
    // Rebuilt only when a different actionBack is passed in.
    val onBack = remember(actionBack) { MobileLoginCreateProfileBackClick(actionBack) }
    BackHandler { onBack() }
    val profileName = remember { mutableStateOf(TextFieldValue("")) }
    // The name is checked as it is typed and again when it is sent (at least two characters).
    val submitEnabled = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val isError = remember { mutableStateOf(false) }
    // Translated on every composition. The submit helper below is remembered on actionNext only,
    // so it keeps the text from its first composition until actionNext changes.
    val errorToShort = LocalAppLocalizator.current.translateStringRes(R.string.profile_name_enter)
    val submit = remember(actionNext) {
        // actionNext is wrapped so the helper's result is passed on as a String. The helper shares
        // the same states as the change handler.
        MobileLoginCreateProfileSubmit(errorToShort, errorMessage, isError, submitEnabled, { actionNext(it as String) }, profileName, 0)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        // The context from the input component is dropped. Only the typed name reaches the submit
        // helper.
        MobileLoginTextInputWithSubmitComponent(
            click = { name, _ -> submit(name) },
            labelRes = R.string.profile_name_enter,
            textValue = profileName.value,
            onTextChanged = remember { MobileLoginCreateProfileNameChange(submitEnabled, errorToShort, errorMessage, isError, profileName) },
            onValidate = { submitEnabled.value },
            imeAction = ImeAction.Done,
            actions = KeyboardActions(),
            keyboardType = KeyboardType.Text,
        )
    }
}
