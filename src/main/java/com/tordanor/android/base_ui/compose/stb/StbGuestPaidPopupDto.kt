/*
 * Popup data that carries a name and the action to run on click.
 */
package com.tordanor.android.base_ui.compose.stb

data class StbGuestPaidPopupDto(
    override val name: String,
    val clickAction: () -> Unit,
) : PopupDto()
