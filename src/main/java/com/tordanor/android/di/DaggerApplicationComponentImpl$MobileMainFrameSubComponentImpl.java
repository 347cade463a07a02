package com.tordanor.android.di;

import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel;
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel;
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel;
import com.tordanor.android.epg_core.EpgUseCase_Factory;
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel;
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel;
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel;
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel;
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel;
import com.tordanor.android.my_list_core.MyListUseCase_Factory;
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel;
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel_Factory;
import com.tordanor.android.repository.push.PushRepositoryImpl_Factory;
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel;
import com.tordanor.android.tv_core.TvUseCase_Factory;
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel;
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel;
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel;

import dagger.internal.MapProviderFactory;
import dagger.internal.MapProviderFactory$Builder;
import dagger.internal.SingleCheck;

import java.util.LinkedHashMap;

import javax.inject.Provider;

/**
 * Builds the mobile screens' view-model providers from the parent component's fields and publishes
 * them as a map keyed by view-model class.
 */
public final class DaggerApplicationComponentImpl$MobileMainFrameSubComponentImpl {
    public final PushRepositoryImpl_Factory mobileMainFrameViewModelProvider;
    public final TvUseCase_Factory mainScreenViewModelProvider;
    public final StbMyListViewModel_Factory mobileMyListViewModelProvider;
    public final StbMyListViewModel_Factory mobileLiveEventsViewModelProvider;
    public final StbMyListViewModel_Factory mobileCatchupViewModelProvider;
    public final PushRepositoryImpl_Factory mobileTvViewModelProvider;
    public final PushRepositoryImpl_Factory mobileTvShowViewModelProvider;
    public final PushRepositoryImpl_Factory mobileMoviesViewModelProvider;
    public final EpgUseCase_Factory mobileSettingsViewModelProvider;
    public final StbMyListViewModel_Factory mobileLoginViewModelProvider;
    public final StbMyListViewModel_Factory mobileErrorViewModelProvider;
    public final StbMyListViewModel_Factory mobileBundleViewModelProvider;
    public final StbMyListViewModel_Factory mobileGlobalSearchViewModelProvider;
    public final MyListUseCase_Factory mobileEpgViewModelProvider;
    public final Provider bindViewModelFactory$base_ui_releaseProvider;

    /**
     * The parent must be fully constructed before this runs. Its fields are read once here, and
     * any field still unassigned would be captured as null.
     */
    public DaggerApplicationComponentImpl$MobileMainFrameSubComponentImpl(DaggerApplicationComponentImpl$ApplicationComponentImplImpl daggerApplicationComponentImplImplParam) {

        // Mobile view models for login and global search take the use cases directly. The STB
        // versions go through the parent's scoped presenters instead.
        this.mobileMainFrameViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.provideMainFramePresenterProvider, 14);
        // The mobile main screen gets the main-screen, TV, movies and TV-show use cases. It does
        // not get the catch-up use case that the STB main screen receives.
        this.mainScreenViewModelProvider = new TvUseCase_Factory(daggerApplicationComponentImplImplParam.mainScreenUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, daggerApplicationComponentImplImplParam.moviesUseCaseProvider, daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 2);
        this.mobileMyListViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.myListUseCaseProvider, 18);
        this.mobileLiveEventsViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.liveEventsUseCaseProvider, 13);
        this.mobileCatchupViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.catchupUseCaseProvider, 8);
        this.mobileTvViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvUseCaseProvider, 12);
        this.mobileTvShowViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 16);
        this.mobileMoviesViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.moviesUseCaseProvider, 15);
        this.mobileSettingsViewModelProvider = new EpgUseCase_Factory(daggerApplicationComponentImplImplParam.settingsUseCaseProvider, daggerApplicationComponentImplImplParam.settingsPresenterImplProvider, daggerApplicationComponentImplImplParam.masterBrainProvider, 6);
        this.mobileLoginViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.loginUseCaseProvider, 15);
        // Unlike the STB error view model, this one wraps errorUseCaseProvider in an extra factory
        // layer first.
        this.mobileErrorViewModelProvider = new StbMyListViewModel_Factory(new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.errorUseCaseProvider, 12), 10);
        this.mobileBundleViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.bundleUseCaseProvider, 1);
        this.mobileGlobalSearchViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.globalSearchUseCaseProvider, 4);
        this.mobileEpgViewModelProvider = new MyListUseCase_Factory(daggerApplicationComponentImplImplParam.epgUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, 2);
        // Keys are view-model classes. The builder is backed by a LinkedHashMap, so entries keep
        // the order in which they are put here.
        MapProviderFactory$Builder builderBuilderParam = new MapProviderFactory$Builder();
        // Each class appears once, giving one provider per view model.
        builderBuilderParam.put(MobileMainFrameViewModel.class, this.mobileMainFrameViewModelProvider);
        builderBuilderParam.put(MainScreenViewModel.class, this.mainScreenViewModelProvider);
        builderBuilderParam.put(MobileMyListViewModel.class, this.mobileMyListViewModelProvider);
        builderBuilderParam.put(MobileLiveEventsViewModel.class, this.mobileLiveEventsViewModelProvider);
        builderBuilderParam.put(MobileCatchupViewModel.class, this.mobileCatchupViewModelProvider);
        builderBuilderParam.put(MobileTvViewModel.class, this.mobileTvViewModelProvider);
        builderBuilderParam.put(MobileTvShowViewModel.class, this.mobileTvShowViewModelProvider);
        builderBuilderParam.put(MobileMoviesViewModel.class, this.mobileMoviesViewModelProvider);
        builderBuilderParam.put(MobileSettingsViewModel.class, this.mobileSettingsViewModelProvider);
        builderBuilderParam.put(MobileLoginViewModel.class, this.mobileLoginViewModelProvider);
        builderBuilderParam.put(MobileErrorViewModel.class, this.mobileErrorViewModelProvider);
        builderBuilderParam.put(MobileBundleViewModel.class, this.mobileBundleViewModelProvider);
        builderBuilderParam.put(MobileGlobalSearchViewModel.class, this.mobileGlobalSearchViewModelProvider);
        builderBuilderParam.put(MobileEpgViewModel.class, this.mobileEpgViewModelProvider);
        // The map is cached with SingleCheck, so this subcomponent builds its view-model factory
        // once. The view-model providers inside the map are not cached here.
        this.bindViewModelFactory$base_ui_releaseProvider = SingleCheck.provider(new StbMyListViewModel_Factory(new MapProviderFactory((LinkedHashMap) builderBuilderParam.accountMeta), 7));
    }
}
