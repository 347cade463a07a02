/*
 * Builds the application's object graph from javax.inject providers. Builder turns a Context into
 * module objects. ApplicationComponentImplImpl's constructor then chains data sources,
 * repositories, use cases and presenters into providers, in the order they depend on each other.
 * Each main-frame sub-component turns the parent's use-case and presenter providers into a map
 * from view-model class to provider. DoubleCheck and SingleCheck wrappers put off creation until
 * the first get() and decide which objects are kept and shared. The sub-components cache nothing
 * themselves, so anything they share comes from the one parent they are given.
 */
package com.tordanor.android.di;

import android.app.Application;
import android.content.Context;

import co.appmastery.karostream.R;

import com.tordanor.android.ApplicationTordanor;
import com.tordanor.android.ConnectionProviderImpl_Factory;
import com.tordanor.android.MediaEngineImpl_Factory;
import com.tordanor.android.base_core.domain.bundles.BundleUseCase_Factory;
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase_Factory;
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase_Factory;
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase_Factory;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain_Factory;
import com.tordanor.android.base_core.domain.tv_core.ChannelModel_Factory;
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel;
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel;
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel;
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel;
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel;
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel;
import com.tordanor.android.data_db.db.catchup.CatchupDbSourceImpl_Factory;
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl_Factory;
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl_Factory;
import com.tordanor.android.data_db.db.tv.TvDbSourceImpl_Factory;
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl_Factory;
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences_Factory;
import com.tordanor.android.epg_core.EpgUseCase_Factory;
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel;
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel;
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel;
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel;
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel;
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel;
import com.tordanor.android.login_core.LoginUseCase_Factory;
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel;
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel;
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel;
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel;
import com.tordanor.android.my_list_core.MyListUseCase_Factory;
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel;
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel;
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel_Factory;
import com.tordanor.android.repository.TVRepositoryImpl_Factory;
import com.tordanor.android.repository.push.PushRepositoryImpl_Factory;
import com.tordanor.android.settings_core.SettingsUseCase_Factory;
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel;
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel;
import com.tordanor.android.tv_core.TvUseCase_Factory;
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel;
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel;
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel;
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel;
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel;
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel;
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * The application's dependency graph, written out by hand in the shape Dagger generates: the
 * builder makes the modules, ApplicationComponentImplImpl holds the application-wide providers and
 * the sub-components build the screens' view-model factories from them.
 */
public final class DaggerApplicationComponentImpl {
    /**
     * Private, so a graph can only be started through builder().
     */
    private DaggerApplicationComponentImpl() {
    }

    /**
     * Each call returns a new, empty Builder; one of the two setters has to run before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes the context the graph is built for: the application, or an activity that wants its own
     * graph. Both modules and the database are set up from the application behind that context.
     */
    public static final class Builder {
        /**
         * Holds whatever the last setter stored; if neither setter ran it stays null, and build()
         * then throws a NullPointerException when it calls getApplicationContext().
         */
        private Context context;

        /**
         * Stores the application itself, so the component's context provider will later hand out
         * the application.
         */
        public Builder withApplication(Application application) {
            this.context = application;
            return this;
        }

        /**
         * Any context is accepted. Only its application context is used for the modules, but this
         * exact object is passed on as the component's context instance, so with an activity here
         * applicationContextProvider returns that activity.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Makes new module objects on every call, so two calls give two separate components that
         * share no cached instances.
         */
        public ApplicationComponentImplImpl build() {
            // Throws ClassCastException if the application behind the context is not an
            // ApplicationTordanor; every module below is filled from this one object.
            ApplicationTordanor appTordanor = (ApplicationTordanor) context.getApplicationContext();
            RepositoryModule repositoryModule = new RepositoryModule();
            repositoryModule.appTordanor = appTordanor;
            // The server address is read from string resources at build time and handed to the
            // repository module; nothing later in this class changes it.
            repositoryModule.serverUrl = appTordanor.getString(R.string.default_server_url);
            // Three PushModule objects are set up the same way but kept as separate instances, so
            // the providers built from them never share a module object.
            PushModule systemModule = new PushModule();
            systemModule.appTordanor = appTordanor;
            PushModule errorModule = new PushModule();
            errorModule.appTordanor = appTordanor;
            PushModule pushModule = new PushModule();
            pushModule.appTordanor = appTordanor;
            // The arguments must follow the constructor's parameter order; the three PushModule
            // values have the same type, so the compiler would accept them in any order. The
            // context passed last is the one given to the builder, not appTordanor.
            return new ApplicationComponentImplImpl(repositoryModule, systemModule, new ErrorObserverModule(), new DbModule(appTordanor),
                    new AnnouncementModule(), errorModule, pushModule, new FingerPrintModule(), new TrueIdModule(), context);
        }
    }

    /**
     * Built once per application (ApplicationComponentsHolder keeps it); the screen sub-components
     * are made from its parent graph.
     */
    public static final class MainFrameSubComponentImplImpl {
        /**
         * The parent graph whose providers this sub-component reads; it keeps no providers of its
         * own.
         */
        public final ApplicationComponentImplImpl applicationComponentImplImpl;

        /**
         * Stores the parent as given; a null parent is not rejected here.
         */
        public MainFrameSubComponentImplImpl(ApplicationComponentImplImpl applicationComponentImplImpl) {
            this.applicationComponentImplImpl = applicationComponentImplImpl;
        }
    }

