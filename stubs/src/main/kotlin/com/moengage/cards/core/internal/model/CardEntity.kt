// Stand-in for com.moengage:cards-core (not served here): a stored card, its template kept as the
// JSON text it came in.
package com.moengage.cards.core.internal.model

class CardEntity(val cardId: String, val category: String, val payload: String)
