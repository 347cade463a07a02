// Stand-in for com.moengage:cards-ui (not served here): the cards UI's local data source, which the
// copied LocalRepositoryImpl and CardUiRepository implement.
package com.moengage.cards.ui.internal.repository.local

import androidx.lifecycle.LiveData
import com.moengage.cards.core.model.CardData

interface LocalRepository {
    /** Syncs the cards; the returned LiveData gets a value when the sync ends. */
    fun refreshCards(): LiveData<Unit>

    fun getCardsForCategory(category: String): CardData?
}