    /**
     * Application-wide graph; every field is final and set once in the constructor, so the set of
     * providers cannot change after construction.
     */
    public static final class ApplicationComponentImplImpl implements ApplicationComponentImpl {
        /**
         * Points at this same object; field initializers run before the constructor body, so this
         * is already set while the providers below are assembled.
         */
        public final ApplicationComponentImplImpl applicationComponentImplImpl = this;
        /**
         * Each Provider-typed field holds a DoubleCheck, a SingleCheck or, for the context, an
         * InstanceFactory; fields typed as a concrete *_Factory class have no caching wrapper in
         * this class.
         */
        public final Provider provideErrorObserverProvider;
        public final Provider provideAnnouncementObserverProvider;
        public final Provider provideBaseCoreSystemProvider;
        public final Provider providePushProvider;
        public final Provider provideFingerPrintObserverProvider;
        /**
         * Given to most use cases below. SingleCheck caches after the first get() but does not
         * lock, so two threads asking for the first time at once can each get a separately built
         * object.
         */
        public final Provider masterBrainProvider;
        /**
         * Most net sources below are given this provider, so all of them receive the one object
         * its DoubleCheck caches.
         */
        public final Provider provideApiProvider;
        /**
         * The class name does not match the field's role. PushRepositoryImpl_Factory is given the
         * API provider here, and further down it is also given shared preferences, the media data
         * source and other net sources, each time with a different trailing integer.
         */
        public final PushRepositoryImpl_Factory tvNetDataSourceProvider;
        public final Provider provideTvDaoProvider;
        public final Provider provideSharedPreferencesProvider;
        public final Provider provideTvDbSourceProvider;
        public final Provider provideTvRepositoryProvider;
        public final Provider provideEpgRepositoryProvider;
        /**
         * StbMyListViewModel_Factory follows the same pattern: here it is given the API provider,
         * not anything tied to a view model.
         */
        public final StbMyListViewModel_Factory catchupNetDataSourceProvider;
        public final Provider provideCatchupDaoProvider;
        public final Provider provideCatchupDbSourceProvider;
        public final Provider provideCatchupRepositoryProvider;
        public final Provider carouselsRepositoryImplProvider;
        public final Provider provideBundleRepositoryProvider;
        public final Provider tVRepositoryImplProvider;
        public final Provider provideAppRepositoryProvider;
        public final Provider channelModelProvider;
        public final Provider epgUseCaseProvider;
        /**
         * Has no caching wrapper, yet settingsRepositoryImplProvider,
         * provideMainFrameRepositoryProvider and loginRepositoryImplProvider all read it; nothing
         * in this class makes those three share one object from it.
         */
        public final StbMyListViewModel_Factory loginNetDataSourceProvider;
        public final Provider settingsRepositoryImplProvider;
        public final Provider provideMainFrameRepositoryProvider;
        public final Provider provideTrueIdLoginProvider;
        public final Provider settingsUseCaseProvider;
        /**
         * Holds the Context passed to the constructor unchanged; it is the application only when
         * the builder was given the application.
         */
        public final Provider applicationContextProvider;
        public final TordanorSharedPreferences_Factory tordanorSharedPreferencesProvider;
        public final Provider provideDrmPersistentLicenseDaoProvider;
        public final Provider provideMediaDataSourceProvider;
        public final PushRepositoryImpl_Factory mediaRepositoryImplProvider;
        public final Provider provideMediaRepositoryProvider;
        public final Provider provideMerlinProvider;
        public final PushRepositoryImpl_Factory vodNetDataSourceProvider;
        public final Provider provideVodDaoProvider;
        public final Provider provideVodDbSourceProvider;
        public final Provider vodRepositoryImplProvider;
        public final Provider googleTvRepositoryImplProvider;
        public final Provider provideGoogleTvManagerRepositoryProvider;
        public final Provider googleTvUseCaseProvider;
        public final Provider googleTvManagerProvider;
        public final Provider connectionProviderImplProvider;
        public final Provider provideConnectionProvider;
        public final Provider mediaEngineImplProvider;
        public final Provider provideMediaObjectHelperProvider;
        public final Provider tvUseCaseProvider;
        public final Provider provideVodRepositoryProvider;
        public final Provider moviesUseCaseProvider;
        public final Provider tvShowUseCaseProvider;
        public final StbMyListViewModel_Factory liveEventNetSourceProvider;
        public final StbMyListViewModel_Factory liveEventRepositoryImplProvider;
        public final Provider provideLiveEventRepositoryProvider;
        public final Provider myListRepositoryImplProvider;
        public final Provider provideMyListRepositoryProvider;
        public final Provider myListUseCaseProvider;
        public final Provider catchupUseCaseProvider;
        public final PushRepositoryImpl_Factory partnersContentNetSourceProvider;
        public final PushRepositoryImpl_Factory partnersContentRepositoryImpProvider;
        public final Provider providePartnersContentRepositoryProvider;
        public final PushRepositoryImpl_Factory mainScreenNetSourceProvider;
        public final MediaEngineImpl_Factory mainScreenRepositoryImplProvider;
        public final Provider provideMainScreenRepositoryProvider;
        public final Provider mainScreenUseCaseProvider;
        public final TvUseCase_Factory maintenanceRepositoryImplProvider;
        public final Provider provideMaintenceRepositoryProvider;
        public final Provider mainFrameUseCaseProvider;
        public final PushRepositoryImpl_Factory loginSharedPrefDataSourceProvider;
        public final MyListUseCase_Factory loginRepositoryImplProvider;
        public final Provider provideLoginRepositoryProvider;
        public final Provider provideSystemProvider;
        public final PushRepositoryImpl_Factory pushNetDataSourceProvider;
        public final PushRepositoryImpl_Factory pushRepositoryImplProvider;
        public final Provider providePushRepositoryProvider;
        public final Provider loginUseCaseProvider;
        public final Provider liveEventsUseCaseProvider;
        public final Provider bundleUseCaseProvider;
        public final StbMyListViewModel_Factory globalSearchNetSourceProvider;
        public final MyListUseCase_Factory globalSearchRepositoryImplProvider;
        public final Provider provideGlobalSearchRepositoryProvider;
        public final Provider globalSearchUseCaseProvider;
        public final Provider errorUseCaseProvider;
        public final Provider provideMediaEngineProvider;
        public final StbMyListViewModel_Factory i18nNetDataSourceProvider;
        public final Provider provideI18nDaoProvider;
        public final Provider provideI18nDbDataSourceProvider;
        public final Provider provideLocalizationRepositoryProvider;
        public final Provider provideMainFramePresenterProvider;
        public final MyListUseCase_Factory settingsPresenterImplProvider;
        public final Provider provideGlobalSearchPresenterProvider;
        public final Provider provideLoginPresenterProvider;

