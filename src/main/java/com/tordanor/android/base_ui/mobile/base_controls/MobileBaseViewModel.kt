package com.tordanor.android.base_ui.mobile.base_controls

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel

/**
 * Base of the mobile screens' view models, observing the lifecycle of the screen that shows them
 * like StbBaseViewModel does for the STB screens: onCreate runs the screen's start logic once.
 */
abstract class MobileBaseViewModel : ViewModel(), DefaultLifecycleObserver {
    protected var isAlreadyCreateLogicDone: Boolean = false

    final override fun onCreate(owner: LifecycleOwner) {
        onCreateLogic()
    }

    /**
     * The observer is removed first so no more callbacks arrive; exceptions from cancelling
     * viewModelScope are swallowed.
     */
    final override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        try {
            viewModelScope.cancel()
        } catch (e: Exception) {
        }
    }

    final override fun onStop(owner: LifecycleOwner) {
        onStop()
    }

    open fun onStop() {}

    open fun onCreateLogic() {}

    open fun setStubStrategy() {}
}
