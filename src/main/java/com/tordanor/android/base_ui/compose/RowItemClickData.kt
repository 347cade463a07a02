package com.tordanor.android.base_ui.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_set.PriceSettings

/**
 * A row item click resolved: the action to send, what the screen checks before sending it
 * (blocked by ACL, paid or free, parental lock, with the name and prices for the popups), and the
 * item, its row type and position.
 */
data class RowItemClickData(
    val action: Action,
    val isBlocked: Boolean,
    val isContentAvailable: Boolean,
    val name: String?,
    val priceSettings: List<PriceSettings>?,
    val isLocked: Boolean,
    val item: BaseNameEntity,
    val type: SourceDataType,
    val position: Int,
)
