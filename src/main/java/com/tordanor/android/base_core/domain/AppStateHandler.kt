package com.tordanor.android.base_core.domain

/**
 * Keeps app-wide state the screens show outside their feature (the active profile's name).
 */
interface AppStateHandler {
    fun setNewActiveProfileName(name: String)
}

object AppStateHandlerProvider {
    lateinit var handler: AppStateHandler
        private set

    fun initialize(handler: AppStateHandler) {
        this.handler = handler
    }
}
