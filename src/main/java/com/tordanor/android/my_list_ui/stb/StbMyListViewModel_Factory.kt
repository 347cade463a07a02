/*
 * Builds one object per call to get, picking its kind by the fixed classId and feeding it the
 * single value read from useCaseProvider. Ids 0 to 28 each name one kind, and every other id
 * builds a LoginNetDataSource. Some kinds take the value through their constructor. The others are
 * created empty and have it assigned to a property (presenter, useCase or api) before they are
 * returned. Each call reads the provider again and constructs a fresh object, so any sharing rests
 * with the provider. Pairing an id with a provider whose value does not match that branch's cast
 * makes get throw ClassCastException.
 */
package com.tordanor.android.my_list_ui.stb

import androidx.lifecycle.ViewModel
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.global_search.GlobalSearchPresenter
import com.tordanor.android.base_ui.global_search.GlobalSearchPresenterImpl
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.base_ui.viewmodelfactory.ViewModelFactory
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import com.tordanor.android.error_feature.presenter.ErrorPresenterImpl
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presenter.LoginPresenter
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.bundle.BundleRepositoryImpl
import com.tordanor.android.repository.carousels.data_source.CarouselsNetDataSource
import com.tordanor.android.repository.catchup.data_source.CatchupNetDataSource
import com.tordanor.android.repository.epg.data_source.EpgInternalDataSource
import com.tordanor.android.repository.epg.data_source.EpgNetDataSource
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.global_search.GlobalSearchNetSource
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.localization.datasource.I18nNetDataSource
import com.tordanor.android.repository.login.data_source.LoginNetDataSource

import dagger.internal.Factory

import javax.inject.Provider

/**
 * Shared factory: [classId] selects which object is built from the single
 * dependency supplied by [useCaseProvider].
 */
class StbMyListViewModel_Factory(
    @JvmField val useCaseProvider: Provider<*>,
    @JvmField val classId: Int
) : Factory<Any> {

    /**
     * The provider is read exactly once per call, inside the chosen branch. There is no range
     * check: classId 29, 100 or -1 all land in the else branch, so they need an ApiGet provider
     * and yield a LoginNetDataSource.
     */
    override fun get(): Any {
        val useCaseProvider = this.useCaseProvider
        return when (classId) {
            // Ids 0 and 18 both build from a MyListUseCase, so one provider type serves both the
            // set-top and the mobile my-list models.
            0 -> StbMyListViewModel(useCaseProvider.get() as MyListUseCase)
            1 -> MobileBundleViewModel(useCaseProvider.get() as BundleUseCase)
            2 -> StbBundleViewModel(useCaseProvider.get() as BundleUseCase)
            3 -> GlobalSearchPresenterImpl(useCaseProvider.get() as GlobalSearchUseCase)
            4 -> MobileGlobalSearchViewModel(useCaseProvider.get() as GlobalSearchUseCase)
            // The presenter is assigned before the model is returned, so this branch never hands
            // back a StbGlobalSearchViewModel with it unset.
            5 -> {
                val presenter = useCaseProvider.get() as GlobalSearchPresenter
                val model = StbGlobalSearchViewModel()
                model.presenter = presenter
                model
            }
            6 -> MainFramePresenterImpl(useCaseProvider.get() as MainFrameUseCase)
            7 -> {
                // Generic types are erased at runtime, so this cast only confirms the value is a
                // Map. Keys or values of other types pass here and fail only when the map's
                // entries are used as those types.
                @Suppress("UNCHECKED_CAST")
                val map = useCaseProvider.get() as Map<Class<out ViewModel>, Provider<ViewModel>>
                ViewModelFactory(map)
            }
            8 -> MobileCatchupViewModel(useCaseProvider.get() as CatchupUseCase)
            9 -> StbCatchupViewModel(useCaseProvider.get() as CatchupUseCase)
            // Unlike id 11, which takes an ErrorUseCase, id 10 expects an already built
            // ErrorPresenterImpl, the same type that id 12 constructs from an ErrorUseCase.
            10 -> MobileErrorViewModel(useCaseProvider.get() as ErrorPresenterImpl)
            11 -> StbErrorViewModel(useCaseProvider.get() as ErrorUseCase)
            12 -> ErrorPresenterImpl(useCaseProvider.get() as ErrorUseCase)
            13 -> MobileLiveEventsViewModel(useCaseProvider.get() as LiveEventsUseCase)
            14 -> StbLiveEventsViewModel(useCaseProvider.get() as LiveEventsUseCase)
            15 -> MobileLoginViewModel(useCaseProvider.get() as LoginUseCase)
            16 -> StbLoginViewModel(useCaseProvider.get() as LoginPresenter)
            // The LoginUseCase is assigned as a property after construction, so the returned
            // LoginPresenterImpl already holds it.
            17 -> {
                val useCase = useCaseProvider.get() as LoginUseCase
                val impl = LoginPresenterImpl()
                impl.useCase = useCase
                impl
            }
            18 -> MobileMyListViewModel(useCaseProvider.get() as MyListUseCase)
            // Ids 19, 21, 22, 24, 25, 26, 28 and the else branch share one pattern: create the
            // source with no arguments, then set its api to the provider's ApiGet.
            19 -> {
                val api = useCaseProvider.get() as ApiGet
                val source = BundleNetSource()
                source.api = api
                source
            }
            // Needs a BundleNetSource, the type that id 19 builds, so a provider backed by an id
            // 19 factory satisfies this cast.
            20 -> BundleRepositoryImpl(useCaseProvider.get() as BundleNetSource)
            21 -> {
                val api = useCaseProvider.get() as ApiGet
                val source = CarouselsNetDataSource()
                source.api = api
                source
            }
            22 -> {
                val api = useCaseProvider.get() as ApiGet
                val source = CatchupNetDataSource()
                source.api = api
                source
            }
            // The cast still runs, so a provider yielding anything other than a
            // SharedPreferencesGet fails here, even though EpgInternalDataSource is built without
            // arguments.
            23 -> {
                // The preferences dependency is resolved but not kept by the data source
                useCaseProvider.get() as SharedPreferencesGet
                EpgInternalDataSource()
            }
            24 -> {
                val api = useCaseProvider.get() as ApiGet
                val source = EpgNetDataSource()
                source.api = api
                source
            }
            25 -> {
                val api = useCaseProvider.get() as ApiGet
                val source = GlobalSearchNetSource()
                source.api = api
                source
            }
            26 -> {
                val api = useCaseProvider.get() as ApiGet
                val source = LiveEventNetSource()
                source.api = api
                source
            }
            // Same pairing as id 20: this needs the LiveEventNetSource that id 26 builds.
            27 -> LiveEventRepositoryImpl(useCaseProvider.get() as LiveEventNetSource)
            28 -> {
                val api = useCaseProvider.get() as ApiGet
                val source = I18nNetDataSource()
                source.api = api
                source
            }
            else -> {
                val api = useCaseProvider.get() as ApiGet
                val source = LoginNetDataSource()
                source.api = api
                source
            }
        }
    }
}
