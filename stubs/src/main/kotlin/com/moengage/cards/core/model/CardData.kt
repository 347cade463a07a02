// Stand-in for com.moengage:cards-core (not served here): the cards of an account, and what a sync
// reports.
package com.moengage.cards.core.model

import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.model.AccountMeta
import org.json.JSONObject

/** A card of [category], drawn from its [template]. */
class Card(val cardId: String, val category: String, val template: JSONObject)

class CardData(val accountMeta: AccountMeta, val cards: List<Card>)

/** The end of a sync of [syncType]; [hasUpdates] tells whether the stored cards changed. */
class SyncCompleteData(val hasUpdates: Boolean, val syncType: SyncType)
