/*
 * Shows a full-screen dark PIN panel for one locked item and checks the entered code with
 * PinCodeLockedUtils. Key presses go through a remembered callback into pinValue. A derived copy
 * of that value keys a LaunchedEffect, which runs the check once four characters are held. On
 * success the item id goes back through onSuccessLockedAction; on failure the entry is cleared and
 * an error flag is raised, which the next key press resets.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign

import co.appmastery.karostream.R

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

@Composable
internal fun StbBaseLockedScreenContent(
    itemId: Int,
    onSuccessLockedAction: (Int) -> Unit,
    header: String,
) {
    val screenModifier = Modifier
        .fillMaxSize()
        .background(getAppColors().background.constantDark, RectangleShape)

    Column(
        modifier = screenModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        var pinValue by remember { mutableStateOf("") }
        // The LaunchedEffect is keyed on this derived value, so it restarts each time the entry
        // changes.
        val pinValueDerived by remember { derivedStateOf { pinValue } }
        var isErrorInput by remember { mutableStateOf(false) }

        // The PIN is checked as soon as all four digits are entered
        LaunchedEffect(pinValueDerived) {
            // Shorter entries do nothing, so "123" waits and "1234" triggers the check.
            if (pinValueDerived.length == 4) {
                if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(pinValueDerived, itemId)) {
                    onSuccessLockedAction.invoke(itemId)
                } else {
                    // Clearing the entry changes the effect key, so the effect reruns with an
                    // empty string and stops at the length test.
                    pinValue = ""
                    isErrorInput = true
                }
            }
        }

        // Without keys, remember builds this lambda once for the life of the composition. The
        // string passed in replaces the whole entry and is cut to four characters, so "12345"
        // becomes "1234". Once four characters are held, further presses only clear the error flag
        // until a failed check empties the entry.
        val pinKeyboardActions: (String) -> Unit = remember {
            { pin ->
                isErrorInput = false
                if (pinValueDerived.length < 4) {
                    pinValue = pin.take(4)
                }
            }
        }

        StbTextTitle0_1Bold(
            color = getAppColors().textAndIcons.primary,
            modifier = Modifier.padding(horizontal = getAppDimens().value450dp),
            textAlign = TextAlign.Center,
            text = header
        )
        Spacer(Modifier.height(getAppDimens().value24dp))
        val localizator = LocalAppLocalizator.current
        val hintText = localizator.translateStringRes(R.string.locked_popup_hint)
        StbTextTitle2Bold(
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier
                .padding(bottom = getAppDimens().value56dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            text = hintText
        )
        // The value display gets the current entry and the error flag, so a failed check shows as
        // an empty, error-styled entry.
        StbLockedPinValueComponent(pinValueDerived, isErrorInput)
        StbPinValueKeyboard(pinKeyboardActions)
    }
}
