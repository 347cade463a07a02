/*
 * Declares a presenter for the error feature that keeps an ErrorUseCase as a public property.
 */
package com.tordanor.android.error_feature.presenter

import com.tordanor.android.error_core.ErrorUseCase

class ErrorPresenterImpl(val useCase: ErrorUseCase)
