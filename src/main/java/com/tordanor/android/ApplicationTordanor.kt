/*
 * Sets up process-wide state when Android creates the application. attachBaseContext runs first
 * and applies a stored locale. onCreate then fills the singleton providers, builds two Coil image
 * loaders, pulls objects from the Dagger component into fields, and registers use cases with
 * masterBrain by navigation item. After that it wires the SSE and i18n engines to them and records
 * device identifiers for crash reports. The class also implements the provider interfaces that
 * hand out the media engine, the system provider and a certificate stream, so other code reaches
 * these objects through the Application instance.
 */
package com.tordanor.android

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import co.appmastery.karostream.R

import coil.Coil
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ibm.icu.text.PluralRules
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.domain.localization.Translations
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.StatisticEngine
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.QAUtils.CrashLoggerUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.base_ui.compose.coil.ImageRequestManager
import com.tordanor.android.base_ui.compose.stb.coil.appLogoLoader
import com.tordanor.android.base_ui.compose.stb.coil.loader
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.di.ApplicationComponentImpl
import com.tordanor.android.di.DaggerApplicationComponentImpl
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.utils.DictionaryTordanor
import com.tordanor.android.utils.SystemProviderImpl
import com.tordanor.android.utils.device.getAndroidId
import com.tordanor.android.utils.device.getHardwareInfo
import com.tordanor.android.utils.device.getNavigationMethodConfiguration
import com.tordanor.android.utils.device.isDeviseTVBox
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.MediaEngine

import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale

import kotlin.LazyThreadSafetyMode
import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

class ApplicationTordanor : Application(), AppTordanor, AppCertificateProvider, MediaEngineProvider {

    /**
     * LazyThreadSafetyMode.NONE builds the component on first read without locking, so that first
     * read must happen on a single thread. Here it is the cast in onCreate, on the main thread.
     */
    val applicationComponent: ApplicationComponentImpl by lazy(LazyThreadSafetyMode.NONE) {
        DaggerApplicationComponentImpl
            .builder()
            .withApplication(this)
            .build() as ApplicationComponentImpl
    }
    /**
     * These lateinit fields are assigned only in onCreate, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var masterBrain: MasterBrain
    private lateinit var systemProvider: SystemProvider
    lateinit var epgUseCase: EpgUseCase
    lateinit var tvUseCase: TvUseCase
    lateinit var settingsUseCase: SettingsUseCase
    lateinit var movieUseCase: MoviesUseCase
    lateinit var tvShowUseCase: TvShowUseCase
    lateinit var myListUseCase: MyListUseCase
    lateinit var announcementsProcessing: AnnouncementsProcessing
    lateinit var catchupUsecase: CatchupUseCase
    lateinit var mainScreenUseCase: MainScreenUseCase
    lateinit var mainFrameUseCase: MainFrameUseCase
    lateinit var loginUseCase: LoginUseCase
    lateinit var liveEventsUseCase: LiveEventsUseCase
    lateinit var pushProvider: PushProvider
    lateinit var mainFrameRepository: MainFrameRepository
    lateinit var bundleUseCase: BundleUseCase
    lateinit var globalSearchUseCase: GlobalSearchUseCase
    lateinit var errorUseCase: ErrorUseCase
    lateinit var trueIdLoginProvider: TrueIdLoginProvider
    lateinit var mediaEngine: MediaEngine
    lateinit var I18nRepository: I18nRepository
    lateinit var appComponentsHolder: ApplicationComponentsHolder

    /**
     * Returns the engine assigned in onCreate, so callers must not ask for it before onCreate has
     * run.
     */
    override fun provideMediaEngine(): MediaEngine = mediaEngine

    override fun getSystemProvider(): SystemProvider = systemProvider

