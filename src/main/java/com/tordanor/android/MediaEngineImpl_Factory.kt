/*
 * Lets one Factory class serve two bindings of the dependency graph. get() reads all seven
 * providers and casts each value to the parameter type of the constructor that classId picks. The
 * casts are only checked when get() runs. A provider wired to the wrong slot therefore fails there
 * with a ClassCastException, not when the graph is built. Nothing is cached: each get() builds a
 * new object and asks every provider again.
 */
package com.tordanor.android

import android.content.Context
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.partners_product.PartnersContentRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.main_screen.MainScreenNetSource
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.media_core.MarlinProvider

import dagger.internal.Factory

import javax.inject.Provider

/**
 * Shared factory: classId 0 builds the media engine, any other id the main-screen repository.
 * The seven provider slots are named for the engine's inputs; for the repository they hold its
 * seven repositories and sources in constructor order.
 */
class MediaEngineImpl_Factory(
    val contextProvider: Provider<*>,
    val sharedPreferencesProvider: Provider<*>,
    val mediaDbProvider: Provider<*>,
    val systemProvider: Provider<*>,
    val marlinProvider: Provider<*>,
    val googleTvManagerProvider: Provider<*>,
    val connectionProvider: Provider<*>,
    val classId: Int
) : Factory<Any> {

    /**
     * Any classId other than 0, negative values included, takes the repository branch. A wrong id
     * therefore yields a repository instead of an error.
     */
    override fun get(): Any = when (classId) {
        // Arguments follow the constructor's order: context, preferences, media repository, system
        // provider, Marlin provider, Google TV manager, connection provider.
        0 -> MediaEngineImpl(
            contextProvider.get() as Context,
            sharedPreferencesProvider.get() as TordanorSharedPreferences,
            mediaDbProvider.get() as MediaRepositoryImpl,
            systemProvider.get() as SystemProvider,
            marlinProvider.get() as MarlinProvider,
            googleTvManagerProvider.get() as GoogleTvManager,
            connectionProvider.get() as ConnectionProvider
        )

        else -> MainScreenRepositoryImpl(
            contextProvider.get() as TVRepository,
            sharedPreferencesProvider.get() as VodRepository,
            mediaDbProvider.get() as CarouselsRepositoryImpl,
            systemProvider.get() as LiveEventsRepository,
            marlinProvider.get() as BundleRepository,
            googleTvManagerProvider.get() as PartnersContentRepository,
            connectionProvider.get() as MainScreenNetSource
        )
    }
}
