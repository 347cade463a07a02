// Stand-in for com.moengage:cards-core (not served here): the callback at the end of a card sync,
// on the main thread.
package com.moengage.cards.core.listener

import com.moengage.cards.core.model.SyncCompleteData

fun interface SyncCompleteListener {
    fun onSyncComplete(data: SyncCompleteData?)
}
