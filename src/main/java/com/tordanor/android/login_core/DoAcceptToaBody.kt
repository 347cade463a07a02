package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState

suspend fun LoginUseCase.doAcceptToaBody() {
    val changeState: LoginDomainState.REQUEST = loginModel.changeStateToRequest()
    // The request state is shown before the network call and is not kept as a previous state.
    applyState(newState = changeState, saveToPrevious = false, payload = null)
    val result: DataResult<Boolean> = try {
        repository.netDataSource.api.acceptToA()
    } catch (e: Exception) {
        DataResult.error(message = e.message, data = null, throwable = e)
    }
    when (val requestStatus = result.requestStatus) {
        is RequestStatus.SUCCESS -> processEnvironment()
        is RequestStatus.ERROR -> {
            handleErrorStatus(
                requestStatus,
                result,
                null
            )
        }
    }
}
