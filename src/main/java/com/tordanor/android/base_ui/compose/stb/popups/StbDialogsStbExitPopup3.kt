/*
 * A composable lambda that calls one of two dialog composables again with the arguments it
 * captured. classId 0 selects StbExitPopup and any other value selects MobileLoginDialog. The
 * incoming p2 flags are ignored. The captured changedMask has its low bit set and goes through
 * updateChangedFlags, while defaultMask is forwarded unchanged.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginDialog

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class StbDialogsStbExitPopup3(
    private val clickYes: (() -> Unit)?,
    private val clickCancel: (() -> Unit)?,
    private val title: String?,
    private val btnOkString: String?,
    private val btnCancelString: String?,
    private val changedMask: Int,
    private val defaultMask: Int,
    private val classId: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        when (classId) {
            // Both targets take the same argument list, so one set of captured fields serves
            // either one.
            0 -> StbExitPopup(clickYes, clickCancel, title, btnOkString, btnCancelString, p1, updateChangedFlags(changedMask or 0x1), defaultMask)
            else -> MobileLoginDialog(clickYes, clickCancel, title, btnOkString, btnCancelString, p1, updateChangedFlags(changedMask or 0x1), defaultMask)
        }
    }

}
