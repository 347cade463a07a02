/*
 * Hands out ExoPlayerMedia3 instances built from the injected context, repository and providers,
 * and keeps track of the last played object. getPlayerInstance lazily creates one shared player
 * and reuses it. getOneTimePlayer builds a fresh player on every call and keeps only a weak
 * reference to it. getLastPlayerInstance chooses between those two, and the last playing object is
 * held weakly so this class does not keep it alive.
 */
package com.tordanor.android

import android.content.Context
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.media_core.MarlinProvider
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.lang.ref.WeakReference

class MediaEngineImpl(
    private val context: Context,
    sharedPreferences: TordanorSharedPreferences,
    internal val mediaDb: MediaRepositoryImpl,
    private val systemProvider: SystemProvider,
    private val marlinProvider: MarlinProvider,
    internal val googleTvManager: GoogleTvManager,
    private val connectionProvider: ConnectionProvider
) : MediaEngine, MediaObjectHelper {

    /**
     * Shared player, created on the first getPlayerInstance call and held strongly from then on.
     */
    private var player: ExoPlayerMedia3? = null
    /**
     * Latest one-time player; get() yields null once that player has been collected.
     */
    private var lastPlayerInstance: WeakReference<ExoPlayerMedia3>? = null
    internal var lastPlayingObject: WeakReference<TordanorMediaObject?>? = null

    /**
     * Clears the reference only when the remembered object has the given type. A collected or
     * absent object leaves it unchanged.
     */
    override fun clearLastByType(type: MediaStatisticsType) {
        if (lastPlayingObject?.get()?.mediaStatisticsType == type) {
            lastPlayingObject = null
        }
    }

    /**
     * From an activity, the latest one-time player is preferred over the shared one; otherwise the
     * shared player comes first. Null comes back only when neither exists.
     */
    fun getLastPlayerInstance(isFromActivity: Boolean = false): ExoPlayerMedia3? {
        return if (isFromActivity) {
            lastPlayerInstance?.get() ?: WeakReference(player).get()
        } else {
            WeakReference(player).get() ?: lastPlayerInstance?.get()
        }
    }

    override fun getLastPlayingObject(): TordanorMediaObject? {
        return lastPlayingObject?.get()
    }

    override fun getPlayerInstance(): ExoPlayerMedia3 {
        if (player == null) {
            AppConfigProvider.config.isNPAWEnable
            // Built once and reused; the sixth argument is false here, while getOneTimePlayer
            // passes true.
            player = ExoPlayerMedia3(
                context, mediaDb, systemProvider,
                marlinProvider, AppConfigProvider.config.isDiagnosticOnScreenEnabled,
                false, connectionProvider
            )
        }
        return player!!
    }

    fun getOneTimePlayer(): ExoPlayerMedia3? {
        AppConfigProvider.config.isNPAWEnable
        val asset = ExoPlayerMedia3(
            context, mediaDb, systemProvider,
            marlinProvider, AppConfigProvider.config.isDiagnosticOnScreenEnabled,
            true, connectionProvider
        )
        lastPlayerInstance = WeakReference<ExoPlayerMedia3>(asset)
        return asset
    }

}
