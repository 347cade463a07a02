/*
 * Renders a placeholder text for an input field as the body of a composable lambda: classId, fixed
 * at construction, picks a string resource, which is translated through the localizer taken from
 * the composition and drawn in the secondary text color with normal weight.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.common.getAppColors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.text.font.FontWeight

import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

import kotlin.ResultKt
import okio.Okio

// Placeholder texts for the login, profile and verification input fields; classId selects the placeholder.
class `ComposableSingletons$LoginPassPhoneStateKt$lambda_1$1`(private val classId: Int) : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed since the last composition: skip this group
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            // Returning here emits no new text, and the previously composed group is kept.
            return
        }
        // Example: classId 4 gives username_email_placeholder, 5 gives enter_password, and any id
        // above 8, such as 9 or 10, falls to R.string.code.
        val stringRes = when (classId) {
            0, 2, 4 -> R.string.username_email_placeholder
            1, 3, 5 -> R.string.enter_password
            6 -> R.string.profile_name_enter
            7, 8 -> R.string.enter_pid_placeholder
            else -> R.string.code
        }
        ResultKt.TextBodyB1Size16_VE2p6Qo(
            null,
            p1.consume(LocalAppLocalizator).translateStringRes(stringRes),
            Okio.getAppColors(p1).textAndIcons.secondary,
            0,
            0,
            null,
            FontWeight.Normal,
            0,
            null,
            p1,
            1572864,
            441
        )
    }
}
