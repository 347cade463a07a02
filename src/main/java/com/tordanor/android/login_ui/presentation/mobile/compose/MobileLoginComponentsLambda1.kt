/*
 * Renders the contents of a row slot, such as a button, as the body of a composable lambda:
 * classId, set at construction, chooses between a centered translated submit label and a drawable
 * image. The RowScope receiver is not used by either branch.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.common.getAppColors

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.text.style.TextAlign

import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

import kotlin.ResultKt
import okio.Okio

import unnamed.painterResource

// Button contents: classId 0 is the submit label, the others show the TrueVision logo.
class `ComposableSingletons$MobileLoginComponentsKt$lambda_1$1`(private val classId: Int) : Function3<RowScope, Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        // Nothing changed since the last composition: skip this group
        if ((p3 and 0x51) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
            // Returning early leaves the existing row contents in place without reading the
            // localizer or the colors again.
            return
        }
        // Only classId 0 yields the label; every other id, including 1 and 2 from the TrueID
        // screen singletons, yields the image.
        when (classId) {
            0 -> {
                val text = p2.consume(LocalAppLocalizator).translateStringRes(R.string.submit)
                val primary = Okio.getAppColors(p2).textAndIcons.primary
                ResultKt.TextLabel1B16Bold_3rv9AHE(0, 0, 0, 25, p2, null, primary, TextAlign.Center, text)
            }
            else -> Image(
                painterResource(R.drawable.ic_true_vision, p2, 0),
                null,
                null,
                null,
                null,
                0.0f,
                null,
                p2,
                56,
                124
            )
        }
    }
}
