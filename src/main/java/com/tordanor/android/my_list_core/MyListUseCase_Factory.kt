package com.tordanor.android.my_list_core

import android.content.Context
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.base_ui.main_frame.MainFramePresenter
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.repository.carousels.data_source.CarouselsNetDataSource
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource
import com.tordanor.android.repository.catchup.data_source.CatchupInternalDataSource
import com.tordanor.android.repository.catchup.data_source.CatchupNetDataSource
import com.tordanor.android.repository.epg.data_source.EpgInternalDataSource
import com.tordanor.android.repository.epg.data_source.EpgNetDataSource
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.global_search.GlobalSearchNetSource
import com.tordanor.android.repository.global_search.GlobalSearchRepositoryImpl
import com.tordanor.android.repository.google_tv.GoogleTvRepositoryImpl
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.repository.settings.data_source.SettingsSharedPrefDataSource
import com.tordanor.android.repository.tv.data_source.TvDbSource
import com.tordanor.android.repository.tv.data_source.TvNetDataSource
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel

import dagger.internal.Factory

import javax.inject.Provider

/**
 * Shared factory: [classId] selects which object is built from the two providers. Only id 0 matches
 * the provider names; in the other ids the casts say what each slot supplies, and a provider of
 * another type fails here with ClassCastException.
 */
class MyListUseCase_Factory(
    @JvmField val masterBrainProvider: Provider<*>,
    @JvmField val repositoryProvider: Provider<*>,
    @JvmField val classId: Int
) : Factory<Any> {

    /**
     * Builds a new object on every call and caches nothing. Any classId outside 0..13 builds the
     * STB main-frame view model.
     */
    override fun get(): Any = when (classId) {
        0 -> MyListUseCase(masterBrainProvider.get() as MasterBrain, repositoryProvider.get() as MyListRepository)
        1 -> GoogleTvManager(masterBrainProvider.get() as GoogleTvUseCase, repositoryProvider.get() as Context)
        2 -> MobileEpgViewModel(masterBrainProvider.get() as EpgUseCase, repositoryProvider.get() as TvUseCase)
        3 -> StbEpgViewModel(masterBrainProvider.get() as EpgUseCase, repositoryProvider.get() as TvUseCase)
        4 -> CarouselsRepositoryImpl(masterBrainProvider.get() as CarouselsNetDataSource, repositoryProvider.get() as SharedPreferencesGet)
        // Takes the internal source that id 6 builds.
        5 -> CatchupRepositoryImpl(masterBrainProvider.get() as CatchupNetDataSource, repositoryProvider.get() as CatchupInternalDataSource)
        6 -> {
            // The preferences dependency is resolved but not kept by the data source; its database
            // source is set after construction.
            masterBrainProvider.get() as SharedPreferencesGet
            CatchupInternalDataSource().apply {
                dbSource = repositoryProvider.get() as CatchupDbSource
            }
        }
        7 -> EpgRepositoryImpl(masterBrainProvider.get() as EpgNetDataSource, repositoryProvider.get() as EpgInternalDataSource)
        8 -> GlobalSearchRepositoryImpl(masterBrainProvider.get() as GlobalSearchNetSource, repositoryProvider.get() as TVRepository)
        9 -> GoogleTvRepositoryImpl(masterBrainProvider.get() as TVRepository, repositoryProvider.get() as VodRepositoryImpl)
        // Built without arguments; its two sources are assigned in provider order.
        10 -> LoginRepositoryImpl().apply {
            netDataSource = masterBrainProvider.get() as LoginNetDataSource
            loginSharedPrefDataSource = repositoryProvider.get() as LoginSharedPrefDataSource
        }
        11 -> SettingsRepositoryImpl(masterBrainProvider.get() as SettingsSharedPrefDataSource, repositoryProvider.get() as LoginNetDataSource)
        12 -> LiveRepositoryImpl(masterBrainProvider.get() as TvNetDataSource, repositoryProvider.get() as TvDbSource)
        13 -> {
            // The error observer is resolved, so it exists once settings are shown, but the
            // presenter keeps only the use case.
            val useCase = masterBrainProvider.get() as SettingsUseCase
            repositoryProvider.get()
            SettingsPresenterImpl().apply { this.useCase = useCase }
        }
        else -> StbMainFrameViewModel(masterBrainProvider.get() as MainFramePresenter, repositoryProvider.get() as FingerPrintManager)
    }
}
