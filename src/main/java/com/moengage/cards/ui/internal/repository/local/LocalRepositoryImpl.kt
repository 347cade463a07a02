/*
 * Loads cards for the SDK instance with the instance id this object was built with, and looks that
 * instance up again in SdkInstanceManager on every call. refreshCards starts a pull-to-refresh
 * sync and reports completion through one LiveData that every call shares. getCardsForCategory
 * reads the stored cards for a category, runs them through Evaluator, and wraps the result with
 * the instance's account metadata.
 */
package com.moengage.cards.ui.internal.repository.local

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.MoEUtils
import com.moengage.rtt.internal.Evaluator

internal class LocalRepositoryImpl(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : LocalRepository {
    /**
     * Shared across every refreshCards call, so an observer of any returned LiveData sees each
     * completion.
     */
    private val refreshLiveData = MutableLiveData<Unit>()

    override fun refreshCards(): LiveData<Unit> {
        val appId = sdkInstance.instanceMeta.instanceId
        // postValue lets the callback fire from any thread; the sync result is ignored, so even a
        // null result posts Unit.
        val listener = SyncCompleteListener { this.refreshLiveData.postValue(Unit) }
        val instance = SdkInstanceManager.getInstanceForAppId(appId)
        if (instance != null) {
            CardInstanceProvider.getControllerForInstance(instance)
                .syncCards(context, SyncType.PULL_TO_REFRESH, listener)
        } else {
            Logger.print(1) { "Cards_ui_LocalRepositoryImpl refreshCards() : Instance not found" }
            // Still notify the listener, on the main thread, when no instance exists.
            GlobalResources.mainThread.post { listener.onSyncComplete(null) }
        }
        // Returned before the sync finishes; a value arrives only when the listener fires.
        return refreshLiveData

    }

    override fun getCardsForCategory(category: String): CardData? {
        val appId = sdkInstance.instanceMeta.instanceId
        // Null only when no instance is registered for the id; a blank category or a caught
        // exception instead gives an empty card list.
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
            ?: return null
        try {
            if (category.isBlank()) {
                return CardData(MoEUtils.accountMetaForInstance(sdkInstance), emptyList())
            }
            val cardInstanceList =
                Evaluator(sdkInstance.logger, 1).cardTemplateFromMeta(
                    CardInstanceProvider.getRepositoryForInstance(
                        context,
                        sdkInstance
                    )
                        .cardsByCategory(category)
                )
            return CardData(
                MoEUtils.accountMetaForInstance(sdkInstance),
                cardInstanceList
            )
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                "Cards_ui_LocalRepositoryImpl getCardsForCategory() : Unknown error"
            }
        }
        return CardData(MoEUtils.accountMetaForInstance(sdkInstance), emptyList())
    }
}
