/*
 * Checks three pieces of UI logic through plain function calls rather than screens. The first is
 * how a media-item click becomes recorded navigation data. The second is where an episode's prices
 * are read and which id and cart link a purchase then uses. The third is how the event counter
 * reports time to the start and whether an event has started or ended. The first and third tests
 * set the global state they rely on before calling: the kit configuration and dictionary in one
 * case, the default time zone in the other.
 */
package com.tordanor.android.base_ui

import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_set.ContentSet
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PriceType
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.common.formCounterValue
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.payments.extractExternalIdForTvShowCases
import com.tordanor.android.base_ui.payments.formLinkToCart
import com.tordanor.android.base_ui.payments.guessWhereTvShowPriceSettings
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ClickAndPaymentRulesTest {

    @Test
    fun aFilmInAPlainRowOpensItsDetailsAndAnEpisodeThereDoesNothing() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The kit configuration is initialised as a TV box before the click, so the config flags
        // the click path reads all get an answer.
        initKitConfig(context, isTvBox = true)
        // Dictionary lookups are answered by this object alone, without reading resources.
        AppDictionaryProvider.initialize(object : AppDictionary {
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = ""
        })
        val clicks = mutableListOf<RowItemClickData>()
        // The provider ignores the source type and the model, and wraps whatever action and
        // destination doMediaItemClick hands it. The test can then read exactly what was passed
        // in. The cast fails if the action is not a MovieAction.
        val provider = { _: SourceDataType, _: Any?, action: Any?, to: NavigationItems ->
            CommonAction.DirectNavigateAction(to, action as MovieAction, NavigationItems.HOME)
        }
        val film = Movie(3, "Film", free = false)
        // Position 2 and the HOME origin go in, so the recorded click can be checked to carry the
        // position unchanged.
        doMediaItemClick(film, NavigationItems.HOME, SourceDataType.MoviesLastAddedType, context, { clicks += it }, 2, provider)

        val click = clicks.single()
        val action = click.action as CommonAction.DirectNavigateAction
        assertEquals(NavigationItems.MOVIE_PREVIEW, action.navigateItems)
        // The clicked film itself travels inside the UpdateModelState pre-setup action.
        assertEquals(film, (action.preSetupAction as MovieAction.UpdateModelState).movie)
        // Not free and not bought: the screen asks for payment first.
        assertFalse(click.isContentAvailable)
        assertEquals(2, click.position)

        // When an episode is clicked in a films row, the list still holds only the film's entry
        // afterwards, so this combination records nothing.
        val episode = TvShowDashboardEpisode(null, null, TvShowEpisode(id = 4), 4, null)
        doMediaItemClick(episode, NavigationItems.HOME, SourceDataType.MoviesLastAddedType, context, { clicks += it }, 0, provider)
        assertEquals(1, clicks.size)
    }

    @Test
    fun anEpisodeIsSoldWhereItsPricesAreAndPerSetSalesBuyTheSet() {
        // Every price is the same two-day rent. Only the payment method and the content set's
        // external id vary, and those are the two fields the assertions read.
        fun price(method: PaymentMethod, set: String) =
            PriceSettings(1, PriceType.RENT, method, "1", "EUR", 2, "DAYS", ContentSet(1, "set", set))
        val episode = TvShowEpisode(id = 1, externalId = "episode").apply {
            seasonPriceSettings = listOf(price(PaymentMethod.PER_SET, "season"))
            tvShowPriceSettings = listOf(price(PaymentMethod.PER_ITEM, "show"))
        }
        // Both season and show lists are present, and the season list is the one chosen.
        val prices = episode.guessWhereTvShowPriceSettings()
        assertEquals("season", prices?.single()?.contentSet?.externalId)
        // For per-set season prices the id to buy is the set's external id. For the per-item show
        // prices it is the episode's own external id.
        assertEquals("season", episode.extractExternalIdForTvShowCases(prices))
        assertEquals("episode", episode.extractExternalIdForTvShowCases(episode.tvShowPriceSettings))

        // Given only a base address, the link is that address unchanged.
        assertEquals("https://shop", formLinkToCart("https://shop"))
        // A null token leaves out any token parameter, while the external id and price type are
        // added as query parameters.
        val link = formLinkToCart("https://shop", null, "season", PriceType.RENT, false, PaymentMethod.PER_SET)
        assertFalse(link.contains("token"))
        assertTrue(link.contains("externalId=season") && link.contains("priceType=RENT"))
    }

    @Test
    @Config(qualifiers = "en")
    fun theCountdownRunsUntilTheStartAndTheEventIsLiveUntilItsEnd() {
        // The default zone is fixed to UTC, so the times formatted below and the counter computed
        // from them use the same zone whatever the machine's setting.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // Formats a moment as an ISO-style UTC string, the form formCounterValue receives here.
        fun at(time: DateTime) = time.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val now = DateTime.now()

        // The start lies 2 days, 3 hours and 1 minute ahead, so the counter has not started and
        // shows days "02" and hours "03". The extra minute keeps the hours at 3 even as a little
        // time passes during the test.
        val soon = formCounterValue(at(now.plusDays(2).plusHours(3).plusMinutes(1)), at(now.plusDays(3)))
        assertFalse(soon.isStarted)
        assertEquals("02", soon.days)
        assertEquals("03", soon.hours)

        // With the start one hour back and the end one hour ahead, the event is started but not
        // ended.
        val live = formCounterValue(at(now.minusHours(1)), at(now.plusHours(1)))
        assertTrue(live.isStarted && !live.isEnded)
        // Once both start and end are in the past, the event counts as ended.
        assertTrue(formCounterValue(at(now.minusHours(2)), at(now.minusHours(1))).isEnded)
    }
}
