/*
 * Runs the set-top-box main frame as one Compose activity that builds its view model from the
 * app's dependency graph, shows the main screen, and routes remote-control keys. Key events flow
 * first through dispatchKeyEvent, which stamps the screensaver's last-action time, then through
 * onKeyDown and onKeyUp into the shared key-events manager that screens read from composition.
 * Main-frame events are collected only while started and drive the media controller and the
 * screensaver. Lifecycle callbacks open and close analytics sessions, plan and cancel the
 * screensaver, and reset player state. Deep-link strings from launch and new intents are handed to
 * the view model's companion, either at once or kept for later.
 */
package com.tordanor.android.ui_stb.mainframe

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.BaseComposeActivity
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.main_frame.MainFramePresenter
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.base_ui.utils.AppUpdater
import com.tordanor.android.di.DaggerApplicationComponentImpl
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel.Companion.intentString
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel.Companion.isCanBeDeepLink
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel.Companion.onSubmitDeeplink
import com.tordanor.android.ui_stb.mainframe.compose.StbMainFrameScreen
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverManager
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverTimeCheckingService
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverView
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverWarningDialog
import com.tordanor.android.utils.deepLinkString
import com.tordanor.media_ui.compose.MediaControllerImpl

import kotlin.system.exitProcess

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Also acts as the screensaver's view, so ScreenSaverManager can show its warning dialog and
 * restart the countdown through this activity.
 */
class StbSingleActivity : BaseComposeActivity<StbMainFrameViewModel>(), ScreenSaverView {

    /**
     * Set in onCreate before content is composed; onKeyDown and onKeyUp feed it through this
     * field, so keys arriving before it is set are not recorded.
     */
    private var keyEventsManager: LocalKeyEventsManager? = null

    /**
     * Null until the end of onCreate, so dispatchKeyEvent records no action time before then.
     */
    var screenSaverManager: ScreenSaverManager? = null
    private var appUpdater: AppUpdater? = null
    /**
     * Registered with the fingerprint manager in onCreate and removed in onDestroy; both calls use
     * this same instance.
     */
    private val fingerPrintListener = StbFingerPrintListener(this)

    /**
     * Created on first use with the application context; composition, main-frame events and onStop
     * all share this one instance.
     */
    private val mediaController: MediaController by lazy {
        MediaControllerImpl(applicationContext, {}, {}, false)
    }

    /**
     * Passed to the main screen; finishAffinity closes this activity and those below it in the
     * task, then exitProcess ends the whole process.
     */
    val exit: () -> Unit = {
        finishAffinity()
        exitProcess(0)
    }

    // Records the latest user action for the screensaver timer
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both a manager and the config flag are needed. If the manager has an event listener, it
        // is treated as the time-checking service and stamped directly. Otherwise the time is
        // saved through the application's system provider.
        val isNeedCollectAction = screenSaverManager != null && AppConfigProvider.config.isScreensaverEnable
        if (isNeedCollectAction) {
            SPlog.d(ScreenSaverManager.LOG_TAG, "anyEvent() BaseActivity instance ${(screenSaverManager?.screenSaverView as Activity).localClassName}")
            screenSaverManager?.anyEventListener?.apply {
                (this as ScreenSaverTimeCheckingService).latestActionTime = System.currentTimeMillis()
            } ?: run {
                ((screenSaverManager?.screenSaverView as Activity).application as ApplicationTordanor).systemProvider.saveLatestActionTime(screenSaverManager?.screenSaverView as Activity)
            }
        }
        // Recording never consumes the key; it always goes on to the normal dispatch, and from
        // there to onKeyDown and onKeyUp.
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base class gets null instead of the saved bundle, so state saved before a recreation
        // is not restored.
        super.onCreate(null)
        // Handled before the view model exists, so a deep link is only stored in the companion and
        // not submitted.
        handleIntent(intent)
        AppConfigProvider.config.checkIsDeviceDiagnosticOn()
        val componentsHolder = (applicationContext as ApplicationTordanor).appComponentsHolder
        // The main-frame subcomponent is built once and kept in the application's holder. Later
        // creations of this activity, such as after a language change, reuse it.
        if (componentsHolder.mainFrameSubComponent == null) {
            val applicationComponent = componentsHolder.applicationComponent as DaggerApplicationComponentImpl.ApplicationComponentImplImpl
            componentsHolder.mainFrameSubComponent = DaggerApplicationComponentImpl.MainFrameSubComponentImplImpl(applicationComponent.applicationComponentImplImpl)
        }
        val mainFrameSubComponent = componentsHolder.mainFrameSubComponent as DaggerApplicationComponentImpl.MainFrameSubComponentImplImpl
        val applicationComponentImplImpl = mainFrameSubComponent.applicationComponentImplImpl
        // A new set-top-box subcomponent is built on each onCreate; it only supplies the
        // view-model factory below.
        val stbMainFrameSubComponent = DaggerApplicationComponentImpl.StbMainFrameSubComponentImpl(applicationComponentImplImpl)
        // Built directly rather than through the factory, so each onCreate gets a fresh view model
        // wired to the presenter and fingerprint manager.
        viewModel = StbMainFrameViewModel(
            applicationComponentImplImpl.provideMainFramePresenterProvider.get() as MainFramePresenter,
            applicationComponentImplImpl.provideFingerPrintObserverProvider.get() as FingerPrintManager
        )
        // Must be set before setContent, because the screen reads it lazily through a non-null
        // assertion in createAppNavHost.
        viewModelFactory = stbMainFrameSubComponent.`bindViewModelFactory$base_ui_releaseProvider`.get() as ViewModelProvider.Factory
        // The main frame starts (and restarts) with this activity.
        lifecycle.addObserver(viewModel)
        // The fingerprint watermark messages are shown over this frame while it lives.
        viewModel.fingerPrintManager.initData(fingerPrintListener)

