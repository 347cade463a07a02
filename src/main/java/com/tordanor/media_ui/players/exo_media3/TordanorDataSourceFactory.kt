/*
 * Builds ExoPlayer media sources by sending each request to one of three inner factories, picked
 * by the mutable currentMode. The default factory reads through the injected HTTP data source and
 * has its own DRM provider. One progressive factory reads through UDP data sources, and the other
 * builds ExpressPlayerDataSource instances from the three expressPlay fields. Callers must set the
 * mode, and for express play the content id, IV and license URL, before the player asks for a
 * source. The configuration setters pass their settings on to the inner factories, including an
 * NPAW balancer factory that exists only when the app config enables it.
 */
package com.tordanor.media_ui.players.exo_media3

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.UdpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.text.SubtitleParser
import com.npaw.NpawPluginProvider
import com.npaw.media3.exoplayer.Media3ExoPlayerBalancer
import com.tordanor.android.base_core.domain.AppConfigProvider
import okhttp3.OkHttpClient

@UnstableApi
class TordanorDataSourceFactory(
    context: Context,
    httpDataSourceFactory: OkHttpDataSource.Factory,
    okHttpClient: OkHttpClient
) : MediaSource.Factory {

    /**
     * The express-play lambda reads these fields each time it makes a data source, so it uses the
     * values current at that moment, not the values at construction. A null is passed straight to
     * ExpressPlayerDataSource.
     */
    var expressPlayContentId: String? = null
    var expressPlayIv: String? = null
    var expressPlayLicenseUrl: String? = null

    /**
     * Exposed as the general HttpDataSource.Factory type, and the express-play lambda builds its
     * data sources from this property.
     */
    val httpDataSourceFactory: HttpDataSource.Factory = httpDataSourceFactory

    /**
     * This default DRM provider sends its license requests through the same HTTP factory as media
     * loads. A later call to setDrmSessionManagerProvider replaces it on this factory.
     */
    private val defaultMediaSourceFactory: DefaultMediaSourceFactory = run {
        val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(httpDataSourceFactory)
        DefaultMediaSourceFactory(context)
            .setDataSourceFactory(httpDataSourceFactory)
            .setDrmSessionManagerProvider(drmSessionManagerProvider)
    }
    val cmcdHeadersMap = LinkedHashMap<String, String>()

    val streamingSource = UdpDataSource()

    /**
     * Every request gets a new UdpDataSource instance.
     */
    private val progressiveMediaSourceFactory = ProgressiveMediaSource.Factory {
        UdpDataSource()
    }
    private val expressPlayMediaSourceFactory = ProgressiveMediaSource.Factory {
        ExpressPlayerDataSource(
            this.httpDataSourceFactory,
            expressPlayContentId,
            expressPlayLicenseUrl,
            expressPlayIv
        )
    }

    /**
     * Evaluated once at construction from AppConfigProvider.config, so changing the flag later has
     * no effect on this instance. When the flag is off, the field stays null and every setter
     * skips it through the safe call.
     */
    private val npawMediaSourceFactory: DefaultMediaSourceFactory? =
        if (AppConfigProvider.config.isNPAWEnable) {
            Media3ExoPlayerBalancer(NpawPluginProvider.getInstance())
                .setCustomOkHttpClient(okHttpClient)
                .getMediaSourceFactory()
        } else null
    /**
     * Read on each createMediaSource call, so a change affects only the sources created after it.
     */
    var currentMode: TordanorDataSourceMode = TordanorDataSourceMode.DEFAULT_MODE

    /**
     * For example, with PROGRESSIVE_MODE set, a MediaItem yields a ProgressiveMediaSource that
     * reads through a fresh UdpDataSource. The casts on the other branches throw
     * ClassCastException if the inner factory returns something other than a BaseMediaSource.
     */
    override fun createMediaSource(mediaItem: MediaItem): BaseMediaSource {
        return when (currentMode) {
            TordanorDataSourceMode.DEFAULT_MODE -> defaultMediaSourceFactory.createMediaSource(
                mediaItem
            ) as BaseMediaSource

            TordanorDataSourceMode.EXPRESS_PLAY_MODE -> expressPlayMediaSourceFactory.createMediaSource(
                mediaItem
            ) as BaseMediaSource

            TordanorDataSourceMode.PROGRESSIVE_MODE -> progressiveMediaSourceFactory.createMediaSource(
                mediaItem
            )
        }
    }

    /**
     * Reports the default factory's types whatever the current mode is.
     */
    override fun getSupportedTypes(): IntArray {
        return defaultMediaSourceFactory.supportedTypes
    }

    /**
     * Every factory receives this setting; the NPAW factory only when NPAW is enabled.
     */
    override fun experimentalParseSubtitlesDuringExtraction(parseDuringExtraction: Boolean): MediaSource.Factory {
        npawMediaSourceFactory?.experimentalParseSubtitlesDuringExtraction(parseDuringExtraction)
        defaultMediaSourceFactory.experimentalParseSubtitlesDuringExtraction(parseDuringExtraction)
        expressPlayMediaSourceFactory.experimentalParseSubtitlesDuringExtraction(parseDuringExtraction)
        progressiveMediaSourceFactory.experimentalParseSubtitlesDuringExtraction(parseDuringExtraction)
        return this
    }

    /**
     * Every inner factory gets this configuration, and returning this keeps builder-style chaining
     * on the outer factory.
     */
    override fun setCmcdConfigurationFactory(cmcdConfigurationFactory: CmcdConfiguration.Factory): MediaSource.Factory {
        npawMediaSourceFactory?.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        defaultMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        expressPlayMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        progressiveMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        return this
    }

    /**
     * The progressive factory is not given this provider, so PROGRESSIVE_MODE sources keep the DRM
     * setup that factory already has.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        defaultMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        expressPlayMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        npawMediaSourceFactory?.setDrmSessionManagerProvider(drmSessionManagerProvider)
        return this
    }

    /**
     * As with DRM, the progressive factory keeps its own load error policy.
     */
    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        defaultMediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        expressPlayMediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        npawMediaSourceFactory?.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        return this
    }

    /**
     * As above, this reaches every factory.
     */
    override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): MediaSource.Factory {
        npawMediaSourceFactory?.setSubtitleParserFactory(subtitleParserFactory)
        defaultMediaSourceFactory.setSubtitleParserFactory(subtitleParserFactory)
        expressPlayMediaSourceFactory.setSubtitleParserFactory(subtitleParserFactory)
        progressiveMediaSourceFactory.setSubtitleParserFactory(subtitleParserFactory)
        return this
    }

    /**
     * Chooses which inner factory createMediaSource uses, and is set through currentMode.
     */
    enum class TordanorDataSourceMode {
        DEFAULT_MODE,
        EXPRESS_PLAY_MODE,
        PROGRESSIVE_MODE
    }
}
