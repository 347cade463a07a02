// Stand-in for com.moengage:cards-core (not served here): the cards module of an SDK instance, its
// controller and its store of cards. There is no MoEngage backend on this host: a sync fetches
// nothing, so the store keeps what it holds (nothing, as no card ever arrives) and the sync reports
// no updates.
package com.moengage.cards.core.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.moengage.cards.core.internal.model.CardEntity
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CardController internal constructor(private val sdkInstance: SdkInstance) {
    fun syncCards(context: Context, syncType: SyncType, listener: SyncCompleteListener?) {
        sdkInstance.logger.log { "CardsCore_CardController syncCards() : $syncType, nothing to fetch" }
        if (listener != null) Handler(Looper.getMainLooper()).post { listener.onSyncComplete(SyncCompleteData(false, syncType)) }
    }
}

/** The stored cards of an instance. */
class CardRepository internal constructor() {
    private val cards = CopyOnWriteArrayList<CardEntity>()

    fun cardsByCategory(category: String): List<CardEntity> = cards.filter { it.category == category }
}

object CardInstanceProvider {
    private val controllers = ConcurrentHashMap<String, CardController>()
    private val repositories = ConcurrentHashMap<String, CardRepository>()

    fun getControllerForInstance(sdkInstance: SdkInstance): CardController =
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { CardController(sdkInstance) }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): CardRepository =
        repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { CardRepository() }
}
