package com.tordanor.android

import com.tordanor.android.di.ApplicationComponentImpl

/**
 * Keeps the application's component and the main-frame sub-component built from it, so every
 * main-frame activity instance (including one recreated for a new language) shares them.
 */
class ApplicationComponentsHolder {
    var applicationComponent: ApplicationComponentImpl? = null
    var mainFrameSubComponent: Any? = null
}
