/*
 * Picks one of two bodies by the popup's type and returns after the first. A LockedVodDialogDto
 * gets a PIN form, whose entry is checked against the item's id by PinCodeLockedUtils. Any other
 * PopupDto gets a payment message; its link state starts empty and is handed to refreshPaymentLink
 * in an effect keyed on the popup. Both bodies close only through actionCancel, which the positive
 * actions also call before doing their own work.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.refreshPaymentLink

/**
 * The phone's popup of what a screen handed to the dialog manager: a locked item asks for the
 * parental PIN and goes on (its postAction) once the PIN is right; content not paid for shows its
 * name, how to watch and its web-cart link, which OK opens. Cancel (actionCancel) closes it.
 */
@Composable
fun MobileBaseDialogLikeComposable(popupDto: PopupDto, actionCancel: () -> Unit, modifier: Modifier) {
    val localizator = LocalAppLocalizator.current
    // The type check smart-casts popupDto, which lets the OK handler read popupDto.item and
    // popupDto.postAction.
    if (popupDto is LockedVodDialogDto) {
        val pin = remember { mutableStateOf("") }
        Column(
            modifier = modifier.width(appDimens.value343dp).background(appColors.surface.dark1, RoundedCornerShape(appDimens.value16dp))
                .padding(appDimens.value24dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
        ) {
            TextTitleS20(text = localizator.translateStringRes(R.string.locked_content_pin), textAlign = TextAlign.Center)
            // Non-digits are dropped on every change, so pasting "12a3" leaves "123". The field
            // shows dots and asks for the numeric password keyboard.
            OutlinedTextField(value = pin.value, onValueChange = { pin.value = it.filter(Char::isDigit) }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
                BaseMobileButton(modifier = Modifier.weight(1f), text = localizator.translateStringRes(R.string.cancel), onClick = actionCancel)
                // A correct PIN closes the popup through actionCancel first and only then runs
                // postAction. A wrong one empties the field and leaves the popup open for another
                // try.
                BaseMobileButton(modifier = Modifier.weight(1f), text = localizator.translateStringRes(R.string.ok), onClick = {
                    if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(pin.value, popupDto.item.id)) {
                        actionCancel()
                        popupDto.postAction()
                    } else pin.value = ""
                })
            }
        }
        // Ends here, so the payment body below is never composed for a locked item.
        return
    }
    val context = LocalContext.current
    // Starts empty, so until something writes a link, the message shows the how-to-watch line
    // followed by an empty line, and OK only closes the popup.
    val link = remember { mutableStateOf("") }
    // Keyed on popupDto, so the refresh restarts when another popup is shown here. The message
    // reads link.value, so any value written into the state recomposes it.
    LaunchedEffect(popupDto) { refreshPaymentLink(AppConfigProvider.config.systemProvider.accountSettingsLink, popupDto, link) }
    // updateShowState does nothing here, because closing goes through actionCancel.
    MobileBasePopupContentFixedSWidth(
        modifier = modifier,
        title = popupDto.name,
        message = "${localizator.translateStringRes(R.string.how_to_watch)}\n${link.value}",
        negativeClick = actionCancel,
        positiveClick = {
            actionCancel()
            if (link.value.isNotEmpty()) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not
                    // an activity. When no app can open the link, the exception is caught and
                    // nothing else happens; the popup has already closed.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                }
            }
        },
        okRes = R.string.ok,
        cancelRes = R.string.cancel,
        updateShowState = {},
    )
}