    override fun onCreate() {
        super.onCreate()
        SPlog.d(TAG, "onCreate()  \n" + this)
        // This same preferences instance is shared by AppConfigImpl and, later, SseEngineImpl.
        val sharedPreferences = TordanorSharedPreferences(this)
        // This must come before the image loader setup below, which reads
        // AppConfigProvider.config.isTvBox.
        AppConfigProvider.initialize(AppConfigImpl(SystemProviderImpl(this), sharedPreferences))
        ServerRelaxProvider.initialize(ServerRelaxEngineImpl())
        // Both state properties are set to the same MutableStateFlow, which starts as an empty
        // string, so values emitted through _profileNameState reach readers of profileNameState.
        AppStateHandlerProvider.initialize(AppStateHandlerImpl().apply {
            _profileNameState = MutableStateFlow("")
            profileNameState = _profileNameState
        })

        // ImageRequestManager gets only a WeakReference to the application context, not a strong
        // one.
        ImageRequestManager.context = WeakReference(applicationContext)

        // TV boxes decode and fetch images one at a time
        val imageLoader = if (!AppConfigProvider.config.isTvBox)
            // Phones and other non-TV devices allow up to five concurrent decodes and fetches;
            // both branches share the "image_cache" directory under cacheDir and an in-memory
            // cache.
            Coil.imageLoader(this).newBuilder()
                .decoderDispatcher(Dispatchers.IO.limitedParallelism(5))
                .bitmapFactoryMaxParallelism(5)
                .fetcherDispatcher(Dispatchers.IO.limitedParallelism(5))
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCache { MemoryCache.Builder(this).build() }
                .diskCache { DiskCache.Builder().directory(cacheDir.resolve("image_cache")).build() }
                .build()
        else
            Coil.imageLoader(this).newBuilder()
                .decoderDispatcher(Dispatchers.IO.limitedParallelism(1))
                .bitmapFactoryMaxParallelism(1)
                .fetcherDispatcher(Dispatchers.IO.limitedParallelism(1))
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCache { MemoryCache.Builder(this).build() }
                .diskCache { DiskCache.Builder().directory(cacheDir.resolve("image_cache")).build() }
                .build()

        // The chosen loader is published through the package-level loader property used by the
        // compose image code.
        loader = imageLoader

        // The logo loader disables both memory and disk caching, so every logo request is fetched
        // and decoded again, one at a time.
        appLogoLoader = Coil.imageLoader(this).newBuilder()
            .decoderDispatcher(Dispatchers.IO.limitedParallelism(1))
            .bitmapFactoryMaxParallelism(1)
            .fetcherDispatcher(Dispatchers.IO.limitedParallelism(1))
            .diskCachePolicy(CachePolicy.DISABLED)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .build()

        // The cast exposes the generated provider fields read below; if the built component were
        // some other class, it would throw ClassCastException.
        val component = applicationComponent as DaggerApplicationComponentImpl.ApplicationComponentImplImpl
        // Created eagerly so the observer is in place from start
        val errorObserver = component.provideErrorObserverProvider.get()

        // Each result of get() is cast to its declared field type, and a mismatch fails at startup
        // instead of at first use.
        announcementsProcessing = component.provideAnnouncementObserverProvider.get() as AnnouncementsProcessing
        systemProvider = component.provideBaseCoreSystemProvider.get() as SystemProvider
        pushProvider = component.providePushProvider.get() as PushProvider
        // Created eagerly so the observer is in place from start
        val fingerPrintManager = component.provideFingerPrintObserverProvider.get()
        masterBrain = component.masterBrainProvider.get() as MasterBrain
        epgUseCase = component.epgUseCaseProvider.get() as EpgUseCase
        settingsUseCase = component.settingsUseCaseProvider.get() as SettingsUseCase
        tvUseCase = component.tvUseCaseProvider.get() as TvUseCase
        movieUseCase = component.moviesUseCaseProvider.get() as MoviesUseCase
        tvShowUseCase = component.tvShowUseCaseProvider.get() as TvShowUseCase
        myListUseCase = component.myListUseCaseProvider.get() as MyListUseCase
        catchupUsecase = component.catchupUseCaseProvider.get() as CatchupUseCase
        mainScreenUseCase = component.mainScreenUseCaseProvider.get() as MainScreenUseCase
        mainFrameUseCase = component.mainFrameUseCaseProvider.get() as MainFrameUseCase
        loginUseCase = component.loginUseCaseProvider.get() as LoginUseCase
        liveEventsUseCase = component.liveEventsUseCaseProvider.get() as LiveEventsUseCase
        mainFrameRepository = component.provideMainFrameRepositoryProvider.get() as MainFrameRepository
        bundleUseCase = component.bundleUseCaseProvider.get() as BundleUseCase
        globalSearchUseCase = component.globalSearchUseCaseProvider.get() as GlobalSearchUseCase
        errorUseCase = component.errorUseCaseProvider.get() as ErrorUseCase
        trueIdLoginProvider = component.provideTrueIdLoginProvider.get() as TrueIdLoginProvider
        mediaEngine = component.provideMediaEngineProvider.get() as MediaEngine
        I18nRepository = component.provideLocalizationRepositoryProvider.get() as I18nRepository
        // The holder keeps the same component instance, so later lookups through it reach the same
        // providers.
        appComponentsHolder = ApplicationComponentsHolder().apply { applicationComponent = component }

        // StatisticEngine receives the repository before masterBrain is initialized.
        StatisticEngine.setRepository(mainFrameRepository)

        // Fourteen use cases are registered, each under its own NavigationItems key; mapOf would
        // keep only the last value for a repeated key. Fields such as pushProvider,
        // announcementsProcessing and trueIdLoginProvider are not part of this map.
        masterBrain.initialize(
            mapOf(
                Pair(NavigationItems.EPG, epgUseCase),
                Pair(NavigationItems.CORE, mainFrameUseCase),
                Pair(NavigationItems.LOGIN, loginUseCase),
                Pair(NavigationItems.HOME, mainScreenUseCase),
                Pair(NavigationItems.MOVIE_MAIN, movieUseCase),
                Pair(NavigationItems.CATCH_UP, catchupUsecase),
                Pair(NavigationItems.TV_MAIN_SCREEN, tvUseCase),
                Pair(NavigationItems.TV_SHOW, tvShowUseCase),
                Pair(NavigationItems.SETTINGS, settingsUseCase),
                Pair(NavigationItems.MY_LIST_MAIN, myListUseCase),
                Pair(NavigationItems.LIVE_EVENTS_MAIN, liveEventsUseCase),
                Pair(NavigationItems.BUNDLE_LIST, bundleUseCase),
                Pair(NavigationItems.GLOBAL_SEARCH, globalSearchUseCase),
                Pair(NavigationItems.ERROR, errorUseCase),
            )
        )
        // masterBrain::onAction is a bound reference to the current masterBrain object, so
        // assigning a new value to the field later would not change where the SSE engine sends
        // actions.
        SseEngineProvider.initialize(SseEngineImpl(masterBrain::onAction, sharedPreferences))
        I18nEngineProvider.initialize(I18nEngineImpl().apply {
            repository = I18nRepository
            // The initial I18n and pluralRules both use English, so plural selection matches the
            // starting locale.
            i18n = I18n(Translations(), Locale.ENGLISH, 0, false, Long.MIN_VALUE)
            pluralRules = PluralRules.forLocale(Locale.ENGLISH)
            // The string resource map is filled now, while the translation and plural maps start
            // empty.
            stringResMap = createStringResMap()
            stringResTranslates = HashMap()
            stringResPlural = HashMap()
        })
        AppDictionaryProvider.initialize(DictionaryTordanor(this@ApplicationTordanor))

        // Reads both AppDictionaryProvider.dictionary and I18nEngineProvider.i18nEngine, so it has
        // to stay after both initialize calls above.
        SpecialCategoryHelper.initialize(AppDictionaryProvider.dictionary, I18nEngineProvider.i18nEngine)

        // The DRM list is queried once and used twice, for the QA hardware data and for the final
        // log line.
        val availableDrmEngines = systemProvider.getDrmInfo(this@ApplicationTordanor)

        // If systemProvider is not a SystemProviderImpl, or loginSystemData is null, the whole
        // hardware and crash-reporting block is skipped.
        val systemData = (systemProvider as? SystemProviderImpl)?.loginSystemData
        if (systemData != null) {
            val androidId = getAndroidId(this@ApplicationTordanor)
            val hardwareInfo = getHardwareInfo(androidId, systemData.macAddress)

            val navigation = getNavigationMethodConfiguration(this@ApplicationTordanor)
            val isDeviseTVBox = isDeviseTVBox(this@ApplicationTordanor)
            // The hardware info, navigation configuration, TV-box flag, identifiers and DRM
            // engines are all handed to QAUtils in one call.
            QAUtils.addHWDataToKey(
                hardware = hardwareInfo, navigationMethodConfiguration = navigation, isDeviceTVBox = isDeviseTVBox,
                mac = systemData.macAddress,
                serial = systemData.serialNumber,
                macAddressType = systemData.macAddressType,
                serialNumberType = systemData.serialNumberType,
                versionSerialNumberType = systemData.versionSerialNumberType,
                drmEngines = availableDrmEngines
            )

            val macAddress = systemData.macAddress
            val serialNumber = systemData.serialNumber
            // Crash reports get the MAC address and serial number as custom keys, and the serial
            // number also becomes the user id, so reports from one device share an id.
            FirebaseCrashlytics.getInstance().setCustomKey("mac_address", macAddress)
            FirebaseCrashlytics.getInstance().setCustomKey("serieal_number", serialNumber)
            FirebaseCrashlytics.getInstance().setUserId(serialNumber)
        }

        // The EPG day ranges come from integer resources and are copied into the global
        // ConfigValues fields on every process start.
        ConfigValues.EPG_RANGE_BEFORE_DAYS = applicationContext.resources.getInteger(R.integer.EPG_RANGE_BEFORE_IN_DAYS)
        ConfigValues.EPG_RANGE_AFTER_DAYS = applicationContext.resources.getInteger(R.integer.EPG_RANGE_AFTER_IN_DAYS)

        // Every process start marks login as needed, whatever state was kept before.
        systemProvider.isNeedLogin = true
        SPlog.d(TAG, "onCreate()  ${systemProvider.isNeedLogin} \n" + this)
        SPlog.d("DRM", " Available DRM engines: $availableDrmEngines")
    }

