/*
 * Answers the bundle repository calls by forwarding each one to the network API behind
 * netSource.api, so every result, errors included, is exactly what that API returns.
 */
package com.tordanor.android.repository.bundle

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

/**
 * Bundles come straight from the server each time; nothing is kept here.
 */
class BundleRepositoryImpl(private val netSource: BundleNetSource) : BundleRepository {

    /**
     * The bundle type carries its own CustomData, and auto-loading of all pages is turned off for
     * this call.
     */
    override suspend fun getBundles(model: BaseRequestModel, type: CustomSourceType.CustomBundleType): DataResult<Content<BundleItem>> =
        netSource.api.getCustomBundlesData(type.customData, model, false)

    /**
     * needToSave is passed on as the API's isAutoLoadAllPages flag.
     */
    override suspend fun getCustomBundlesData(customData: CustomData, currentPageRequestModel: BaseRequestModel, needToSave: Boolean): DataResult<Content<BundleItem>> =
        netSource.api.getCustomBundlesData(customData, currentPageRequestModel, needToSave)

    /**
     * Only the id of the passed item is used, and the answer is the server's current copy.
     */
    override suspend fun updateSingleBundle(item: BundleItem, type: CustomSourceType.CustomBundleType): DataResult<BundleItem> =
        updateSingleBundleById(item.id, type)

    override suspend fun updateSingleBundleById(id: Int, type: CustomSourceType.CustomBundleType): DataResult<BundleItem> =
        netSource.api.getSingleBundleById(id, type)
}
