/*
 * Popup payload that pairs a BaseNameEntity with a postAction callback, usable wherever a PopupDto
 * is expected.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.PopupDto

data class LockedVodDialogDto(val item: BaseNameEntity, val postAction: () -> Unit, ) : PopupDto()