    /**
     * Only records the event in the crash log and the debug log; no caches are released here.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        CrashLoggerUtils.log(" -->  onLowMemory() ")
        SPlog.d(TAG, "onLowMemory  " + this)
    }

    /**
     * Android calls onTerminate only in emulated environments, so on real devices this log line
     * does not appear.
     */
    override fun onTerminate() {
        super.onTerminate()
        CrashLoggerUtils.log(" -->  onTerminate() ")
        SPlog.d(TAG, "onTerminate() " + this)
    }

    /**
     * The trim level goes into the crash log, while the debug line logs only the instance.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        CrashLoggerUtils.log(" -->  onTrimMemory($level)")
        SPlog.d(TAG, "onTrimMemory  \n" + this)
    }

    /**
     * Runs before onCreate, so it reads preferences from the raw base context. A stored language
     * wins over the i18n default; if both are null or empty, base is passed through and the JVM
     * default locale is left unchanged.
     */
    override fun attachBaseContext(base: Context) {
        val preference = TordanorSharedPreferences(base)
        var localeValue: Locale? = null
        var context: Context = base
        val storedAppLanguage = preference.getStoredLanguage()
        val defaultLanguage = preference.getI18nDefaultLanguage()
        if (storedAppLanguage != null && storedAppLanguage.isNotEmpty()) {
            // For a stored value of "de", Locale("de") becomes both the JVM-wide default and the
            // locale of the new configuration context.
            localeValue = Locale(storedAppLanguage)
            val config = Configuration(context.resources.configuration)
            Locale.setDefault(localeValue)
            config.setLocale(localeValue)
            context = context.createConfigurationContext(config)
        } else if (defaultLanguage != null && defaultLanguage.isNotEmpty()) {
            localeValue = Locale(defaultLanguage)
            val config = Configuration(context.resources.configuration)
            Locale.setDefault(localeValue)
            config.setLocale(localeValue)
            context = context.createConfigurationContext(config)
        }
        // The configuration context built above, or the untouched base, becomes the application's
        // base context.
        super.attachBaseContext(context)
    }

    override fun getCertificate(): InputStream {
        // Each call opens a new stream on the raw resource, and the caller is responsible for
        // closing it.
        return applicationContext.resources.openRawResource(R.raw.lets_encrypt_x3_cross_signed)
    }

    companion object {
        /**
         * Used as the tag for every SPlog call in this class.
         */
        private const val TAG = "ApplicationTordanor"
    }
}
