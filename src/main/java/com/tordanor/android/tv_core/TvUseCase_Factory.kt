/*
 * Builds one of five types on each get() call from the same four providers, with classId choosing
 * the type. Each branch calls every provider's get() once and casts each result to the type that
 * branch needs. The providers passed in must therefore match the classId used, or the cast throws
 * ClassCastException at get() time.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.login_core.LoginSystemProvider
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.repository.main_frame.MaintenanceRepositoryImpl
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.repository.my_list.MyListRepositoryImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase

import dagger.internal.Factory

import javax.inject.Provider

// Shared factory: classId selects which of several types is built from the four providers.
class TvUseCase_Factory(
    val tVRepositoryProvider: Provider<*>,
    val masterBrainProvider: Provider<*>,
    val channelModelProvider: Provider<*>,
    val mediaObjectHelperProvider: Provider<*>,
    val classId: Int
) : Factory<Any> {

    /**
     * Nothing is cached, so every call runs the branch again and asks each provider again; whether
     * a shared instance comes back depends only on the providers.
     */
    override fun get(): Any = when (classId) {
        // classId 0 is the only branch where the provider field names match the types read from
        // them.
        0 -> TvUseCase(
            tVRepositoryProvider.get() as TVRepository,
            masterBrainProvider.get() as MasterBrain,
            channelModelProvider.get() as ChannelModel,
            mediaObjectHelperProvider.get() as MediaObjectHelper
        )

        // Here the four providers are read, in order, as the login repository, the login system
        // provider, MasterBrain and SystemProvider.
        1 -> ErrorUseCase(
            tVRepositoryProvider.get() as LoginRepositoryImpl,
            masterBrainProvider.get() as LoginSystemProvider,
            channelModelProvider.get() as MasterBrain,
            mediaObjectHelperProvider.get() as SystemProvider
        )

        2 -> MainScreenViewModel(
            tVRepositoryProvider.get() as MainScreenUseCase,
            masterBrainProvider.get() as TvUseCase,
            channelModelProvider.get() as MoviesUseCase,
            mediaObjectHelperProvider.get() as TvShowUseCase
        )

        // Values are passed by position, so the order of the four providers decides which
        // constructor parameter each one fills.
        3 -> MaintenanceRepositoryImpl(
            tVRepositoryProvider.get() as TVRepository,
            masterBrainProvider.get() as VodRepository,
            channelModelProvider.get() as MediaRepositoryImpl,
            mediaObjectHelperProvider.get() as CarouselsRepositoryImpl
        )

        else -> MyListRepositoryImpl().apply {
            // Any classId other than 0 to 3, negatives included, ends up here. The instance is
            // built with no arguments, and its four properties are then set in provider order
            // before apply returns it.
            tvRepository = this@TvUseCase_Factory.tVRepositoryProvider.get() as TVRepository
            vodRepository = this@TvUseCase_Factory.masterBrainProvider.get() as VodRepository
            liveEventsRepository = this@TvUseCase_Factory.channelModelProvider.get() as LiveEventsRepository
            bundleRepository = this@TvUseCase_Factory.mediaObjectHelperProvider.get() as BundleRepository
        }
    }
}
