/*
 * Runs the app's launch screen. onCreate resolves the API and preferences gateways from a Dagger
 * component, sets the screen orientation, installs the system splash, clears Glide's disk cache
 * and the ImageRequestManager bookkeeping on a background coroutine, and then shows a Compose
 * splash with a fading logo. It also sets up Firebase Analytics, a notification channel and Remote
 * Config. When fetchAndActivate completes, whether it succeeds or fails, it starts the analytics
 * engine and, after three seconds, opens the TV or mobile activity with the content extras
 * forwarded. onDestroy removes the config-update listener and closes the referrer connection that
 * onCreate opened.
 */
package com.tordanor.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import co.appmastery.karostream.R
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.tordanor.android.base_controls.StartBaseActivityFromAppCompat
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseAnalyticsManager
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.di.DaggerApplicationComponentImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.utils.ServiceRepository
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.data_net.analytics.AnalyticApiImpl
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import com.tordanor.android.utils.device.isDeviseTVBox
import com.tordanor.android.base_ui.compose.coil.ImageRequestManager
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.appLogoLoader
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope

class StartActivity : StartBaseActivityFromAppCompat() {

    /**
     * Built on first access without locking; that first access happens in onCreate on the main
     * thread.
     */
    val appComponent by lazy(LazyThreadSafetyMode.NONE) {
        DaggerApplicationComponentImpl.builder()
            .context(this)
            .build()
    }

    /**
     * Initialised only when TRUE_VISION is set, and onDestroy reads it only under the same flag,
     * so the lateinit read there never meets an uninitialised property.
     */
    lateinit var referrerClient: InstallReferrerClient
    var inPause by mutableStateOf(false)
    lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var apiGet: ApiGet

    /**
     * Kept so onDestroy can unregister the listener that onCreate adds.
     */
    private var configUpdateRegistration: ConfigUpdateListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val preferencesGet: SharedPreferencesGet
        with(appComponent) {
            // The providers' results are cast to the concrete gateway types, so any other type
            // would throw ClassCastException here.
            apiGet = provideApiProvider.get() as ApiGet
            preferencesGet = provideSharedPreferencesProvider.get() as SharedPreferencesGet
        }

        // Only an OK response reads the referrer details; every other response code falls through
        // the when without effect.
        if (BuildConfig.TRUE_VISION) {
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            var response: ReferrerDetails = referrerClient.getInstallReferrer()
                            val referrerUrl: String = response.getInstallReferrer()
                            val referrerClickTime: Long = response.getReferrerClickTimestampSeconds()
                            val appInstallTime: Long = response.getInstallBeginTimestampSeconds()
                            val instantExperienceLaunched: Boolean = response.getGooglePlayInstantParam()
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }

        // Phones and tablets lock to sensor portrait when the is_phone_less_then_600dp resource is
        // true and to sensor landscape otherwise; TV boxes keep the default orientation.
        if (!isDeviseTVBox(this)) {
            requestedOrientation = if (resources.getBoolean(R.bool.is_phone_less_then_600dp)) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        // The AndroidX splash screen has to be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Hands the launch intent to the deep-link handling of the attribution SDK.
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, this);

        // Glide's clearDiskCache must not run on the main thread; Dispatchers.IO never uses the
        // main looper, so the guard below should not throw.
        this.lifecycleScope.launch(Dispatchers.IO) {
            val glide = Glide.get(applicationContext)
            if (Looper.myLooper() != Looper.getMainLooper()) {
                glide.clearDiskCache()
            } else {
                throw IllegalArgumentException("You must call this method on a background thread")
            }

            // The placeholder setContent further down runs synchronously in onCreate, and this hop
            // to Main waits until onCreate returns, so the splash replaces the empty scaffold.
            withContext(Dispatchers.Main) {
                setContent { StartActivityOnCreateUiBlock(this@StartActivity) }
            }

            // Runs after the splash is shown, clearing the image-request maps and queue; any
            // exception is swallowed.
            try {
                ImageRequestManager.loadedUrls.clear()
                ImageRequestManager.requestsOrder.clear()
                ImageRequestManager.requestsInProgress.clear()
            } catch (ex: java.lang.Exception) {
            }
        }
        setContent {
            MaterialTheme {
                Scaffold(modifier = Modifier.fillMaxSize(), containerColor = Color.Transparent) { innerPadding ->
                }
            }
        }

