package com.tordanor.android.di;

import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel;
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel;
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel;
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel;
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel;
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel;
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel;
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel;
import com.tordanor.android.my_list_core.MyListUseCase_Factory;
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel;
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel_Factory;
import com.tordanor.android.repository.push.PushRepositoryImpl_Factory;
import com.tordanor.android.settings_core.SettingsUseCase_Factory;
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel;
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel;
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel;
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel;
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel;

import dagger.internal.MapProviderFactory;
import dagger.internal.MapProviderFactory$Builder;
import dagger.internal.SingleCheck;

import java.util.LinkedHashMap;

import javax.inject.Provider;

/**
 * Builds the STB screens' view-model providers from the parent component's fields and publishes
 * them as a map keyed by view-model class.
 */
public final class DaggerApplicationComponentImpl$StbMainFrameSubComponentImpl {
    public final StbMyListViewModel_Factory stbErrorViewModelProvider;
    public final StbMyListViewModel_Factory stbBundleViewModelProvider;
    public final StbMyListViewModel_Factory stbGlobalSearchViewModelProvider;
    public final MyListUseCase_Factory stbMainFrameViewModelProvider;
    public final SettingsUseCase_Factory stbMainViewModelProvider;
    public final StbMyListViewModel_Factory stbLoginViewModelProvider;
    public final PushRepositoryImpl_Factory stbSettingsViewModelProvider;
    public final PushRepositoryImpl_Factory stbMoviesViewModelProvider;
    public final PushRepositoryImpl_Factory stbTvShowViewModelProvider;
    public final PushRepositoryImpl_Factory stbTvViewModelProvider;
    public final StbMyListViewModel_Factory stbCatchupViewModelProvider;
    public final StbMyListViewModel_Factory stbLiveEventsViewModelProvider;
    public final StbMyListViewModel_Factory stbMyListViewModelProvider;
    public final MyListUseCase_Factory stbEpgViewModelProvider;
    public final Provider bindViewModelFactory$base_ui_releaseProvider;

    /**
     * The parent must be fully constructed before this runs. Its fields are read once here, and
     * any field still unassigned would be captured as null.
     */
    public DaggerApplicationComponentImpl$StbMainFrameSubComponentImpl(DaggerApplicationComponentImpl$ApplicationComponentImplImpl daggerApplicationComponentImplImplParam) {

        // Takes the error use case directly, with no extra factory layer, unlike the mobile error
        // view model.
        this.stbErrorViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.errorUseCaseProvider, 11);
        this.stbBundleViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.bundleUseCaseProvider, 2);
        // Reads the parent's scoped global-search presenter. Every STB global-search view model
        // therefore shares one presenter.
        this.stbGlobalSearchViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.provideGlobalSearchPresenterProvider, 5);
        // The STB main frame also receives the fingerprint observer, which the mobile main frame
        // does not.
        this.stbMainFrameViewModelProvider = new MyListUseCase_Factory(daggerApplicationComponentImplImplParam.provideMainFramePresenterProvider, daggerApplicationComponentImplImplParam.provideFingerPrintObserverProvider, 14);
        // The STB main screen takes the catch-up use case in addition to the TV, movies and
        // TV-show use cases.
        this.stbMainViewModelProvider = new SettingsUseCase_Factory(daggerApplicationComponentImplImplParam.mainScreenUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, daggerApplicationComponentImplImplParam.catchupUseCaseProvider, daggerApplicationComponentImplImplParam.moviesUseCaseProvider, daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 1);
        // Login goes through the parent's scoped login presenter, not the login use case directly.
        this.stbLoginViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.provideLoginPresenterProvider, 16);
        this.stbSettingsViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.settingsUseCaseProvider, 11);
        this.stbMoviesViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.moviesUseCaseProvider, 17);
        this.stbTvShowViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 18);
        this.stbTvViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvUseCaseProvider, 13);
        this.stbCatchupViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.catchupUseCaseProvider, 9);
        this.stbLiveEventsViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.liveEventsUseCaseProvider, 14);
        this.stbMyListViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.myListUseCaseProvider, 0);
        this.stbEpgViewModelProvider = new MyListUseCase_Factory(daggerApplicationComponentImplImplParam.epgUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, 3);
        // Keys are view-model classes. The builder is backed by a LinkedHashMap, so entries keep
        // the order in which they are put here.
        MapProviderFactory$Builder builderBuilderParam = new MapProviderFactory$Builder();
        builderBuilderParam.put(StbErrorViewModel.class, this.stbErrorViewModelProvider);
        builderBuilderParam.put(StbBundleViewModel.class, this.stbBundleViewModelProvider);
        builderBuilderParam.put(StbGlobalSearchViewModel.class, this.stbGlobalSearchViewModelProvider);
        builderBuilderParam.put(StbMainFrameViewModel.class, this.stbMainFrameViewModelProvider);
        builderBuilderParam.put(StbMainViewModel.class, this.stbMainViewModelProvider);
        builderBuilderParam.put(StbLoginViewModel.class, this.stbLoginViewModelProvider);
        builderBuilderParam.put(StbSettingsViewModel.class, this.stbSettingsViewModelProvider);
        builderBuilderParam.put(StbMoviesViewModel.class, this.stbMoviesViewModelProvider);
        builderBuilderParam.put(StbTvShowViewModel.class, this.stbTvShowViewModelProvider);
        builderBuilderParam.put(StbTvViewModel.class, this.stbTvViewModelProvider);
        builderBuilderParam.put(StbCatchupViewModel.class, this.stbCatchupViewModelProvider);
        builderBuilderParam.put(StbLiveEventsViewModel.class, this.stbLiveEventsViewModelProvider);
        builderBuilderParam.put(StbMyListViewModel.class, this.stbMyListViewModelProvider);
        builderBuilderParam.put(StbEpgViewModel.class, this.stbEpgViewModelProvider);
        // The map is cached with SingleCheck, so this subcomponent builds its view-model factory
        // once. The view-model providers inside the map are not cached here.
        this.bindViewModelFactory$base_ui_releaseProvider = SingleCheck.provider(new StbMyListViewModel_Factory(new MapProviderFactory((LinkedHashMap) builderBuilderParam.accountMeta), 7));
    }
}
