package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun LoginUseCase.activateProfileBody(profile: Profile) {
    // The async child below keeps this scope open until it finishes, even when activation fails,
    // and an exception from it fails the whole call.
    coroutineScope<Unit> {
        // The default profile is saved before activation, so it stays saved even if activation
        // fails.
        repository.saveDefaultProfileId(profile.id)
        repository.saveDefaultProfileName(profile.name)
        // Account info is fetched in parallel with the profile activation request
        val accountInfoCall = async { repository.getUserAccountInfo() }
        val prof = try {
            // Guest mode skips the server call and treats the profile as activated.
            if (AppConfigProvider.config.isGuestMode) DataResult.success(profile.id) else repository.activateProfile(profile.id)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        if (prof.requestStatus == RequestStatus.SUCCESS) {
            // Account info is only awaited and stored after a successful activation.
            val accountInfo: UserAccountInfo = accountInfoCall.await()
            repository.saveUserAccountInfo(accountInfo)
            AppStateHandlerProvider.handler.setNewActiveProfileName(profile.name)
            // A re-login skips LoginDoneAction and the ProfileSelected analytics event.
            if (loginModel.isReLogin) {
                masterBrain.onAction(BrainAction.ReLoginFinishedAction)
                loginModel.isReLogin = false
                return@coroutineScope
            }
            masterBrain.onAction(BrainAction.LoginDoneAction)
            AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.ProfileSelected)
            loginModel.isReLogin = false
        } else {
            // A missing session returns to the begin state instead of showing an error.
            if (prof.requestStatus is RequestStatus.ERROR && (prof.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.NO_SESSION) {
                setupBeginState(null)
                loginModel.isReLogin = false
                return@coroutineScope
            }

            handleErrorStatus(prof.requestStatus as RequestStatus.ERROR, prof, null)
            loginModel.isReLogin = false
        }
    }
}
