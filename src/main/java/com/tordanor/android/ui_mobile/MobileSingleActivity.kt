package com.tordanor.android.ui_mobile

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.base_ui.utils.AppUpdater
import com.tordanor.android.di.DaggerApplicationComponentImpl
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel.Companion.intentString
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel.Companion.isCanBeDeepLink
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel.Companion.onSubmitDeeplink
import com.tordanor.android.ui_mobile.base_controls.MobileBaseActivity
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreen
import com.tordanor.android.utils.deepLinkString
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.mobile.MobilePipActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The main frame of phones and tablets: every feature screen is a destination of its navigation,
 * which follows the state of the main-frame use case.
 */
class MobileSingleActivity : MobileBaseActivity() {
    lateinit var viewModel: MobileMainFrameViewModel
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    private var appUpdater: AppUpdater? = null

    private val mediaController: MediaController by lazy {
        // Built from the application context so it does not hold this activity; the player's PiP
        // button opens the picture-in-picture window.
        MediaControllerImpl(applicationContext, { startActivity(Intent(this, MobilePipActivity::class.java)) }, {}, false)
    }

    /**
     * Finishes every activity of the task; the back key on the root screen asks for it.
     */
    private val exit: () -> Unit = {
        finishAffinity()
    }

    /**
     * The screens are shown in the selected language (a copy of the configuration, so the base
     * context keeps its own).
     */
    override fun attachBaseContext(base: Context) {
        val locale = AppConfigProvider.config.selectedLanguageLocale
        val configuration = Configuration(base.resources.configuration)
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        super.attachBaseContext(base.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No saved view state is restored; a recreated instance (after a language change) builds
        // its UI from scratch.
        super.onCreate(null)
        handleIntent(intent)
        val componentsHolder = (applicationContext as ApplicationTordanor).appComponentsHolder
        // The sub-component is built once and kept in the holder, so later instances reuse it.
        if (componentsHolder.mainFrameSubComponent == null) {
            val applicationComponent = componentsHolder.applicationComponent as DaggerApplicationComponentImpl.ApplicationComponentImplImpl
            componentsHolder.mainFrameSubComponent = DaggerApplicationComponentImpl.MainFrameSubComponentImplImpl(applicationComponent.applicationComponentImplImpl)
        }
        val mainFrameSubComponent = componentsHolder.mainFrameSubComponent as DaggerApplicationComponentImpl.MainFrameSubComponentImplImpl
        val mobileMainFrameSubComponent = DaggerApplicationComponentImpl.MobileMainFrameSubComponentImpl(mainFrameSubComponent.applicationComponentImplImpl)
        viewModelFactory = mobileMainFrameSubComponent.`bindViewModelFactory$base_ui_releaseProvider`.get() as ViewModelProvider.Factory
        // Each instance builds its own, as the STB frame does: the view model ends with the activity
        // it observes (its scope is cancelled on the activity's destroy, e.g. a language change's rebuild).
        viewModel = viewModelFactory.create(MobileMainFrameViewModel::class.java)
        lifecycle.addObserver(viewModel)
        // The in-app update check: Play answers with the update on offer.
        appUpdater = AppUpdater(this)

        val mainFrameUseCase = (viewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase
        setContent {
            CompositionLocalProvider(LocalMediaController provides mediaController, LocalAppLocalizator provides AppLocalizator(resources)) {
                MobileMainAppScreen(viewModel, exit, mainFrameUseCase.mainFrameModel) { viewModelFactory }
            }
        }

        lifecycleScope.launch {
            mainFrameUseCase.mainFrameEvent.collectLatest { value ->
                SPlog.d("MAINFRAME_UI_activity", "mainframe event ${value?.event}")
                when (value?.event) {
                    // Rebuilds the activity so the new language applies; the sub-component in the
                    // holder survives this.
                    is MainFrameEvent.UpdateLangEvent -> recreate()
                    is MainFrameEvent.LogOut -> mediaController.clearRows()
                    is MainFrameEvent.LoginFinished -> mediaController.loadRows()
                    else -> {}
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    // Back in front: the media service's notification of background play is taken down.
    override fun onResume() {
        super.onResume()
        mediaController.onResume()
    }

    override fun onStop() {
        mediaController.resetPlayerIfNeed(true, false, false)
        super.onStop()
    }

    /**
     * A link that comes while the main frame runs goes to it at once; otherwise it is kept for the
     * main frame's start.
     */
    private fun handleIntent(intent: Intent) {
        val deepLink = intent.deepLinkString() ?: return
        isCanBeDeepLink = true
        onSubmitDeeplink?.let {
            it.invoke(deepLink)
            isCanBeDeepLink = false
            intentString = null
        } ?: run {
            intentString = deepLink
        }
        SPlog.d("MOBILE_DEEPLINK", deepLink)
    }
}
