package com.tordanor.android.base_core.domain

/**
 * A feature's use case: it takes the UI's actions and the MasterBrain's events.
 */
interface BaseUseCase {
    fun onAction(action: Action)

    suspend fun onBrainEvent(event: Event)
}
