// Stand-in for com.moengage:rtt (not served here): the R8-merged evaluator class the copied cards UI
// builds card templates with.
package com.moengage.rtt.internal

import com.moengage.cards.core.internal.model.CardEntity
import com.moengage.cards.core.model.Card
import com.moengage.core.internal.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/** [classId] is R8's merge id (1: the card template evaluator). */
class Evaluator(private val logger: Logger, private val classId: Int) {
    /** Parses each stored card's template; a card whose JSON does not parse is logged and left out. */
    fun cardTemplateFromMeta(cards: List<CardEntity>): List<Card> = cards.mapNotNull { entity ->
        try {
            Card(entity.cardId, entity.category, JSONObject(entity.payload))
        } catch (e: JSONException) {
            logger.log(1, e) { "CardsCore_Evaluator cardTemplateFromMeta() : bad template for ${entity.cardId}" }
            null
        }
    }
}
