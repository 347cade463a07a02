/*
 * Builds one of nineteen object types each time get() is called, chosen by the classId given at
 * construction. Every branch takes its single dependency from the same provider and casts it to
 * the type that branch needs. The dependency goes in either through a constructor parameter or by
 * setting a property right after construction. The provider must therefore supply an object that
 * matches the chosen classId.
 */
package com.tordanor.android.repository.push

import com.tordanor.android.base_ui.main_frame.MainFramePresenter
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource
import com.tordanor.android.repository.main_screen.MainScreenNetSource
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.repository.parners_content.PartnersContentNetSource
import com.tordanor.android.repository.parners_content.PartnersContentRepositoryImp
import com.tordanor.android.repository.push.data_source.PushNetDataSource
import com.tordanor.android.repository.settings.data_source.SettingsSharedPrefDataSource
import com.tordanor.android.repository.tv.data_source.TvNetDataSource
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel

import dagger.internal.Factory

import javax.inject.Provider

/**
 * classId is fixed for the life of the factory, so one factory instance always builds the same
 * kind of object, and the provider is read once per get() call.
 */
class PushRepositoryImpl_Factory(val dataSourceProvider: Provider<Any?>, private val classId: Int) : Factory<Any> {

    /**
     * Returns a new instance on every call, and nothing is cached here. If the provider returns an
     * object of the wrong type, the cast throws ClassCastException, and a null value also fails
     * these non-null casts.
     */
    override fun get(): Any {
        return when (classId) {
            // Branches that set a property do so inside apply, so the object is fully wired before
            // get() returns it.
            0 -> PushRepositoryImpl().apply {
                dataSource = dataSourceProvider.get() as PushNetDataSource
            }

            1 -> LoginSharedPrefDataSource(
                sharedPreferencesGet = dataSourceProvider.get() as SharedPreferencesGet
            )

            2 -> MainFrameNetSource().apply {
                this.api = dataSourceProvider.get() as ApiGet
            }

            3 -> MainScreenNetSource().apply {
                this.api = dataSourceProvider.get() as ApiGet
            }

            4 -> MediaRepositoryImpl().apply {
                this.dataSource = dataSourceProvider.get() as MediaDataSourceImpl
            }

            // Id 5 builds the network source type that id 6 expects from its provider.
            5 -> PartnersContentNetSource().apply {
                this.api = dataSourceProvider.get() as ApiGet
            }

            6 -> PartnersContentRepositoryImp(
                netSource = dataSourceProvider.get() as PartnersContentNetSource
            )

            7 -> PushNetDataSource().apply {
                this.api = dataSourceProvider.get() as ApiGet
            }

            8 -> SettingsSharedPrefDataSource().apply {
                this.sharedPreferencesGet = dataSourceProvider.get() as SharedPreferencesGet
            }

            9 -> TvNetDataSource().apply {
                this.api = dataSourceProvider.get() as ApiGet
            }

            10 -> VodNetDataSource().apply {
                this.api = dataSourceProvider.get() as ApiGet
            }

            // Ids 11 to 17 build view models from a use case or presenter rather than from a data
            // source or api.
            11 -> StbSettingsViewModel(
                suc = dataSourceProvider.get() as SettingsUseCase
            )

            12 -> MobileTvViewModel(
                tuc = dataSourceProvider.get() as TvUseCase
            )

            13 -> StbTvViewModel(
                tuc = dataSourceProvider.get() as TvUseCase
            )

            14 -> MobileMainFrameViewModel(
                mainFramePresenter = dataSourceProvider.get() as MainFramePresenter
            )

            15 -> MobileMoviesViewModel(
                muc = dataSourceProvider.get() as MoviesUseCase
            )

            16 -> MobileTvShowViewModel(
                tsuc = dataSourceProvider.get() as TvShowUseCase
            )

            // This is the last explicit id. Any other value, such as a negative number or 18 and
            // above, falls to else and builds StbTvShowViewModel, which also needs a TvShowUseCase
            // from the provider.
            17 -> StbMoviesViewModel(
                muc = dataSourceProvider.get() as MoviesUseCase
            )

            else -> StbTvShowViewModel(
                useCase = dataSourceProvider.get() as TvShowUseCase
            )
        }
    }
}
