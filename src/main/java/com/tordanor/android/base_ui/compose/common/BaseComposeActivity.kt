/*
 * Base for Compose activities that applies the configured language locale to the activity context
 * before any resources are read. It also holds an optional view-model factory and a view model
 * slot for subclasses to fill.
 */
package com.tordanor.android.base_ui.compose.common

import android.content.Context
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import java.util.Locale

abstract class BaseComposeActivity<VM : ViewModel> : ComponentActivity() {

    /**
     * It is visible only inside this module and stays null until something assigns it.
     */
    internal var viewModelFactory: ViewModelProvider.Factory? = null
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /**
     * It is final so subclasses cannot bypass the locale step, and it runs before onCreate, so all
     * later resource lookups see the configured locale.
     */
    final override fun attachBaseContext(base: Context) {
        val locale = AppConfigProvider.config.selectedLanguageLocale
        // It copies the configuration so that the base context's own object is not changed.
        val configuration = Configuration(base.resources.configuration)
        // This also changes the process-wide default locale, which affects formatting outside this
        // activity.
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        super.attachBaseContext(base.createConfigurationContext(configuration))
    }
}