        // The same instance is shared with FirebaseAnalyticsManager, and collection is enabled
        // explicitly.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        FirebaseAnalyticsManager.setFirebaseInstance(firebaseAnalytics)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Checking for the channel first means it is created only on a launch where it does not
        // exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(FireBaseRemoteConfigUtil.DEFAULT_NOTIFICATION_CHANNEL_ID) == null) {
                // Create the notification channel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                val notificationChannel = NotificationChannel(
                    FireBaseRemoteConfigUtil.DEFAULT_NOTIFICATION_CHANNEL_ID,
                    FireBaseRemoteConfigUtil.DEFAULT_NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.description = "Channel description"
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = android.graphics.Color.RED
                // Timings in milliseconds: no initial wait, vibrate 1000, pause 500, vibrate 1000.
                notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
                notificationChannel.enableVibration(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        YouboraConfigManager.setCurrentActivity(this@StartActivity)

        //======================|REMOTE CONFIG.|=====================/
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // A fetch within 3600 seconds of the last one returns cached values instead of
            // contacting the server.
            minimumFetchIntervalInSeconds = 3600
        }
        // The XML defaults apply until fetched values are activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)

        // The callback is bound to this activity. Routing runs on both success and failure, so a
        // start without network still proceeds using defaults or cached values.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task: Task<Boolean> ->
            if (task.isSuccessful) {
                SPlog.d("FRC", "fetchAndActivate true")
            } else {
                SPlog.d("FRC", "fetchAndActivate false")
            }
            AnalyticsEngineProvider.initialize(
                AnalyticsEngineImpl(
                    AnalyticApiImpl(
                        FireBaseRemoteConfigUtil.remoteConfig.getString("ANALYTICS_SERVICE_URL")
                            .toString()
                    ), applicationContext
                )
            )

