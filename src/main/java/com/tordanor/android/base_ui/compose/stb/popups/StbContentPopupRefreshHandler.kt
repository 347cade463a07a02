/*
 * Converts a payment-state refresh event into fresh popup data for the content the event names,
 * then hands that data on. Events of any other kind are ignored. An SSE-driven refresh passes null
 * to the dialog manager. Other refreshes branch on the item's domain type, filling in the name,
 * price settings and an external id. That id comes from the first price setting's content set when
 * the payment method is PER_SET, and from the item itself otherwise. TV show episodes and seasons
 * get their price settings through guessWhereTvShowPriceSettings rather than reading their own,
 * and partner products get their own dialog type that carries purchase info.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.payments.extractExternalIdForTvShowCases
import com.tordanor.android.base_ui.payments.getPaymentMethod
import com.tordanor.android.base_ui.payments.guessWhereTvShowPriceSettings

fun handleRefreshPaymentStateEvent(
    event: Event,
    dialogManager: DialogManager,
    updateDialogDto: (PopupDto) -> Unit
) {
    // Any other event, and any item type not matched by the branches below, falls through without
    // touching the dialog.
    if (event is CommonEvent.RefreshPaymentStateEvent) {
        // An SSE refresh builds no dto here; null goes to the dialog manager instead of the
        // callback.
        if (event.isSseEvent) dialogManager.updateDialogDto(null)
        else when (val eventItem = event.item) {
            is BundleItem -> {
                // Bundles always take the id from the first price setting's content set, without
                // checking the payment method, and a missing name becomes an empty string.
                dialogManager.updateDialogDto(
                    PopupDto(
                        name = eventItem.name ?: "",
                        priceSettings = eventItem.priceSettings,
                        isBlocked = false,
                        externalId = eventItem.priceSettings?.firstOrNull()?.contentSet?.externalId,
                    )
                )
            }
            is Movie -> {
                // Every rebuilt popup is marked unblocked.
                updateDialogDto(
                    PopupDto(
                        name = eventItem.name,
                        priceSettings = eventItem.priceSettings,
                        isBlocked = false,
                        externalId =
                        if (eventItem.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                            // For PER_SET with settings [s1, s2], the id is s1's content set id; a
                            // null or empty list yields null rather than the movie's own id.
                            eventItem.priceSettings?.firstOrNull()?.contentSet?.externalId
                        } else eventItem.externalId,
                    )
                )
            }
            is TvShow -> {
                updateDialogDto(
                    PopupDto(
                        name = eventItem.name,
                        priceSettings = eventItem.priceSettings,
                        isBlocked = false,
                        externalId =
                        if (eventItem.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                            eventItem.priceSettings?.firstOrNull()?.contentSet?.externalId
                        } else eventItem.externalId,
                    )
                )
            }
            is TvShowEpisode -> {
                // The settings are computed once so that the price settings and the external id
                // derived from them come from the same lookup.
                val priceSettings = eventItem.guessWhereTvShowPriceSettings()
                updateDialogDto(
                    PopupDto(
                        name = eventItem.name ?: "",
                        priceSettings = priceSettings,
                        isBlocked = false,
                        externalId = eventItem.extractExternalIdForTvShowCases(priceSettings),
                    )
                )
            }
            is TvShowSeason -> {
                // Handled the same way as episodes: the settings come from the show-level helper,
                // and the id is derived from those same settings.
                val priceSettings = eventItem.guessWhereTvShowPriceSettings()
                updateDialogDto(
                    PopupDto(
                        name = eventItem.name,
                        priceSettings = priceSettings,
                        isBlocked = false,
                        externalId = eventItem.extractExternalIdForTvShowCases(priceSettings),
                    )
                )
            }
            is LiveEvent -> {
                updateDialogDto(
                    PopupDto(
                        name = eventItem.name ?: "",
                        priceSettings = eventItem.priceSettings,
                        isBlocked = false,
                        externalId =
                        if (eventItem.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                            eventItem.priceSettings?.firstOrNull()?.contentSet?.externalId
                        } else eventItem.externalId,
                    )
                )
            }
            is ChannelItem -> {
                // Channels read every field from the nested channel, not from the item wrapper.
                updateDialogDto(
                    PopupDto(
                        name = eventItem.channel.name ?: "",
                        priceSettings = eventItem.channel.priceSettings,
                        isBlocked = false,
                        externalId =
                        if (eventItem.channel.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                            eventItem.channel.priceSettings?.firstOrNull()?.contentSet?.externalId
                        } else eventItem.channel.externalId,
                    )
                )
            }
            is PartnerProductItem -> {
                // Partner products pass their externalId unchanged, whatever the payment method,
                // and keep purchaseInfo for the dialog.
                updateDialogDto(
                    PartnersProductDialogDto(
                        priceSettings = eventItem.priceSettings,
                        externalId = eventItem.externalId,
                        purchaseInfo = eventItem.purchaseInfo
                    )
                )
            }
        }
    }
}
