/*
 * Holds what the STB login screen needs at once: the domain login state, optional QR data, and the
 * keyboard's text and type.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

data class StbLoginScreenUiModel(
    val state: LoginDomainState,
    val qrCodeDataDTO: QRCodeDataDTO?,
    val keyboardString: String,
    val keyboardType: KeyboardType
)