        // The manager runs its work in this activity's scope and calls back into the view model to
        // refresh the session and to ask whether input is blocked.
        val keyEventsManager = LocalKeyEventsManager(
            lifecycleScope,
            viewModel::refreshSessionIfNeed,
            viewModel::isBlocked
        )
        this.keyEventsManager = keyEventsManager
        // On screen off the initial app logic is run again
        if (AppConfigProvider.config.isNeedSimulateCleanStartAfterSleepMode) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                priority = 100
            }
            // Only the screen-off action does anything; screen-on is registered with an empty
            // handler.
            val receiver = ScreenOnOffReceiver()
            receiver.actionForScreenOffEvent = {
                viewModel.onAction(MainFrameAction.RetrieveInitialLogicAction)
            }
            receiver.actionForScreenOnEvent = {
            }
            registerReceiver(receiver, filter)
        }

        // Used only for the log line below. On Android R and later it is the rate of the first
        // supported display mode; before that it is the default display's current rate.
        var refreshRate: Float? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            refreshRate = display?.supportedModes?.get(0)?.refreshRate
        } else {
            windowManager.defaultDisplay.apply {
                refreshRate = this.refreshRate
            }
        }


        SPlog.d("FPS", " FPS $refreshRate ")


        // Composed only after the key-events manager and the factory are ready, since the content
        // captures both.
        setContent { createAppNavHost(keyEventsManager) }


        (application as ApplicationTordanor).announcementsProcessing.isAnnouncementsComesLiveData.observe(this) {
        }

        // Collection starts on each start and stops on stop, so events are not handled in the
        // background. By the time it first runs, onCreate has finished and screenSaverManager is
        // set.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (viewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.mainFrameEvent.collectLatest { value ->
                    SPlog.d(
                        "MAINFRAME_UI_activity",
                        "mainframe event ${value?.event.toString()}"
                    )

                    SPlog.d("MAINFRAME_UI_activity", "mainframe event ${value?.event.toString()}")
                    // A null value or event falls to the empty branch.
                    when (value?.event) {
                        is MainFrameEvent.UpdateLangEvent -> {
                            // The activity is rebuilt, so onCreate runs again and a new
                            // AppLocalizator is made from the fresh resources.
                            recreate()
                        }
                        is MainFrameEvent.LogOut -> mediaController.clearRows()
                        is MainFrameEvent.MaintenanceFinished -> {}
                        is MainFrameEvent.LoginFinished -> {
                            mediaController.loadRows()
                            screenSaverManager?.planScreenSaver()
                        }
                        is MainFrameEvent.AppStateChangedEvent -> {
                            val domainState = value.model.domainState
                            // The screensaver is cancelled only for a login state reached by
                            // logging out, not for a first login.
                            if (domainState is AppState.LoginState && domainState.isAfterLogout) {
                                screenSaverManager?.cancelScreenSaver()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        screenSaverManager = ScreenSaverManager(this)
        // The in-app update check: Play answers with the update on offer.
        appUpdater = AppUpdater(this)
    }


    /**
     * Undoes the initData registration from onCreate before the base class tears down.
     */
    override fun onDestroy() {
        viewModel.fingerPrintManager.removeListener(fingerPrintListener)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The manager sees every key, even ones kept in the app. For example, KEYCODE_5 returns
        // true even when the manager does not consume it, so the system never handles digit or
        // channel keys.
        val processed = event?.run { keyEventsManager?.updateKeyEvent(event) } ?: false
        return isKeyEventKeepInApp(keyCode) || processed || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val processed = event?.run { keyEventsManager?.updateKeyEvent(event) } ?: false
        return isKeyEventKeepInApp(keyCode) || processed || super.onKeyUp(keyCode, event)
    }

    /**
     * Channel up/down and the digits 0 to 9 are always reported as handled, whatever the manager
     * returns.
     */
    private fun isKeyEventKeepInApp(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_CHANNEL_UP ||
                keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN ||
                keyCode == KeyEvent.KEYCODE_0 ||
                keyCode == KeyEvent.KEYCODE_1 ||
                keyCode == KeyEvent.KEYCODE_2 ||
                keyCode == KeyEvent.KEYCODE_3 ||
                keyCode == KeyEvent.KEYCODE_4 ||
                keyCode == KeyEvent.KEYCODE_5 ||
                keyCode == KeyEvent.KEYCODE_6 ||
                keyCode == KeyEvent.KEYCODE_7 ||
                keyCode == KeyEvent.KEYCODE_8 ||
                keyCode == KeyEvent.KEYCODE_9
    }

    /**
     * A new intent while the activity is alive goes through the same deep-link handling as the
     * launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        // Pairs with the session start in onStart; the media session end below pairs with the
        // start in onResume.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SessionStop)
        if (AppConfigProvider.config.isNPAWEnable) {
            YouboraConfigManager.endSession()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On one device family, checked by MagicDevicesUtils, an outside service is started by
        // explicit package and action. onStart does the same.
        if (MagicDevicesUtils.isTordanorAmpere()) {
            val intent = Intent()
            intent.setPackage("com.yip.tms2")
            intent.setAction("com.yip.tms2.TMS2Service")
            startService(intent)
        }
        if (AppConfigProvider.config.isNPAWEnable) {
            YouboraConfigManager.startSession("tordanor")
        }
    }

    override fun onStart() {
        super.onStart()
        if (AppConfigProvider.config.systemProvider.isTrueVision()) {
            AnalyticsEngineProvider.analyticsEngine?.initMoengageInAppMessages(this)
        }
        if (MagicDevicesUtils.isTordanorAmpere()) {
            val intent = Intent()
            intent.setPackage("com.yip.tms2")
            intent.setAction("com.yip.tms2.TMS2Service")
            startService(intent)
        }
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SessionStart)

        // The countdown runs only while visible; onStop cancels it.
        screenSaverManager?.planScreenSaver()
    }

    override fun onStop() {
        // Pin-lock state goes back to its defaults and the player is reset on each stop.
        PinCodeLockedUtils.setDefaultLockedValues()
        mediaController.resetPlayerIfNeed(true, false, false)
        super.onStop()
        screenSaverManager?.cancelScreenSaver()
    }

    private fun handleIntent(intent: Intent) {
        val dataString = intent.deepLinkString()
        // The expression is true whenever a deep-link string is present, whatever the build flag.
        // A null string sets it false and leaves intentString as it was.
        isCanBeDeepLink = ((dataString != null && AppConfigProvider.config.isDeepLinkBuild) || dataString != null)
        if (isCanBeDeepLink) {
            // If a submit callback is registered, the link goes out at once and the pending state
            // is cleared. Otherwise, for example on a cold start before the callback exists, the
            // string is kept in intentString.
            onSubmitDeeplink?.let {
                if (dataString != null) {
                    it.invoke(dataString)
                    isCanBeDeepLink = false
                    intentString = null
                }
            } ?: run {
                intentString = dataString
            }
            SPlog.d("STB_DEEPLINK", dataString.toString())
        }
    }

    /**
     * The frame's content: the main frame in the app's theme, with the remote's keys and the
     * player controller available to every screen.
     */
    @Composable
    private fun createAppNavHost(keyEventsManager: LocalKeyEventsManager) {
        CompositionLocalProvider(
            LocalKeyEventManager provides keyEventsManager,
            LocalMediaController provides mediaController,
            LocalAppLocalizator provides AppLocalizator(resources),
        ) {
            AppTheme {
                // The factory is read only when a screen asks for it, which is after onCreate has
                // set it.
                StbMainFrameScreen(viewModel, { viewModelFactory!! }, exit)
            }
        }
    }

    /**
     * The user pressed a key while the warning was shown: the countdown starts over.
     */
    override fun cancelScreenSaver() {
        // Cancelling before planning resets the timer, so the full delay counts from this key
        // press.
        screenSaverManager?.cancelScreenSaver()
        screenSaverManager?.planScreenSaver()
    }

    override fun showScreenSaverWarning(cancelAction: () -> Unit) {
        // Skipped while the activity is closing, so no dialog is shown over a finishing window.
        if (!isFinishing) {
            ScreenSaverWarningDialog(this, cancelAction).show()
        }
    }

    companion object
}
