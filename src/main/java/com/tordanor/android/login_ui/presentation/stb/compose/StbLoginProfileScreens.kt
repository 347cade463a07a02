/*
 * Three STB login screens built from the shared STB controls: choosing a profile from a horizontal
 * list, creating an account's first profile with the on-screen keyboard, and accepting the
 * server's terms. The focus is moved by handing a FocusRequester to saveRequest after awaitFrame,
 * so the request is made only after the target has been composed. The create screen does not
 * follow typing events. Each time the keyboard closes, it copies the keyboard controller's
 * ProfileName buffer into its own state, and the field text, the button's enabled flag and the
 * focus target all follow that copy.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import kotlinx.coroutines.android.awaitFrame

/**
 * The profiles of the account after an STB sign-in, side by side: pressing one makes it the
 * active profile. The first takes the focus.
 */
@Composable
fun StbProfilesScreenRemake(profiles: ListDto<Profile>, setCurrentProfile: (Profile) -> Unit) {
    // Only the card at index 0 is given this requester, so when profiles.data is empty no card
    // holds it.
    val firstRequester = remember { FocusRequester() }
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        StbTextTitle0_1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.profile_select))
        Spacer(modifier = Modifier.size(appDimens.value48dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
            // Cards are keyed by profile.id, so each card's focus flag stays with its profile when
            // the list changes. Ids must be unique within the list, because LazyRow rejects
            // duplicate keys.
            itemsIndexed(profiles.data, key = { _, profile -> profile.id }) { index, profile ->
                val isFocused = remember { mutableStateOf(false) }
                // The background switches to the accent start color while the card is focused,
                // driven by the flag that the dpadFocusable callback sets.
                Box(
                    modifier = Modifier
                        .size(width = appDimens.value240dp, height = appDimens.value120dp)
                        .dpadFocusable(
                            onClick = { setCurrentProfile(profile) },
                            onFocusChanged = { isFocused.value = it },
                            focusRequester = if (index == 0) firstRequester else null,
                        )
                        .background(
                            if (isFocused.value) appColors.accent.primary.startColor else appColors.surface.opacityLight10,
                            RoundedCornerShape(appDimens.value12dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    StbTextBody1Bold(text = profile.name, maxLines = 1, textAlign = TextAlign.Center)
                }
            }
        }
    }
    // This effect is keyed on the profiles list, so a new list moves the focus back to the first
    // card. awaitFrame lets the LazyRow compose that card before the request is made.
    LaunchedEffect(profiles) {
        awaitFrame()
        saveRequest(firstRequester)
    }
}

/**
 * The first profile of an account that has none: its name is typed on the on-screen keyboard
 * (profile layout) and sent once it is not blank.
 */
@Composable
fun StbCreateProfileScreen(createProfile: (String) -> Unit) {
    val keyboardController = LocalStbKeyboardController.current
    val nameRequester = remember { FocusRequester() }
    val submitRequester = remember { FocusRequester() }
    // The name starts from the keyboard buffer, so text typed before leaving this screen is shown
    // again on return.
    val profileName = remember { mutableStateOf(keyboardController.getDataByFieldType(KeyboardFieldType.ProfileName)) }
    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    // This also runs on the first composition. Whenever the keyboard is hidden, it copies the
    // buffer and focuses the field if the name is blank, or the submit button otherwise. For
    // example, typing only two spaces and closing the keyboard leaves the focus on the field and
    // the button disabled.
    LaunchedEffect(isKeyboardVisible.value) {
        if (!isKeyboardVisible.value) {
            profileName.value = keyboardController.getDataByFieldType(KeyboardFieldType.ProfileName)
            awaitFrame()
            saveRequest(if (profileName.value.isBlank()) nameRequester else submitRequester)
        }
    }
    Column(modifier = Modifier.fillMaxSize().padding(start = appDimens.value168dp), verticalArrangement = Arrangement.Center) {
        StbTextTitle0_1Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.profile_create))
        Spacer(modifier = Modifier.size(appDimens.value48dp))
        StbTextTitle3Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.profile_name), color = appColors.textAndIcons.secondary)
        Spacer(modifier = Modifier.size(appDimens.value8dp))
        // The localized prompt is shown only for an empty name; a name made only of spaces is
        // shown as it is.
        LoginInputComponent(
            text = profileName.value.ifEmpty { LocalAppLocalizator.current.translateStringRes(R.string.profile_name_enter) },
            focusRequester = nameRequester,
            onClickEvent = { ShowKeyboardAction(keyboardController, 2).invoke() },
        )
        Spacer(modifier = Modifier.size(appDimens.value56dp))
        // The button is enabled only for a non-blank name, and the name is trimmed before it is
        // sent, so "  Ann " goes to createProfile as "Ann".
        StbCommonButton(
            text = R.string.profile_create,
            width = appDimens.value500dp,
            focusRequester = submitRequester,
            onClick = { createProfile(profileName.value.trim()) },
            enabled = profileName.value.isNotBlank(),
        )
    }
}

/**
 * The terms the server asks the subscriber to accept, scrolled with the remote; OK accepts them.
 * With showCursor the OK button takes the focus as the screen opens.
 */
@Composable
fun StbToaScreen(showCursor: Boolean, toaAnnouncement: LoginAnnouncement?, onOKClick: () -> Unit) {
    val okRequester = remember { FocusRequester() }
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = appDimens.value168dp, vertical = appDimens.value72dp)) {
        // The localized terms title is used when the announcement or its subject is null; a null
        // message is drawn as empty text.
        StbTextTitle0_1Bold(text = toaAnnouncement?.subject ?: LocalAppLocalizator.current.translateStringRes(R.string.terms_of_agreements))
        Spacer(modifier = Modifier.size(appDimens.value24dp))
        // weight(1f) gives the scrolling message all the height left after the title, the spacers
        // and the button, so the OK button stays on screen however long the terms are.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            StbTextBody1Bold(text = toaAnnouncement?.message ?: "", color = appColors.textAndIcons.secondary)
        }
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        StbCommonButton(text = R.string.ok, width = appDimens.value500dp, focusRequester = okRequester, onClick = onOKClick, request = showCursor)
    }
}