            // Route to the TV or mobile screen after a short delay
            lifecycleScope.launch {
                // Keeps the splash on screen for 3000 ms. Because lifecycleScope is cancelled when
                // the activity is destroyed, no routing happens after destruction.
                delay(3000)
                val instanceUrl = AppConfigProvider.config.instanceUrl
                // An empty instanceUrl keeps apiGet as it is. Otherwise apiGet is rebuilt for the
                // new base and published to ServiceRepository before the next activity starts.
                if (instanceUrl.isNotEmpty()) {
                    apiGet.reCreateApiMechanism(instanceUrl)
                    ServiceRepository.apiGet = apiGet
                }
                // TV boxes go to StbSingleActivity. Other devices optionally set up the TrueId
                // SDK, reapply the orientation rule and open MobileSingleActivity with
                // TRUE_ID_TOKEN set explicitly to null.
                if (isDeviseTVBox(applicationContext)) {
                    actionBar?.hide()
                    startActivity(resendExtra(intent, StbSingleActivity::class.java))

                } else {
                    if (BuildConfig.TRUE_VISION) {
                        (applicationContext as ApplicationTordanor).trueIdLoginProvider.setupTrueIdSdk(this@StartActivity)
                    }

                    requestedOrientation = if (resources.getBoolean(R.bool.is_phone_less_then_600dp)) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    startActivity(resendExtra(intent, MobileSingleActivity::class.java).putExtra("TRUE_ID_TOKEN", null as String?))
                }
            }
        }

        // Real-time updates are activated as soon as they arrive, so new values apply without
        // waiting for the next fetch; errors are ignored.
        configUpdateRegistration = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate : ConfigUpdate) {
                remoteConfig.activate().addOnCompleteListener {
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field after removal makes a repeated call a no-op.
        configUpdateRegistration?.remove()
        configUpdateRegistration = null
        if (BuildConfig.TRUE_VISION) {
            try {
                // A failing endConnection is reported as a non-fatal error instead of crashing the
                // teardown.
                referrerClient.endConnection()
            } catch (ex: Exception) {
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(ex)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        inPause = true
    }

    /**
     * Builds a fresh intent for class c and copies only the contentType and contentId strings; a
     * missing extra is copied as null, and all other extras are dropped.
     */
    fun resendExtra(intent: Intent, c: Class<*>): Intent {
        val extra = intent?.getStringExtra("contentType")
        val id = intent?.getStringExtra("contentId")
        SPlog.d("Extra", " startactivity content $extra tv_channel_id $id")
        return Intent(this, c).also {
            it.putExtra("contentType", extra)
            it.putExtra("contentId", id)
        }
    }
}

/**
 * The splash: the app's logo fading in, in the middle of the screen, until the start routes to the
 * main frame. The logo is the package's own (from the server) when there is one, the app's
 * otherwise.
 */
@Composable
fun StartActivityOnCreateUiBlock(activity: StartActivity) {
    // Passed down to the logo effect so it can launch the image load.
    val scope = rememberCoroutineScope()
    // Computed once per composition. The package icon URL wins, and an empty one falls back to the
    // theme's background logo.
    val logoUrl = remember {
        val config = AppConfigProvider.config
        LogoUrlDto(config.packageAppIconUrl.ifEmpty { config.getBackgroundAppLogoId(config.selectedAppTheme) })
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // maxWidth is in dp and toInt truncates it, so 411.4 dp becomes 411.
        CustomSplashScreenComponentLogo(logoUrl, maxWidth.value.toInt(), scope, appLogoLoader, activity)
    }
}

/**
 * Splash screen logo.
 */
@Composable
private fun BoxWithConstraintsScope.CustomSplashScreenComponentLogo(
    logoUrl: LogoUrlDto,
    maxWidthDp: Int,
    scope: CoroutineScope,
    loader: ImageLoader,
    context: Context,
) {
    // 2.5 % of the width in dp; for example, a 400 dp screen gives 10.
    val normalContentWidth = remember { maxWidthDp * 2.5f / 100 }
    val logoAnimation = remember { Animatable(0f) }
    // The effect fills this state through updateDrawableValue. Nothing is drawn while it is null.
    val drawableValue = remember { mutableStateOf<Drawable?>(null) }
    val updateDrawableValue: (Drawable?) -> Unit = remember {
        {
            drawableValue.value = it
        }
    }

    val d = drawableValue.value
    // Keyed on logoUrl, so a new URL disposes the previous load and starts another one.
    DisposableEffect(logoUrl) {
        CustomSplashScreenComponentLogoEffect(
            0,
            scope,
            loader,
            drawableValue,
            context,
            logoUrl,
            updateDrawableValue
        ).onDisposeEffect(this)
    }

    if (d != null) {
        // Keyed on Unit, so the fade from 0 to 1 plays once after the drawable first appears.
        LaunchedEffect(Unit) {
            logoAnimation.animateTo(1f)
        }
        val dHeight = d.intrinsicHeight.toFloat()
        val dWidth = d.intrinsicWidth.toFloat()

        // These remember calls have no keys, so the ratio and size come from the first drawable
        // and are not recomputed if it changes.
        val dRatio = remember { dHeight / dWidth }

        // For a normal width of 10 this gives sqrt(10) ≈ 3.16.
        val normalContentHeight = remember { sqrt(normalContentWidth) }
        val size = remember {
            when {
                // A square logo becomes 3.16 × 3.16 dp.
                d.intrinsicHeight == d.intrinsicWidth -> {
                    Size(normalContentHeight, normalContentHeight)
                }

                // A logo 200 high and 100 wide has a ratio of 2, so height = 3.16 + 6.32 ≈ 9.49
                // and width = 10 / 9.49 ≈ 1.05.
                d.intrinsicHeight > d.intrinsicWidth -> {
                    val height = normalContentHeight + normalContentHeight * dRatio
                    val width = normalContentWidth / height
                    Size(width, height)
                }

                else -> {
                    // A logo 100 high and 200 wide has a ratio of 0.5, so width = 3.16 + 1.58 ≈
                    // 4.74 and height = 10 / 4.74 ≈ 2.11.
                    val height = normalContentHeight + normalContentHeight * dRatio
                    val width = height
                    val normalContentHeightMax = normalContentWidth / width
                    Size(width, normalContentHeightMax)
                }
            }
        }
        // The logo is centred, its alpha follows the animation, and ContentScale.Inside only
        // scales it down to fit the box, never up.
        ImageCoilComponent(
            modifier = Modifier
                .align(Alignment.Center)
                .height(size.height.dp)
                .width(size.width.dp)
                .graphicsLayer { alpha = logoAnimation.value },
            data = LogoUrlDto(drawableValue.value),
            contentScale = ContentScale.Inside
        )
    }
}
