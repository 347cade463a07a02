package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

/**
 * Events every feature's screen understands.
 */
sealed class CommonEvent : Event {
    /**
     * A new media object (what the player plays) for the screen.
     */
    data class MediaObjectEvent(val mediaObject: TordanorMediaObject?) : CommonEvent()

    /**
     * item was bought or rented (paymentInfo its new purchase state): redraw it, and reload the
     * paging sources when refreshPagingSource; isSseEvent when the server pushed it; successAction
     * is what the screen asked to run once the item is paid.
     */
    data class RefreshPaymentStateEvent(
        val item: BaseIdEntity?,
        val paymentInfo: PurchaseInfo?,
        val refreshPagingSource: Boolean,
        val isSseEvent: Boolean = false,
        val successAction: (() -> Unit)? = null,
    ) : CommonEvent()

    data class FavoriteChangedEvent(val result: DataResult<*>) : CommonEvent()
}
