// Stand-in for com.moengage:cards-core (not served here): what started a card sync.
package com.moengage.cards.core.model.enums

enum class SyncType { PULL_TO_REFRESH }
