package com.tordanor.android

import com.tordanor.android.base_core.domain.AppStateHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the name of the active profile for the screens that show it outside the settings.
 */
class AppStateHandlerImpl : AppStateHandler {
    lateinit var _profileNameState: MutableStateFlow<String>
    lateinit var profileNameState: StateFlow<String>

    init {
        _profileNameState = MutableStateFlow("")
        profileNameState = _profileNameState
    }

    override fun setNewActiveProfileName(name: String) {
        _profileNameState.value = name
    }
}
