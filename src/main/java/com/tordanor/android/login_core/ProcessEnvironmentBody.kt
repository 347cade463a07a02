package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.qa.SPlog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun LoginUseCase.processEnvironmentBody(scope: CoroutineScope) {
    // Profiles and subscription data are loaded in parallel; the subscription is awaited first.
    val def = scope.async {
        try {
            repository.netDataSource.api.getProfiles()
        } catch (e: Exception) {
            DataResult.error(message = e.message, data = null, throwable = e)
        }
    }
    val support = scope.async {
        try {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.updateSubscriptionData(
                repository.netDataSource.api.getSubscriptionData().data
            )
        } catch (e: Exception) {
            // A failed subscription fetch clears the stored data instead of failing the login.
            repository.loginSharedPrefDataSource.sharedPreferencesGet.updateSubscriptionData(null)
        }
    }

    // Waiting here means subscription data is stored before any profile state is applied.
    support.await()

    val result = def.await()

    SPlog.d("LOGIN_CORE_usecase", "process profiles")

    if (result.requestStatus == RequestStatus.SUCCESS) {
        // Null data counts as no profiles and leads to CreateProfile.
        val profiles = result.data ?: emptyList()
        this.profiles = profiles
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.Login(profiles))
        val profilesSize = profiles.size
        // Choosing a profile is offered only on a first login with two or more profiles.
        if (profilesSize > 1 && !loginModel.isReLogin) {
            applyState(
                newState = LoginDomainState.ChooseProfile(items = result.data ?: emptyList()),
                saveToPrevious = false,
                payload = null
            )
        } else if (profiles.isNotEmpty()) {
            if (!loginModel.isReLogin) {
                val defaultProfileId =
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.getDefaultProfileId()
                // If the saved default id matches no profile, the first profile is used.
                val target = profiles.find { defaultProfileId == it.id }
                if (target != null) {
                    activateProfile(profile = target)
                } else {
                    SPlog.d("LOGIN_CORE_usecase", "process profiles activate first")
                    activateProfile(profile = profiles.first())
                }
            } else {
                // On re-login the first profile is always activated and the saved default is
                // ignored.
                SPlog.d("LOGIN_CORE_usecase", "process profiles activate first for re-login cause")
                activateProfile(profile = profiles.first())
            }
        } else if (profiles.isEmpty()) {
            applyState(newState = LoginDomainState.CreateProfile, saveToPrevious = false, payload = null)
        }
    } else {
        // A ToA error clears the re-login flag and returns to the login start so the terms can be
        // accepted again.
        if ((result.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.TOA_ERROR) {
            loginModel.isReLogin = false
            masterBrain.onAction(
                BrainAction.NavigateAction(
                    null,
                    NavigationItems.LOGIN_BEGIN,
                    NavigationItems.LOGIN,
                    LoginAction.UpdateToaAction,
                    false
                )
            )
        } else {
            handleErrorStatus(
                result.requestStatus as RequestStatus.ERROR,
                result,
                null
            )
        }
    }
}