        /**
         * Providers are assigned in dependency order: each line reads only fields assigned above
         * it. Java rejects reading a blank final field through this before it is assigned, so
         * moving a line above one of its inputs will not compile. Wrapping in DoubleCheck or
         * SingleCheck does not call get(), so the constructor itself asks no factory for an
         * object.
         */
        public ApplicationComponentImplImpl(RepositoryModule repositoryModuleParam, PushModule systemModuleParam, ErrorObserverModule errorObserverModuleParam, DbModule dbModuleParam, AnnouncementModule announcementModuleParam, PushModule errorModuleParam, PushModule pushModuleParam, FingerPrintModule fingerPrintModuleParam, TrueIdModule trueIdModuleParam, Context applicationContextParam) {

            // ModuleProviderFactory is reused for the error observer, announcement, push,
            // fingerprint, Merlin and TrueId providers, with the integers 2, 1, 5, 3, 4 and 6 and
            // their own module objects.
            this.provideErrorObserverProvider = DoubleCheck.provider(new ModuleProviderFactory(errorObserverModuleParam, 2));
            this.provideAnnouncementObserverProvider = DoubleCheck.provider(new ModuleProviderFactory(announcementModuleParam, 1));
            // systemModuleParam feeds two providers: this one with 1, and provideSystemProvider
            // further down with 0; each is cached by its own DoubleCheck.
            this.provideBaseCoreSystemProvider = DoubleCheck.provider(new SystemModule_ProvideSystemProviderFactory(systemModuleParam, 1));
            this.providePushProvider = DoubleCheck.provider(new ModuleProviderFactory(errorModuleParam, 5));
            this.provideFingerPrintObserverProvider = DoubleCheck.provider(new ModuleProviderFactory(fingerPrintModuleParam, 3));
            // MasterBrain_Factory.create() takes no inputs, so this provider can sit anywhere
            // above its first reader.
            this.masterBrainProvider = SingleCheck.provider(MasterBrain_Factory.create());
            // Built from the repository module, which carries the application and the server URL
            // set in the builder.
            this.provideApiProvider = DoubleCheck.provider(new RepositoryModule_ProvideApiFactory(repositoryModuleParam, 0));
            this.tvNetDataSourceProvider = new PushRepositoryImpl_Factory(this.provideApiProvider, 9);
            this.provideTvDaoProvider = DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModuleParam, 0));
            // Same factory class and repository module as the API provider, with 1 instead of 0.
            this.provideSharedPreferencesProvider = DoubleCheck.provider(new RepositoryModule_ProvideApiFactory(repositoryModuleParam, 1));
            // Joins the TV DAO with shared preferences; both are cached, so this DB source and
            // every other reader of provideSharedPreferencesProvider get the same preferences
            // object.
            this.provideTvDbSourceProvider = DoubleCheck.provider(TvDbSourceImpl_Factory.create(this.provideTvDaoProvider, this.provideSharedPreferencesProvider));
            // Joins a net source that has no caching wrapper with the cached DB source; since
            // DoubleCheck keeps the repository, its net source is requested only when the
            // repository is first built.
            this.provideTvRepositoryProvider = DoubleCheck.provider(new MyListUseCase_Factory(this.tvNetDataSourceProvider, this.provideTvDbSourceProvider, 12));
            // Both inputs are created inline (24 over the API, 23 over shared preferences), so no
            // field of this class can reach them.
            this.provideEpgRepositoryProvider = DoubleCheck.provider(new MyListUseCase_Factory(new StbMyListViewModel_Factory(this.provideApiProvider, 24), new StbMyListViewModel_Factory(this.provideSharedPreferencesProvider, 23), 7));
            this.catchupNetDataSourceProvider = new StbMyListViewModel_Factory(this.provideApiProvider, 22);
            this.provideCatchupDaoProvider = DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModuleParam, 1));
            this.provideCatchupDbSourceProvider = DoubleCheck.provider(CatchupDbSourceImpl_Factory.create(this.provideCatchupDaoProvider));
            // The nested MyListUseCase_Factory with 6 joins shared preferences with the catchup DB
            // source and is passed as the second input; like the other inline factories it has no
            // field of its own.
            this.provideCatchupRepositoryProvider = DoubleCheck.provider(new MyListUseCase_Factory(this.catchupNetDataSourceProvider, new MyListUseCase_Factory(this.provideSharedPreferencesProvider, this.provideCatchupDbSourceProvider, 6), 5));
            // The carousels provider is then given to the TV, VOD, main-screen and maintenance
            // repositories below, so once SingleCheck has built a carousels object all four get
            // that same one.
            this.carouselsRepositoryImplProvider = SingleCheck.provider(new MyListUseCase_Factory(new StbMyListViewModel_Factory(this.provideApiProvider, 21), this.provideSharedPreferencesProvider, 4));
            // The inner factory (19) wraps the API and the outer one (20) wraps the inner;
            // DoubleCheck caches the result, which the TV, VOD, my-list and main-screen
            // repositories and the bundle use case all read.
            this.provideBundleRepositoryProvider = DoubleCheck.provider(new StbMyListViewModel_Factory(new StbMyListViewModel_Factory(this.provideApiProvider, 19), 20));
            // Takes six providers; its TV, EPG, catchup, carousel and bundle inputs are cached, so
            // the repository built here holds the same instances the rest of the graph uses.
            this.tVRepositoryImplProvider = SingleCheck.provider(new TVRepositoryImpl_Factory(this.provideTvRepositoryProvider, this.provideEpgRepositoryProvider, this.provideCatchupRepositoryProvider, this.provideSharedPreferencesProvider, this.carouselsRepositoryImplProvider, this.provideBundleRepositoryProvider));
            // Wraps the SingleCheck in a DoubleCheck, which locks and keeps the first object the
            // inner provider returns; every consumer below reads this field and not
            // tVRepositoryImplProvider.
            this.provideAppRepositoryProvider = DoubleCheck.provider(this.tVRepositoryImplProvider);
            this.channelModelProvider = SingleCheck.provider(ChannelModel_Factory.create());
            // A worked chain: the first get() here builds the EPG use case. Its inputs lead
            // through the app repository to TVRepositoryImpl, then to the TV repository, the TV DB
            // source, the TV DAO and the API provider. Later calls return the cached use case.
            this.epgUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideAppRepositoryProvider, this.channelModelProvider, this.masterBrainProvider, 0));
            // A local variable rather than a field, since only the settings repository on the next
            // lines needs it.
            PushRepositoryImpl_Factory settingsSharedPrefSource = new PushRepositoryImpl_Factory(this.provideSharedPreferencesProvider, 8);
            this.loginNetDataSourceProvider = new StbMyListViewModel_Factory(this.provideApiProvider, 29);
            // The settings repository is cached, but its two inputs are plain factories with no
            // caching of their own.
            this.settingsRepositoryImplProvider = SingleCheck.provider(new MyListUseCase_Factory(settingsSharedPrefSource, this.loginNetDataSourceProvider, 11));
            // Takes shared preferences, an inline factory over the API (2) and the login net
            // source; this cached repository is the one given to both the settings use case and
            // the main-frame use case.
            this.provideMainFrameRepositoryProvider = DoubleCheck.provider(new EpgUseCase_Factory(this.provideSharedPreferencesProvider, new PushRepositoryImpl_Factory(this.provideApiProvider, 2), this.loginNetDataSourceProvider, 5));
            this.provideTrueIdLoginProvider = DoubleCheck.provider(new ModuleProviderFactory(trueIdModuleParam, 6));
            // Needs the TrueId and base-core system providers as well as settings data, so it must
            // stay below the TrueId assignment.
            this.settingsUseCaseProvider = SingleCheck.provider(new SettingsUseCase_Factory(this.settingsRepositoryImplProvider, this.provideBaseCoreSystemProvider, this.masterBrainProvider, this.provideMainFrameRepositoryProvider, this.provideTrueIdLoginProvider, 0));
            // Rejects a null context with a NullPointerException. The constructor then ends with
            // an exception, so the component is never returned even though the providers above
            // already exist.
            if (applicationContextParam == null) {
                throw new NullPointerException("instance cannot be null");
            }
            // InstanceFactory returns this same context on every get(), with no caching wrapper
            // around it.
            this.applicationContextProvider = InstanceFactory.create(applicationContextParam);
            // Has no caching wrapper; mediaEngineImplProvider is its only reader in this class.
            this.tordanorSharedPreferencesProvider = TordanorSharedPreferences_Factory.create(this.applicationContextProvider);
            this.provideDrmPersistentLicenseDaoProvider = DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModuleParam, 2));
            this.provideMediaDataSourceProvider = DoubleCheck.provider(MediaDataSourceImpl_Factory.create(this.provideDrmPersistentLicenseDaoProvider, this.provideSharedPreferencesProvider));
            this.mediaRepositoryImplProvider = new PushRepositoryImpl_Factory(this.provideMediaDataSourceProvider, 4);
            // DoubleCheck over the plain media repository factory means the media engine and the
            // maintenance repository receive one shared media repository.
            this.provideMediaRepositoryProvider = DoubleCheck.provider(this.mediaRepositoryImplProvider);
            // The provider from the push-role PushModule, with 4; it is one of the media engine's
            // inputs.
            this.provideMerlinProvider = DoubleCheck.provider(new ModuleProviderFactory(pushModuleParam, 4));
            this.vodNetDataSourceProvider = new PushRepositoryImpl_Factory(this.provideApiProvider, 10);
            this.provideVodDaoProvider = DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModuleParam, 4));
            this.provideVodDbSourceProvider = DoubleCheck.provider(VodDbSourceImpl_Factory.create(this.provideVodDaoProvider));
            // The VOD repository takes its net source, the VOD DB source, shared preferences,
            // carousels and bundles. SettingsUseCase_Factory is used here with 2, elsewhere with 0
            // for the settings use case and with 1 for the STB main view model.
            this.vodRepositoryImplProvider = SingleCheck.provider(new SettingsUseCase_Factory(this.vodNetDataSourceProvider, this.provideVodDbSourceProvider, this.provideSharedPreferencesProvider, this.carouselsRepositoryImplProvider, this.provideBundleRepositoryProvider, 2));
            // Reads both the app repository and the VOD repository, so it must stay below both.
            this.googleTvRepositoryImplProvider = SingleCheck.provider(new MyListUseCase_Factory(this.provideAppRepositoryProvider, this.vodRepositoryImplProvider, 9));
            this.provideGoogleTvManagerRepositoryProvider = DoubleCheck.provider(this.googleTvRepositoryImplProvider);
            this.googleTvUseCaseProvider = SingleCheck.provider(GoogleTvUseCase_Factory.create(this.provideGoogleTvManagerRepositoryProvider));
            // Needs the context provider, so it can only come after the context has been checked
            // and wrapped; the media engine takes it as an input.
            this.googleTvManagerProvider = SingleCheck.provider(new MyListUseCase_Factory(this.googleTvUseCaseProvider, this.applicationContextProvider, 1));
            this.connectionProviderImplProvider = SingleCheck.provider(new ConnectionProviderImpl_Factory(this.applicationContextProvider));
            this.provideConnectionProvider = DoubleCheck.provider(this.connectionProviderImplProvider);
            // Gathers seven inputs. provideMediaObjectHelperProvider and
            // provideMediaEngineProvider each wrap this same SingleCheck in their own DoubleCheck,
            // so once it has built its engine both return that object.
            this.mediaEngineImplProvider = SingleCheck.provider(new MediaEngineImpl_Factory(this.applicationContextProvider, this.tordanorSharedPreferencesProvider, this.provideMediaRepositoryProvider, this.provideBaseCoreSystemProvider, this.provideMerlinProvider, this.googleTvManagerProvider, this.provideConnectionProvider, 0));
            this.provideMediaObjectHelperProvider = DoubleCheck.provider(this.mediaEngineImplProvider);
            // The EPG, main-screen and TV view models in both sub-components all read this
            // provider.
            this.tvUseCaseProvider = SingleCheck.provider(new TvUseCase_Factory(this.provideAppRepositoryProvider, this.masterBrainProvider, this.channelModelProvider, this.provideMediaObjectHelperProvider, 0));
            this.provideVodRepositoryProvider = DoubleCheck.provider(this.vodRepositoryImplProvider);
            // The movies and TV-show use cases come from the same factory class and the same three
            // inputs, differing only in 7 and 8.
            this.moviesUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideVodRepositoryProvider, this.masterBrainProvider, this.provideMediaObjectHelperProvider, 7));
            this.tvShowUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideVodRepositoryProvider, this.masterBrainProvider, this.provideMediaObjectHelperProvider, 8));
            this.liveEventNetSourceProvider = new StbMyListViewModel_Factory(this.provideApiProvider, 26);
            // The net source and this repository are both plain factories; the DoubleCheck on the
            // next line is the first point where a live-event repository is cached.
            this.liveEventRepositoryImplProvider = new StbMyListViewModel_Factory(this.liveEventNetSourceProvider, 27);
            this.provideLiveEventRepositoryProvider = DoubleCheck.provider(this.liveEventRepositoryImplProvider);
            // My list reads the TV, VOD, live-event and bundle repositories, so it must follow all
            // four.
            this.myListRepositoryImplProvider = SingleCheck.provider(new TvUseCase_Factory(this.provideAppRepositoryProvider, this.provideVodRepositoryProvider, this.provideLiveEventRepositoryProvider, this.provideBundleRepositoryProvider, 4));
            this.provideMyListRepositoryProvider = DoubleCheck.provider(this.myListRepositoryImplProvider);
            this.myListUseCaseProvider = SingleCheck.provider(new MyListUseCase_Factory(this.masterBrainProvider, this.provideMyListRepositoryProvider, 0));
            // Takes the app repository directly; the catchup repository reaches it only through
            // TVRepositoryImpl.
            this.catchupUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideAppRepositoryProvider, this.masterBrainProvider, this.channelModelProvider, 1));
            this.partnersContentNetSourceProvider = new PushRepositoryImpl_Factory(this.provideApiProvider, 5);
            this.partnersContentRepositoryImpProvider = new PushRepositoryImpl_Factory(this.partnersContentNetSourceProvider, 6);
            this.providePartnersContentRepositoryProvider = DoubleCheck.provider(this.partnersContentRepositoryImpProvider);
            this.mainScreenNetSourceProvider = new PushRepositoryImpl_Factory(this.provideApiProvider, 3);
            // Combines seven sources: app, VOD, carousels, live events, bundles, partner content
            // and its own net source over the API.
            this.mainScreenRepositoryImplProvider = new MediaEngineImpl_Factory(this.provideAppRepositoryProvider, this.provideVodRepositoryProvider, this.carouselsRepositoryImplProvider, this.provideLiveEventRepositoryProvider, this.provideBundleRepositoryProvider, this.providePartnersContentRepositoryProvider, this.mainScreenNetSourceProvider, 1);
            this.provideMainScreenRepositoryProvider = DoubleCheck.provider(this.mainScreenRepositoryImplProvider);
            this.mainScreenUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideMainScreenRepositoryProvider, this.provideBaseCoreSystemProvider, this.masterBrainProvider, 3));
            // Given the app, VOD, media and carousel providers; the main-frame use case is its
            // only reader, through the DoubleCheck below.
            this.maintenanceRepositoryImplProvider = new TvUseCase_Factory(this.provideAppRepositoryProvider, this.provideVodRepositoryProvider, this.provideMediaRepositoryProvider, this.carouselsRepositoryImplProvider, 3);
            this.provideMaintenceRepositoryProvider = DoubleCheck.provider(this.maintenanceRepositoryImplProvider);
            this.mainFrameUseCaseProvider = SingleCheck.provider(MainFrameUseCase_Factory.create(this.provideMainFrameRepositoryProvider, this.provideMaintenceRepositoryProvider, this.provideAppRepositoryProvider, this.masterBrainProvider));
            this.loginSharedPrefDataSourceProvider = new PushRepositoryImpl_Factory(this.provideSharedPreferencesProvider, 1);
            // Joins the login net source with a shared-preferences source (1); neither has a
            // caching wrapper, so only the DoubleCheck on the next line keeps anything.
            this.loginRepositoryImplProvider = new MyListUseCase_Factory(this.loginNetDataSourceProvider, this.loginSharedPrefDataSourceProvider, 10);
            this.provideLoginRepositoryProvider = DoubleCheck.provider(this.loginRepositoryImplProvider);
            // The second provider from systemModuleParam (0); the login and error use cases each
            // take both this and the base-core system provider.
            this.provideSystemProvider = DoubleCheck.provider(new SystemModule_ProvideSystemProviderFactory(systemModuleParam, 0));
            this.pushNetDataSourceProvider = new PushRepositoryImpl_Factory(this.provideApiProvider, 7);
            this.pushRepositoryImplProvider = new PushRepositoryImpl_Factory(this.pushNetDataSourceProvider, 0);
            this.providePushRepositoryProvider = DoubleCheck.provider(this.pushRepositoryImplProvider);
            // With eight providers, including push, fingerprint and TrueId, this is the widest
            // constructor in this class; each of them must be assigned above it.
            this.loginUseCaseProvider = SingleCheck.provider(new LoginUseCase_Factory(this.provideLoginRepositoryProvider, this.provideSystemProvider, this.provideBaseCoreSystemProvider, this.providePushRepositoryProvider, this.providePushProvider, this.masterBrainProvider, this.provideFingerPrintObserverProvider, this.provideTrueIdLoginProvider));
            this.liveEventsUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideLiveEventRepositoryProvider, this.masterBrainProvider, this.provideMediaObjectHelperProvider, 2));
            this.bundleUseCaseProvider = SingleCheck.provider(BundleUseCase_Factory.create(this.masterBrainProvider, this.provideBundleRepositoryProvider));
            this.globalSearchNetSourceProvider = new StbMyListViewModel_Factory(this.provideApiProvider, 25);
            this.globalSearchRepositoryImplProvider = new MyListUseCase_Factory(this.globalSearchNetSourceProvider, this.provideAppRepositoryProvider, 8);
            this.provideGlobalSearchRepositoryProvider = DoubleCheck.provider(this.globalSearchRepositoryImplProvider);
            this.globalSearchUseCaseProvider = SingleCheck.provider(GlobalSearchUseCase_Factory.create(this.masterBrainProvider, this.provideGlobalSearchRepositoryProvider));
            // TvUseCase_Factory with 1 builds this error use case, while the same class with 0
            // builds the TV use case.
            this.errorUseCaseProvider = SingleCheck.provider(new TvUseCase_Factory(this.provideLoginRepositoryProvider, this.provideSystemProvider, this.masterBrainProvider, this.provideBaseCoreSystemProvider, 1));
            this.provideMediaEngineProvider = DoubleCheck.provider(this.mediaEngineImplProvider);
            this.i18nNetDataSourceProvider = new StbMyListViewModel_Factory(this.provideApiProvider, 28);
            this.provideI18nDaoProvider = DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModuleParam, 3));
            this.provideI18nDbDataSourceProvider = DoubleCheck.provider(I18nDataSourceImpl_Factory.create(this.provideI18nDaoProvider, this.provideSharedPreferencesProvider));
            // Combines the i18n net source, the i18n DB source and shared preferences; the DAO,
            // the DB source and this repository are each cached.
            this.provideLocalizationRepositoryProvider = DoubleCheck.provider(new EpgUseCase_Factory(this.i18nNetDataSourceProvider, this.provideI18nDbDataSourceProvider, this.provideSharedPreferencesProvider, 4));
            // The main-frame presenter wraps the cached main-frame use case in another
            // DoubleCheck, and both the mobile and the STB main-frame view models are given it.
            this.provideMainFramePresenterProvider = DoubleCheck.provider(new StbMyListViewModel_Factory(this.mainFrameUseCaseProvider, 6));
            // Has no caching wrapper, and the mobile settings view model is its only reader.
            this.settingsPresenterImplProvider = new MyListUseCase_Factory(this.settingsUseCaseProvider, this.provideErrorObserverProvider, 13);
            // The STB global-search view model reads this cached presenter, while the mobile one
            // takes the use case directly.
            this.provideGlobalSearchPresenterProvider = DoubleCheck.provider(new StbMyListViewModel_Factory(this.globalSearchUseCaseProvider, 3));
            // Same pattern for login: the STB login view model is given this presenter, the mobile
            // one the login use case.
            this.provideLoginPresenterProvider = DoubleCheck.provider(new StbMyListViewModel_Factory(this.loginUseCaseProvider, 17));
        }
    }

    /**
     * View-model providers for the mobile screens. Every entry reads the parent's cached use cases
     * or presenters, so mobile and STB sub-components made from one parent share those objects.
     */
    public static final class MobileMainFrameSubComponentImpl {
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
        /**
         * Wraps the class-to-provider map and is cached with SingleCheck; none of the fourteen
         * entry providers behind it is cached here.
         */
        public final Provider bindViewModelFactory$base_ui_releaseProvider;

        /**
         * Expects a fully built parent; a null one fails with a NullPointerException on the first
         * field read.
         */
        public MobileMainFrameSubComponentImpl(ApplicationComponentImplImpl daggerApplicationComponentImplImplParam) {

            // Given the cached main-frame presenter, the same one the STB main-frame view model
            // gets.
            this.mobileMainFrameViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.provideMainFramePresenterProvider, 14);
            // Given the main-screen, TV, movies and TV-show use cases; the STB main view model
            // also gets the catchup use case.
            this.mainScreenViewModelProvider = new TvUseCase_Factory(daggerApplicationComponentImplImplParam.mainScreenUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, daggerApplicationComponentImplImplParam.moviesUseCaseProvider, daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 2);
            this.mobileMyListViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.myListUseCaseProvider, 18);
            this.mobileLiveEventsViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.liveEventsUseCaseProvider, 13);
            this.mobileCatchupViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.catchupUseCaseProvider, 8);
            this.mobileTvViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvUseCaseProvider, 12);
            this.mobileTvShowViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 16);
            this.mobileMoviesViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.moviesUseCaseProvider, 15);
            // Takes the settings use case, the settings presenter factory and the master brain,
            // whereas STB settings takes only the settings use case.
            this.mobileSettingsViewModelProvider = new EpgUseCase_Factory(daggerApplicationComponentImplImplParam.settingsUseCaseProvider, daggerApplicationComponentImplImplParam.settingsPresenterImplProvider, daggerApplicationComponentImplImplParam.masterBrainProvider, 6);
            this.mobileLoginViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.loginUseCaseProvider, 15);
            // Its input is itself an inline factory (12) over the error use case, wrapped by a
            // second one with 10; the STB error view model takes the use case directly with 11.
            this.mobileErrorViewModelProvider = new StbMyListViewModel_Factory(new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.errorUseCaseProvider, 12), 10);
            this.mobileBundleViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.bundleUseCaseProvider, 1);
            this.mobileGlobalSearchViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.globalSearchUseCaseProvider, 4);
            // The EPG view models on both sides read the EPG and TV use cases, with 2 here and 3
            // in the STB sub-component.
            this.mobileEpgViewModelProvider = new MyListUseCase_Factory(daggerApplicationComponentImplImplParam.epgUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, 2);
            // The 14 given to builder() matches the fourteen put() calls; each key is a view-model
            // class and each value a provider, so the map holds providers, not built view models.
            MapProviderFactory.Builder viewModelMapBuilder = MapProviderFactory.builder(14);
            viewModelMapBuilder.put(MobileMainFrameViewModel.class, this.mobileMainFrameViewModelProvider);
            viewModelMapBuilder.put(MainScreenViewModel.class, this.mainScreenViewModelProvider);
            viewModelMapBuilder.put(MobileMyListViewModel.class, this.mobileMyListViewModelProvider);
            viewModelMapBuilder.put(MobileLiveEventsViewModel.class, this.mobileLiveEventsViewModelProvider);
            viewModelMapBuilder.put(MobileCatchupViewModel.class, this.mobileCatchupViewModelProvider);
            viewModelMapBuilder.put(MobileTvViewModel.class, this.mobileTvViewModelProvider);
            viewModelMapBuilder.put(MobileTvShowViewModel.class, this.mobileTvShowViewModelProvider);
            viewModelMapBuilder.put(MobileMoviesViewModel.class, this.mobileMoviesViewModelProvider);
            viewModelMapBuilder.put(MobileSettingsViewModel.class, this.mobileSettingsViewModelProvider);
            viewModelMapBuilder.put(MobileLoginViewModel.class, this.mobileLoginViewModelProvider);
            viewModelMapBuilder.put(MobileErrorViewModel.class, this.mobileErrorViewModelProvider);
            viewModelMapBuilder.put(MobileBundleViewModel.class, this.mobileBundleViewModelProvider);
            viewModelMapBuilder.put(MobileGlobalSearchViewModel.class, this.mobileGlobalSearchViewModelProvider);
            viewModelMapBuilder.put(MobileEpgViewModel.class, this.mobileEpgViewModelProvider);
            // The finished map goes to StbMyListViewModel_Factory with 7, just as in the STB
            // sub-component, so the two bound factories differ only in the map they receive.
            this.bindViewModelFactory$base_ui_releaseProvider = SingleCheck.provider(new StbMyListViewModel_Factory(viewModelMapBuilder.build(), 7));
        }
    }

    /**
     * STB counterpart of the mobile sub-component, with the same fourteen-entry map; several of
     * its entries take the parent's cached presenters where the mobile entries take use cases.
     */
    public static final class StbMainFrameSubComponentImpl {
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
         * Reads only fields of the parent, so it can be built any time after the parent's
         * constructor has finished; each new instance makes new entry factories but shares the
         * parent's cached objects.
         */
        public StbMainFrameSubComponentImpl(ApplicationComponentImplImpl daggerApplicationComponentImplImplParam) {

            this.stbErrorViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.errorUseCaseProvider, 11);
            this.stbBundleViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.bundleUseCaseProvider, 2);
            // Takes the cached global-search presenter, not the use case the mobile global-search
            // view model is given.
            this.stbGlobalSearchViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.provideGlobalSearchPresenterProvider, 5);
            // Gets the fingerprint observer along with the main-frame presenter; the mobile main
            // frame gets only the presenter.
            this.stbMainFrameViewModelProvider = new MyListUseCase_Factory(daggerApplicationComponentImplImplParam.provideMainFramePresenterProvider, daggerApplicationComponentImplImplParam.provideFingerPrintObserverProvider, 14);
            // The STB main view model takes five use cases, catchup among them, one more than the
            // mobile main-screen view model.
            this.stbMainViewModelProvider = new SettingsUseCase_Factory(daggerApplicationComponentImplImplParam.mainScreenUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, daggerApplicationComponentImplImplParam.catchupUseCaseProvider, daggerApplicationComponentImplImplParam.moviesUseCaseProvider, daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 1);
            // Login here goes through the cached login presenter, while mobile login takes the
            // login use case directly.
            this.stbLoginViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.provideLoginPresenterProvider, 16);
            this.stbSettingsViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.settingsUseCaseProvider, 11);
            this.stbMoviesViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.moviesUseCaseProvider, 17);
            this.stbTvShowViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvShowUseCaseProvider, 18);
            this.stbTvViewModelProvider = new PushRepositoryImpl_Factory(daggerApplicationComponentImplImplParam.tvUseCaseProvider, 13);
            this.stbCatchupViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.catchupUseCaseProvider, 9);
            this.stbLiveEventsViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.liveEventsUseCaseProvider, 14);
            // StbMyListViewModel_Factory with 0 over the my-list use case builds this entry; in
            // the parent the same class, with other numbers, builds data sources and repositories.
            this.stbMyListViewModelProvider = new StbMyListViewModel_Factory(daggerApplicationComponentImplImplParam.myListUseCaseProvider, 0);
            this.stbEpgViewModelProvider = new MyListUseCase_Factory(daggerApplicationComponentImplImplParam.epgUseCaseProvider, daggerApplicationComponentImplImplParam.tvUseCaseProvider, 3);
            // Each of the fourteen keys below is a different class, so no put() replaces an
            // earlier entry.
            MapProviderFactory.Builder viewModelMapBuilder = MapProviderFactory.builder(14);
            viewModelMapBuilder.put(StbErrorViewModel.class, this.stbErrorViewModelProvider);
            viewModelMapBuilder.put(StbBundleViewModel.class, this.stbBundleViewModelProvider);
            viewModelMapBuilder.put(StbGlobalSearchViewModel.class, this.stbGlobalSearchViewModelProvider);
            viewModelMapBuilder.put(StbMainFrameViewModel.class, this.stbMainFrameViewModelProvider);
            viewModelMapBuilder.put(StbMainViewModel.class, this.stbMainViewModelProvider);
            viewModelMapBuilder.put(StbLoginViewModel.class, this.stbLoginViewModelProvider);
            viewModelMapBuilder.put(StbSettingsViewModel.class, this.stbSettingsViewModelProvider);
            viewModelMapBuilder.put(StbMoviesViewModel.class, this.stbMoviesViewModelProvider);
            viewModelMapBuilder.put(StbTvShowViewModel.class, this.stbTvShowViewModelProvider);
            viewModelMapBuilder.put(StbTvViewModel.class, this.stbTvViewModelProvider);
            viewModelMapBuilder.put(StbCatchupViewModel.class, this.stbCatchupViewModelProvider);
            viewModelMapBuilder.put(StbLiveEventsViewModel.class, this.stbLiveEventsViewModelProvider);
            viewModelMapBuilder.put(StbMyListViewModel.class, this.stbMyListViewModelProvider);
            viewModelMapBuilder.put(StbEpgViewModel.class, this.stbEpgViewModelProvider);
            // Wrapped just as in the mobile sub-component, but this map carries the STB view-model
            // classes.
            this.bindViewModelFactory$base_ui_releaseProvider = SingleCheck.provider(new StbMyListViewModel_Factory(viewModelMapBuilder.build(), 7));
        }
    }
}
