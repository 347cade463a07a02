package com.tordanor.android.base_ui.main_frame

import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase

/**
 * The main frames' presenter: their view models reach the main-frame use case (its model, its
 * events and its actions) through it.
 */
class MainFramePresenterImpl(val mainFrameUseCase: MainFrameUseCase) : MainFramePresenter
