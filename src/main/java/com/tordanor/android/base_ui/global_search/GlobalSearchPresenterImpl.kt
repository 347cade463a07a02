/*
 * Holds a GlobalSearchUseCase as a public property and declares no members of its own.
 */
package com.tordanor.android.base_ui.global_search

import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase

class GlobalSearchPresenterImpl(val useCase: GlobalSearchUseCase) : GlobalSearchPresenter
