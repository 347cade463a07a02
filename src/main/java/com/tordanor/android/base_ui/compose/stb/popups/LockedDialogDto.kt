/*
 * Wraps a CatchupChannel as the item of a locked dialog, kept under the wider BaseIdEntity type.
 * Equality, hash code and text form all derive from that item alone.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel

class LockedDialogDto(item: CatchupChannel) {
    val item: BaseIdEntity = item

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LockedDialogDto) return false
        if (item != other.item) return false
        return true
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "LockedDialogDto(item=$item)"
    }
}
