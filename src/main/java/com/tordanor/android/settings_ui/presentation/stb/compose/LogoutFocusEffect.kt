/*
 * Only when previousDomainState is LogOut does run wait one frame and then pass logoutRequester to
 * saveRequest; for any other state it returns at once without suspending.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.settings_core.SettingsDomainState
import kotlinx.coroutines.android.awaitFrame

class LogoutFocusEffect(
    private val previousDomainState: SettingsDomainState,
    private val logoutRequester: FocusRequester
) {

    suspend fun run() {
        if (previousDomainState is SettingsDomainState.LogOut) {
            awaitFrame()
            saveRequest(logoutRequester)
        }
    }
}
