/*
 * A ViewModel that also observes a lifecycle owner. onCreate runs the subclass's onCreateLogic,
 * onStop forwards to an overridable onStop(), and onDestroy unregisters the observer and cancels
 * viewModelScope. The resume and pause callbacks are final no-ops.
 */
package com.tordanor.android.base_ui.stb.base_controls

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel

abstract class StbBaseViewModel : ViewModel(), DefaultLifecycleObserver {
    protected var isAlreadyCreateLogicDone: Boolean = false
    final override fun onCreate(owner: LifecycleOwner) {
        onCreateLogic()
    }

    final override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        try {
            // Any exception from cancelling the scope is swallowed, so onDestroy itself never
            // throws from here.
            viewModelScope.cancel()
        } catch (e: Exception) {
        }
    }

    override fun onStart(owner: LifecycleOwner) {}
    final override fun onResume(owner: LifecycleOwner) {}
    final override fun onStop(owner: LifecycleOwner) {
        onStop()
    }

    final override fun onPause(owner: LifecycleOwner) {}

    open fun onStop() {}

    public abstract fun onCreateLogic()
}
