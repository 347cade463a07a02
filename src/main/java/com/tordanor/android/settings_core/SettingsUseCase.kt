package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.settings_core.entity.SettingsModelValue

class SettingsUseCase {

    private suspend fun emitQrCameraState(state: SettingsModel.QrCameraState) {
        _qrCameraState.emit(state)
    }

    private suspend fun onConnectionEngine(value: Boolean) {
        // Connection state changes need no handling here.
    }

    private suspend fun emitDetectedQrCode(detectedQrCode: String) {
        _qrDetected.emit(detectedQrCode)
    }

    /**
     * Stored login data, pid, redirect and token are cleared before the logout action is
     * dispatched, so its handling finds no saved session.
     */
    private suspend fun clearSessionAndLogout() {
        repository.dataSource.sharedPreferencesGet.clearLoginData()
        repository.dataSource.sharedPreferencesGet.clearPid()
        repository.dataLoginNetDataSource.api.resetRedirect()
        repository.dataSource.sharedPreferencesGet.clearTrueIdToken()

        masterBrain.onAction(BrainAction.LogoutAction)

        YouboraConfigManager.endSession()
    }

    private suspend fun emitRefreshedEvent(event: Event) {
        // The event travels with the current model, so collectors get both in one value.
        _eventFlow.emit(SettingsModelValue(model, event))
    }
}
