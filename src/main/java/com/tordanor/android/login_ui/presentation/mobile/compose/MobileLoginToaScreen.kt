/*
 * Lays out the announcement's subject as the title and its message in a scrolling area that takes
 * the remaining height, with two full-width buttons below. Continue calls actionNext. Decline and
 * system back both call actionBack, so every way out runs the same handler.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold

/**
 * The terms of agreement the server asks the subscriber to accept: accepting goes on to the
 * profiles, declining (or back) asks again before signing out.
 */
@Composable
fun MobileLoginToaScreen(
    toaAnnouncement: LoginAnnouncement?,
    actionNext: () -> Unit,
    actionBack: () -> Unit,
) {
    BackHandler { actionBack() }
    val localizator = LocalAppLocalizator.current
    Column(modifier = Modifier.fillMaxSize()) {
        // A missing announcement or subject falls back to the translated terms title.
        TextTitle1B28Bold(text = toaAnnouncement?.subject ?: localizator.translateStringRes(R.string.terms_of_agreements))
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        // weight(1f) gives the message all the space between the title and the buttons, so the
        // buttons stay on screen however long the text is. Only this area scrolls.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // A missing message shows an empty body.
            TextBodyB1Size16(text = toaAnnouncement?.message ?: "", color = appColors.textAndIcons.secondary)
        }
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        BaseMobileButton(modifier = Modifier.fillMaxWidth(), text = localizator.translateStringRes(R.string.continue_), onClick = actionNext)
        Spacer(modifier = Modifier.height(appDimens.value8dp))
        BaseMobileButton(modifier = Modifier.fillMaxWidth(), text = localizator.translateStringRes(R.string.button_decline), onClick = actionBack)
        Spacer(modifier = Modifier.height(appDimens.value24dp))
    }
}
