/*
 * Hands both LocalRepository calls unchanged to the LocalRepositoryImpl it is built with, so
 * callers get that implementation's refresh LiveData and category card data as they are.
 */
package com.moengage.cards.ui.internal.repository

import androidx.lifecycle.LiveData
import com.moengage.cards.core.model.CardData
import com.moengage.cards.ui.internal.repository.local.LocalRepository
import com.moengage.cards.ui.internal.repository.local.LocalRepositoryImpl
import com.moengage.core.internal.model.SdkInstance

internal class CardUiRepository(
    localRepository: LocalRepositoryImpl,
    sdkInstance: SdkInstance
) : LocalRepository {

    /**
     * Held as the LocalRepository interface, so only interface methods are reached.
     */
    private val localRepository: LocalRepository = localRepository

    override fun refreshCards(): LiveData<Unit> {
        return this.localRepository.refreshCards()
    }

    override fun getCardsForCategory(category: String): CardData? {
        return this.localRepository.getCardsForCategory(category)
    }
}
